/*
 * Holds a count alongside a list of cookbook entries; count is its own int field and is not
 * derived from the list's size.
 */
package com.valnedor.xiangu.client.meta;

import java.util.ArrayList;
import java.util.List;

public class MyCookbooksResp {

    public int count;

    public List<MyCookbooksCookbookList> cookbook_list = new ArrayList<MyCookbooksCookbookList>();

    public static class MyCookbooksCookbookList {
        public String cover;
        public String id;
        public String title;
        public String ingredients;
    }

}
