/*
 * Initial search response: keyword lists, a product list and a structure list of title and key
 * pairs.
 */
package com.valnedor.xiangu.client.meta;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchResp {

	/**支持精确搜索的关键字*/
	public List<String> talent_list = new ArrayList<>();
	/**
	 * Both keyword lists start empty, while product_list and structure have no initializer and
	 * start null.
	 */
	public List<String> cookbook_list = new ArrayList<>();
	/**每日鲜享的列表*/
	public List<HomeSearchProductList> product_list;

	public List<HomeSearchStructureList> structure;

	
	//===============================
	// =============Model属性========
	//===============================
	
	public static class HomeSearchStructureList{
		
		public String title;
		public String key;
	}

	
	public static class HomeSearchProductList{
		
		public String id;
		
		public String img;
		
		public String title;
		
		public String tag_id;

		public HomeSearchResource resource;
		public static class HomeSearchResource{
			public String id;
			public String url;
		}

		public String product_img;
	}
	//============Model属性===========
	
}
