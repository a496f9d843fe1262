/*
 * Option lists for the cookbook submission form: cooking times, difficulty levels and tools, each
 * entry being an id with a label.
 */
package com.valnedor.xiangu.client.meta;

import java.util.List;

public class CuisineCookbookResp {

	/**烹饪大赛食单投稿的时间列表*/
	public List<CuisineCookbookTimeList> time_list;
	
	/**烹饪大赛食单投稿的难度列表*/
	public List<CuisineCookbookDifficultlist> difficult_list;
	
	/**烹饪大赛食单投稿的工具列表*/
	public List<CuisineCookbookToolList> tool_list;
	
	
	//===============================
	// =============Model属性========
	//===============================
	public static class CuisineCookbookTimeList{
		
		public String id;
		
		public String description;
	}
	
	public static class CuisineCookbookDifficultlist{
		
		public String id;
		
		public String description;
	}
	
	/**
	 * Tool entries label themselves with name, while time and difficulty entries use description.
	 */
	public static class CuisineCookbookToolList{
		
		public String id;
		
		public String name;
	}
	//=============Model属性=========
	
}
