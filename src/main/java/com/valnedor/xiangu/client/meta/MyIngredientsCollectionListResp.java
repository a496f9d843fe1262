/*
 * Holds a list of entries, each pairing an id and value with an ingredient name; the list starts
 * as an empty list rather than null.
 */
package com.valnedor.xiangu.client.meta;

import java.util.ArrayList;
import java.util.List;

public class MyIngredientsCollectionListResp {
    public List<MyIngredientsCollectionListList> list = new ArrayList<MyIngredientsCollectionListList>();

    public static class MyIngredientsCollectionListList {
        public String id;
        public String value;
        public String ingredient_name;
    }

}
