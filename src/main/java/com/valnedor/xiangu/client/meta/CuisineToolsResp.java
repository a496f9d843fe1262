/*
 * Tool list for a new cookbook, split into a main list and one top entry.
 */
package com.valnedor.xiangu.client.meta;

import java.util.List;

public class CuisineToolsResp {

	/**新建食单的工具列表*/
	public CuisineToolsToolList tool_list;
	
	
	//===============================
	// =============Model属性========
	//新建食单的工具列表===============
	public static class CuisineToolsToolList{
		
		public List<CuisineToolsMain> main;
		
		/**
		 * top is a single object, not a list. CuisineToolsTop has the same four fields as
		 * CuisineToolsMain, but the two are distinct types and cannot be used in place of each
		 * other.
		 */
		public CuisineToolsTop top;
		
		public static class CuisineToolsMain{
			
		public int count;
		
		public String id;
		
		public String logo;
		
		public String name;
		
		}
		
		public static class CuisineToolsTop{
			
			public int count;
			
			public String id;
			
			public String logo;
			
			public String name;
			
		}
		
	}
}
