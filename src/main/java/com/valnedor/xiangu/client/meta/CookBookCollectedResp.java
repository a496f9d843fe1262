/*
 * Serializable response holding a cookbook's collected state as an int.
 */
package com.valnedor.xiangu.client.meta;

import java.io.Serializable;

public class CookBookCollectedResp implements Serializable {

    public int collected;
}
