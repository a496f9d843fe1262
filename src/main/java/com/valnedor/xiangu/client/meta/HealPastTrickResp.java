/*
 * Serializable response for a past daily entry: three content areas, a publish date and a recipe
 * list. It has the same fields as HealTodayTrickResp plus recipe_list, but its nested classes are
 * separate types.
 */
package com.valnedor.xiangu.client.meta;

import java.io.Serializable;
import java.util.List;

public class HealPastTrickResp implements Serializable {

	public String id;
	public Area1 area1;
	public Area2 area2;
	public Area3 area3;
    /**
     * Publish time stored as a long.
     */
    public long publish_date;
	public List<RecipeList> recipe_list;

	public static class Area1 implements Serializable {
		public String name;
		public String logo;
		public String content;
	}

	public static class Area2 implements Serializable {
		public String name;
		public String logo;
		/**
		 * Of the three areas, only Area2 has a tag_id and resource; its tag_id, title and resource
		 * id and url fit the string parameters of TagUtil.getGotoIntent.
		 */
		public String tag_id;
        public String title;
		public String img;
		public String content;
		public Resource resource;

		public static class Resource implements Serializable {
			public String id;
			public String url;
			public String type;
		}
	}

	public static class Area3 implements Serializable {
		public String name;
		public String logo;
		public String title;
		public String img;
		public String content;
	}

    public static class RecipeList implements Serializable {

		public String id;

		public String tag_id;

		public String title;

		public String img;

		/**
		 * Each recipe carries both its own id and a separate cookbook_id.
		 */
		public String cookbook_id;

		public String content;
		public Resource resource;

		public static class Resource implements Serializable {
			public String id;
			public String url;
			public String type;
		}
    }
}
