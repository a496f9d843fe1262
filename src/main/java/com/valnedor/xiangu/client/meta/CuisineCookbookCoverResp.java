/*
 * Response holding a single cover string.
 */
package com.valnedor.xiangu.client.meta;

public class CuisineCookbookCoverResp{

	public String cover;
}
