/*
 * Counts and the user's like and collect state for one cookbook, nested under cookbook.
 */
package com.valnedor.xiangu.client.meta;

public class CookbookHtmlCountResp {

	/**
	 * 大咖标准字段名
	 */
	public CookbookCountCookbook cookbook;
	
	public static class CookbookCountCookbook{
		
		/**
		 * id is an int here, unlike the String ids in the other models.
		 */
		public int id;
		public String img;
		public String title;
		public String description;
		public String type;
		
		public int like_count;
		public int collection_count;
		public int collected;
		public int liked;
		public int comment_count;
		public int share_count;
		
	}
	
}
