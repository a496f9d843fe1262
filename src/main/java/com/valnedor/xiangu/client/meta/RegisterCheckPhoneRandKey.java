/*
 * Extends BaseBean with one extra string field, secretcode.
 */
package com.valnedor.xiangu.client.meta;

import com.calreria.baseline.framework.meta.BaseBean;

public class RegisterCheckPhoneRandKey extends BaseBean {
    public String secretcode;
}
