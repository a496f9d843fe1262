/*
 * Detailed search result grouped by kind: cookbooks, HTML articles, products and talents, plus a
 * structure list of title and key pairs for the exact-search sections. Each kind has its own
 * nested HomeSearchResource type even though they all hold an id and url, so one cannot be used in
 * place of another.
 */
package com.valnedor.xiangu.client.meta;

import java.util.List;

public class HomeSearchDetailResp {

	/**该关键字下的食谱列表*/
	public List<HomeSearchCookList> cookbook_list;

	/**
	 * html_list and product_list share the HomeSearchCommList item type.
	 */
	public List<HomeSearchCommList> html_list;

	/**
	 * 大咖标准字段名
	 */
	public List<HomeSearchCommList> product_list;

	/**食材列表*/
	public List<HomeSearchTalentList> talent_list;

	public List<HomeSearchStructureList> structure;
	
	//===============================
	// =============Model属性========
	//这个Model 是 精确搜索时 各个搜索的下标.
	public static class HomeSearchStructureList{
		
		public String title;
		public String key;
	}

	
	/**
	 * Cookbook entries carry both cover and product_img, and their author as a nested user.
	 */
	public static class HomeSearchCookList{

		/**封面*/
		public String cover;
		public String product_img;

		public String id;
		
		/**食材，用逗号隔开*/
		public String ingredients;
		
		/**标题*/
		public String title;
		
		public HomeSearchUser user;
		public static class HomeSearchUser{
			
			public String avatar;
			
			public String id;
			
			public String name;
		}

		public HomeSearchResource resource;
		public static class HomeSearchResource{
			public String id;
			public String url;
		}
		
		public String tag_id;
	}
	
	public static class HomeSearchTalentList{

		/**详情*/
		public String description;
		public String product_img;
		/**id*/
		public String id;
		
		/**名字*/
		public String name;
		
		/**标题*/
		public String title;
		
		public String list_img;

		public HomeSearchResource resource;
		public static class HomeSearchResource{
			public String id;
			public String url;
		}

		public String tag_id;
	}

	public static class HomeSearchCommList{
		public String title;
		public String product_img;

		public String id;
		public String img;

		public String description;

		public HomeSearchResource resource;
		public static class HomeSearchResource{
			public String id;
			public String url;
		}

		public String tag_id;
	}
	//============Model属性===========
	
}
