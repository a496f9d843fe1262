/*
 * Search results: a list of cookbook entries, each with a cover, ingredients, comment text and its
 * author.
 */
package com.valnedor.xiangu.client.meta;

import java.util.List;

public class CuisineSearchResp {

	/**搜索返回的票*/
	public List<CuisineSearchRespData> data;
	
	public static class CuisineSearchRespData{
		
		/**片封面*/
		public String cover;
		
		/**片id*/
		public String id;
		
		/**材料*/
		public String ingredients;
		
		/**对应的评语*/
		public String recommend;
		
		/**题目*/
		public String title;
		
		/**用户**/
		public User user =new User();
			
			/**
			 * Unlike the data list, each entry's user starts as an empty User, so it is not null
			 * unless reassigned.
			 */
			public static class User{
				
				/**用户Logo*/
				public String avatar;
				
				/**用户Id*/
				public String id;
				
				/**用户名字*/
				public String name;
			}
	
		}
}
