/*
 * Holds the single img string returned for a comment image.
 */
package com.valnedor.xiangu.client.meta;

/**评论图片返回的*/
public class CommImageResp {
	public String img;
}
