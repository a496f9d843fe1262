/*
 * Holds two independent lists: service locations with title, address and phone, and a tree of
 * districts with nested sub-districts; both lists, and each district's sub list, start empty
 * rather than null.
 */
package com.valnedor.xiangu.client.meta;

import java.util.ArrayList;
import java.util.List;

public class MyProductsServiceResp {
    public List<MyProductsServiceList> list = new ArrayList<MyProductsServiceList>();
    public List<MyProductsServiceDistrict> district = new ArrayList<MyProductsServiceDistrict>();

    public static class MyProductsServiceList {
        public String title;
        public String id;
        public String address;
        public String tel;
    }

    public static class MyProductsServiceDistrict {
        /**
         * District ids and selected flags are ints here, unlike the string ids of the service
         * entries.
         */
        public int id;
        public int selected;
        public String name;
        public List<MyProductsServiceDistrictSub> sub = new ArrayList<MyProductsServiceDistrictSub>();

        public static class MyProductsServiceDistrictSub {
            public int id;
            public int selected;
            public String name;
        }
    }
}
