/*
 * Recipe categories and a recipe list; each recipe has a tag_id and a resource with cover, id,
 * name and url.
 */
package com.valnedor.xiangu.client.meta;

import java.util.List;

public class HealthTenMinutesResp {

	/**
	 * 食谱的类别
	 */
	public List<TypeList> type_list;
	
	/**食谱列表*/
	public List<DataList> data_list;
	
	//===============================
	// =============Model属性========
	//===============================
	
	public static class DataList{
		
		public String id;
		public String tag_id;
		
		public String img;
		public String title;
		public String subtitle;
		
		public Resource resource;
		public static class Resource{
			
			public String cover;
			public String id;
			public String name;
			public String url;
		}
	}
	
	public static class TypeList{
		public String id;
		public String name;
		/**
		 * selected is a String here, while MyActivityResp uses an int field of the same name.
		 */
		public String selected;
		
	}
	
	
}
