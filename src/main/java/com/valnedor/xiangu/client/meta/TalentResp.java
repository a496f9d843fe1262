/*
 * Pairs a list of cook entries with one info object; neither is initialized, so both start null.
 */
package com.valnedor.xiangu.client.meta;

import java.util.List;

public class TalentResp {

    public List<CookList> cook_list;
    public TalentInfo talent_info;

    public static class CookList {
        /**
         * like_count is a string, not a number, so any arithmetic on it needs parsing first.
         */
        public String like_count;
        public String img;
        public String id;
        public String title;
        public String tag_id;
        public String subtitle;
        public String description;
        public String recommend;
        public Resource resource;

        /**
         * Creates resource eagerly so each fresh entry has one.
         */
        public CookList() {
            this.resource = new Resource();
        }

        public static class Resource {

            public String id;
            public String url;
        }
    }

    public static class TalentInfo {
        public String cover;
        public String column_img;
        public String id;
        public String title;
        public String description;
        public String name;
    }
}
