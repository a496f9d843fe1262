/*
 * Extends BaseBean with one extra string field, text.
 */
package com.valnedor.xiangu.client.meta;

import com.calreria.baseline.framework.meta.BaseBean;

public class RegisterGetRandKey extends BaseBean {

    public String text;

}
