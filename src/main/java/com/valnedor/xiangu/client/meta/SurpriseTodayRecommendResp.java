/*
 * Holds a list of recommended entries, each with display strings and a Resource; the list and each
 * entry's resource start as null.
 */
package com.valnedor.xiangu.client.meta;

import java.util.List;

public class SurpriseTodayRecommendResp {
    public List<SurpriseTodayRecommendList> list;

    public static class SurpriseTodayRecommendList {
        public String id;
        public String img;
        public String title;
        public String subtitle;
        public String tag_id;
        public String recommend;
        public Resource resource;

        public static class Resource {
            public String id;
            public String url;
        }
    }
}
