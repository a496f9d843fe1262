/*
 * Extends BaseBean with one extra string field, img.
 */
package com.valnedor.xiangu.client.meta;

import com.calreria.baseline.framework.meta.BaseBean;

public class UserInfoImgResp extends BaseBean {
    public String img;
}
