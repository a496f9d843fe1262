/*
 * Extends BaseBean with a token and a nested UserInfoResp, which starts null.
 */
package com.valnedor.xiangu.client.meta;

import com.calreria.baseline.framework.meta.BaseBean;

public class UserLoginInfoResp extends BaseBean {

    public UserInfoResp user;
    public String token;
}
