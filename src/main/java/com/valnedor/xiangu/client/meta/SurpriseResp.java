/*
 * Groups four parts of one response: focus entries, a route object of two titled areas,
 * recommended entries and articles. None of the top-level fields is initialized, so each is null
 * until assigned.
 */
package com.valnedor.xiangu.client.meta;

import java.util.List;

public class SurpriseResp {
    public List<SurpriseFocusList> focus_list;
    public SurpriseColock route;
    public List<SurpriseRecommendList> recommend_list;
    public List<SurpriseArticleList> article_list;
    
    public static class SurpriseFocusList{
        public String img;
        public String title;
        public String id;
        public String tag_id;
        public String subtitle;
        public Resource resource;
        
        /**
         * Only the focus entry creates its Resource up front; recommend and article entries leave
         * resource null until assigned.
         */
        public SurpriseFocusList(){
            this.resource = new Resource();
        }
        
        public static class Resource{
            public String id;
            public String url;
        }
    }
    
    /**
     * Holds two parallel sets of title, logo and tag id, one for area1 and one for area2.
     */
    public static class SurpriseColock{
        public String area2_title;
        public String area2_logo;
        public String area2_tag_id;
        public String area1_title;
        public String area1_logo;
        public String area1_tag_id;
    }
    
    public static class SurpriseRecommendList{
        public String img;
        public String title;
        public String id;
        public String tag_id;
        public String subtitle;
        public Resource resource;
        
        /**
         * Each list type declares its own Resource class, so a Resource from one entry type cannot
         * be assigned to another.
         */
        public static class Resource{
            public String id;
            public String url;
        }
    }
    
    public static class SurpriseArticleList{
        public String img;
        public String title;
        public String id;
        public String tag_id;
        public String subtitle;
        public String recommend;
        public Resource resource;
        
        public static class Resource{
            public String id;
            public String url;
        }
    }
}
