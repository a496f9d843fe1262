/*
 * Filter entries and a list of saved items. Each item pairs the saved content in data with the
 * save record's own id and creation time in info.
 */
package com.valnedor.xiangu.client.meta;

import java.util.List;

public class MyCollectionResp {

    /**筛选框内容信息*/
    public List<MyCollectionTypeList> type_list;

    /**收藏列表*/
    public List<MyCollectionList> list;

    //===============================
    // =============Model属性========
    public static class MyCollectionTypeList {

        public String id;

        /**
         * selected is a String here, not an int as in MyActivityResp.
         */
        public String selected;
    }

    public static class MyCollectionList{

        /**收藏的引用的模型*/
        public MyCollectionData data;

        /**收藏记录*/
        public MyCollectionInfo info;

        public static class MyCollectionData{

            public String cover;

            /**文章的详细描述*/
            public String description;
            public String id;

            /**标题下的简短的描述或者 评语*/
            public String recommend;

            public Resource resource;
            public static class Resource // 进入该tag 后需要了解的信息:
            {
                public String id;
                public String url; // 进入的路由
            }
            /**
             * tag_id, title and resource id and url fit the string parameters of
             * TagUtil.getGotoIntent.
             */
            public String tag_id;
            public String title;//文章的标题
        }

        public static class MyCollectionInfo{

            /**
             * Time the item was saved, as a long.
             */
            public long created_at;
            public String id;
        }


    }

    //===========Model属性==============
}
