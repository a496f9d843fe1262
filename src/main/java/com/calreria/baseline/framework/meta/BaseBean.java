/*
 * Holds the common fields of a server reply: a result code, the server time, a message and an
 * untyped list payload.
 */
package com.calreria.baseline.framework.meta;

import java.io.Serializable;

public class BaseBean implements Serializable {

    /**
     * 结果
     */
    public int result;

    /**
     * 服务器时间
     */
    public long server_time;

    /**
     * 返回信息
     **/
    public String info;

    /**
     * 需要转换到结构集合
     */
    public Object list;
}
