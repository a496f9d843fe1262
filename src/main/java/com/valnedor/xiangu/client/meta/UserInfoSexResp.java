/*
 * Extends BaseBean with a nested data object of id and name, which starts null.
 */
package com.valnedor.xiangu.client.meta;

import com.calreria.baseline.framework.meta.BaseBean;

public class UserInfoSexResp extends BaseBean {

    public UserInfoSexData data;

    public static class UserInfoSexData {
        public String id;
        public String name;
    }
}
