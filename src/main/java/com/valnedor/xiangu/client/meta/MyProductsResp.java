/*
 * Holds a list of products, each carrying an id and a nested union object with its own id, title
 * and logo.
 */
package com.valnedor.xiangu.client.meta;

import java.util.ArrayList;
import java.util.List;

public class MyProductsResp {
    public List<MyProductsProductList> product_list = new ArrayList<MyProductsProductList>();

    public static class MyProductsProductList {
        public String id;
        /**
         * Created with each product entry, so a fresh entry has a non-null union until something
         * reassigns it.
         */
        public MyProductsUnion union = new MyProductsUnion();

        public static class MyProductsUnion {
            public String title;
            public String logo;
            public String id;
        }
    }
}
