/*
 * Extends BaseBean with a user's profile fields, all strings, including creation and update times
 * kept as text.
 */
package com.valnedor.xiangu.client.meta;

import com.calreria.baseline.framework.meta.BaseBean;

public class UserInfoResp extends BaseBean {
    public String id;
    public String name;
    public String sex;
    public String email;
    public String phone;
    public String avatar;
    public String created_at;
    public String updated_at;
}
