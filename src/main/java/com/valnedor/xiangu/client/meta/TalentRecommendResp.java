/*
 * Holds two lists, promotion_talent and recommend_talent, whose entry types have identical fields
 * but are separate classes, so entries cannot move between the lists without copying. Both lists
 * start null.
 */
package com.valnedor.xiangu.client.meta;

import java.io.Serializable;
import java.util.List;

public class TalentRecommendResp implements Serializable {
    public List<RecipeList> promotion_talent;
    public List<RecommendTalent> recommend_talent;

    public static class RecipeList {
        public User user;
        public String date;
        public String img;
        public String id;
        public String title;
        public String tag_id;
        public Resource resource;
        public String style_id;

        /**
         * Creates user and resource up front, so a fresh entry has neither as null.
         */
        public RecipeList() {
            this.user = new User();
            this.resource = new Resource();
        }

        /**
         * These User and Resource classes belong to this entry type; RecommendTalent declares its
         * own same-shaped copies.
         */
        public static class User {

            public String id;
            public String name;
            public String avatar;
        }

        public static class Resource {

            public String id;
            public String url;
        }
    }

    public static class RecommendTalent {
        public User user;
        public String date;
        public String img;
        public String id;
        public String title;
        public String tag_id;
        public Resource resource;
        public String style_id;

        /**
         * Mirrors the RecipeList constructor: user and resource are created with each entry.
         */
        public RecommendTalent() {
            this.user = new User();
            this.resource = new Resource();
        }

        public static class User {

            public String id;
            public String name;
            public String avatar;
        }

        public static class Resource {

            public String id;
            public String url;
        }
    }
}
