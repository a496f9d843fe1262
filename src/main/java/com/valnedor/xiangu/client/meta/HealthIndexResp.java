/*
 * Serializable home-page response: icon shortcuts, horizontal and vertical recommendation lists,
 * popups and the number of icons per page. Each item type carries a tag_id, a title and its own
 * nested Resource. These strings fit the tag_id, title, id and url parameters of
 * TagUtil.getGotoIntent.
 */
package com.valnedor.xiangu.client.meta;

import java.io.Serializable;
import java.util.List;

public class HealthIndexResp implements Serializable{
//首页的数据
    public List<FastRoute> fast_route;// 首页图标
    public List<Promotion> promotion;// 首页推荐 横排的
    public List<InfoList> list; //首页推荐 竖排的
    public List<Popup> popup;
    /**
     * An int field, so it reads 0 when never set.
     */
    public int fast_route_perpage; // 首页图标每页个数

    public static class FastRoute implements Serializable {
        public String id ;
        public String title;
        public String tag_id;// 1->首页
        public String logo;
        // 点击进入后返回的数据,用来展示
        public Resource resource = new Resource();

        /**
         * Each item type's resource starts as an empty Resource, so it is not null unless
         * reassigned. Each item type declares its own Resource class.
         */
        public static class Resource implements Serializable{
            public String id;
            public String url;
        }
    }

    public static class Promotion implements Serializable {
        public String id ;
        public String title;
        public String recommend;
        public String tag_id;// 1->首页
        public String img;
        // 点击进入后返回的数据,用来展示
        public Resource resource = new Resource();

        public static class Resource implements Serializable{
            public String id;
            public String url;
        }
    }

    public static class InfoList implements Serializable {
        public String id ;
        public String title;
        public String subtitle;
        public String recommend;
        public String tag_id; // 点击后的tag_id
        public String img; // 标签的封面
        public String style_id;
        public Resource resource = new Resource();//后台返回的数据,进入后加载数据
        /**
         * user has no initializer and can be null, while resource starts non-null.
         */
        public User user;

        public static class Resource implements Serializable{
            public String id;
            public String url;
        }
        public static class User implements Serializable{
            public String id;
            public String name;
            public String cover;
        }

    }
    /**
     * Popup's Resource also carries a type string that the other item types lack.
     */
    public static class Popup implements Serializable{
		public String id ;
        public String subtitle;
        public String title;
        public String img;
        public String style_id;//样式
        public String tag_id;//点击后跳转的 tag_id
        public String recommend;//应该是封面框

        public Resource resource = new Resource();
        public static class Resource implements Serializable{
            public String id;
            public String url;
            public String type;
        }

    }


}
