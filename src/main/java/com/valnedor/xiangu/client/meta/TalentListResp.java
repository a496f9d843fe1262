/*
 * Holds a list of entries with cover, list image, id, title and name; both classes are
 * Serializable, and the list starts null.
 */
package com.valnedor.xiangu.client.meta;

import java.io.Serializable;
import java.util.List;

public class TalentListResp implements Serializable {
    public List<RecipeList> list;

    public static class RecipeList implements Serializable {
        public String cover;
        public String list_img;
        public String id;
        public String title;
        public String name;
    }
}
