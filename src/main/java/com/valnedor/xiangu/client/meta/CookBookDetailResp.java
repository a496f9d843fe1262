/*
 * Recipe detail response wrapping one CookBookDetailBean. The bean holds fields that different
 * recipe endpoints fill, such as html, a comment list reusing CommentsListResp.CommentList, or
 * related products. None has an initializer, so any of them may be null.
 */
package com.valnedor.xiangu.client.meta;

import java.io.Serializable;
import java.util.List;

public class CookBookDetailResp implements Serializable {
	
	public CookBookDetailBean cookbook;

	public static class CookBookDetailBean{
		
		//主页的属性
	public String cover;
	public String description;
	/**
	 * Creation time is a long, while difficult and elapsed_time below are strings.
	 */
	public long created_at;
	
	//通用属性
	public String title;
	public int collected;
	public int liked;
	public int collection_count;
	public int like_count;
	public int share_count;
	public int comment_count;
	
	//食单主页属性
	public User user;
	
	/**
	 * The ingredient and step lists have no initializer and stay null unless filled.
	 */
	public List<IngredientList> ingredient_list;
	public List<StepList> step_list;
	
	//tips
	public String tips;
	public String difficult;
	public String elapsed_time;
	
	//================食谱的各接口独有属性
	//HTML 的
	public String html;
	// 评论列表的
	public List<CommentsListResp.CommentList> comment_list;
	//关联食谱
	public List<ProductList> product_list;
	
	/**
	 * One ingredient: a name paired with a value string.
	 */
	public static class IngredientList{
		public String ingredient_name;
		public String value;
	}
	
	public static class StepList{
		public String description;
		public String img;
	}
	
	/**
	 * Related product entry with its own id and a separate resource_id.
	 */
	public static class ProductList{
		public String id;
		public String title;
		public String product_img;
		public String resource_id;
	}
	public static class User{
		public String id;
		public String name;
		public String avatar;
	}


}
}
