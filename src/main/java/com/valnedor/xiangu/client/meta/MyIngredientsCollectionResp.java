/*
 * Holds a list of id and cookbook name pairs; both the outer class and the entry class implement
 * Serializable, so entries can go through Java serialization with their holder.
 */
package com.valnedor.xiangu.client.meta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyIngredientsCollectionResp implements Serializable{
    public List<MyIngredientsCollectionList> list = new ArrayList<MyIngredientsCollectionList>();

    public static class MyIngredientsCollectionList implements Serializable {
        public String cookbook_name;
        public String id;
    }

}
