/*
 * Carries an int id, a long time value and delivery text.
 */
package com.valnedor.xiangu.client.meta;

public class SeckillActResp {
    public int id ;
    public long complete_profile_time ;
    public String delivery_info ;
}
