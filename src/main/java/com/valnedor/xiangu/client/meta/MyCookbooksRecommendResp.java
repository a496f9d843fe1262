/*
 * Holds a list of recommended cookbook entries, each a flat set of string fields; the list starts
 * empty rather than null.
 */
package com.valnedor.xiangu.client.meta;

import java.util.ArrayList;
import java.util.List;

public class MyCookbooksRecommendResp {

    public List<MyCookbooksRecommendCookbookList> cookbook_list = new ArrayList<MyCookbooksRecommendCookbookList>();

    public static class MyCookbooksRecommendCookbookList {
        public String recommend;
        public String cover;
        public String id;
        public String title;
        public String ingredients;
    }

}
