/*
 * Holds a list of new-product entries, each with display strings and a nested Resource.
 */
package com.valnedor.xiangu.client.meta;

import java.util.List;

public class SurpriseNewProductResp {

    /**
     * Left null, and the entry type has no constructor, so each entry's resource is also null
     * until set.
     */
    public List<SurpriseNewProductList> list ;

    public static  class SurpriseNewProductList{
        public String id;
        public String img;
        public String subtitle;
        public String title;
        public String tag_id;
        public String style_id;
        public String recommend;
        public Resource resource ;

        public static  class Resource{
            public String id;
            public String url;
        }
    }

}
