/*
 * Extends BaseBean with one extra string field, name.
 */
package com.valnedor.xiangu.client.meta;

import com.calreria.baseline.framework.meta.BaseBean;

public class UserInfoNameResp extends BaseBean {
    public String name;
}
