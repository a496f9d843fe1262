/*
 * Serializable response holding a cookbook's liked state as an int.
 */
package com.valnedor.xiangu.client.meta;

import java.io.Serializable;

public class CookBookLikeResp implements Serializable {

    public int liked;
}
