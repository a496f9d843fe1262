/*
 * Extends BaseBean with one extra string field, token.
 */
package com.valnedor.xiangu.client.meta;

import com.calreria.baseline.framework.meta.BaseBean;

public class RegisterSetUserPassword extends BaseBean {
    public String token ;
}
