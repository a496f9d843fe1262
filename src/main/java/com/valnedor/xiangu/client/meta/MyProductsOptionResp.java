/*
 * Describes brands, each with a nested list of categories; neither list field is initialized, so
 * both are null until assigned.
 */
package com.valnedor.xiangu.client.meta;

import java.util.List;

public class MyProductsOptionResp {
    public List<MyProductsOptionBrandList> brand_list;

    public static class MyProductsOptionBrandList {
        public String id;
        public String name;
        public List<MyProductsOptionCatList> cat_list;

        public static class MyProductsOptionCatList {
            public String name;
            public String id;
        }
    }
}
