/*
 * Carries only the id string of the created cookbook.
 */
package com.valnedor.xiangu.client.meta;

/**
 * 烹饪大赛食单投稿的Resp
 */
public class CuisineCookbookCreateResp{

	public String id;
}
