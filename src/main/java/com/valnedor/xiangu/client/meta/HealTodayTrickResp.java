/*
 * Serializable response for today's entry: an id, three content areas that each have a name and
 * logo, and a publish time as a long.
 */
package com.valnedor.xiangu.client.meta;

import java.io.Serializable;

public class HealTodayTrickResp implements Serializable {

	public String id;
	public Area1 area1;
	public Area2 area2;
	public Area3 area3;
    public long publish_date;

	public static class Area1 implements Serializable {
		public String name;
		public String logo;
		public String content;
	}

	public static class Area2 implements Serializable {
		public String name;
		public String logo;
		/**
		 * Area2 alone has a tag_id and a Resource with id, url and type.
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
}
