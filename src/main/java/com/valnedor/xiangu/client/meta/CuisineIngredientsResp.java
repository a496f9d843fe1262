/*
 * Ingredient catalogue response: one Serializable Ingredients object holding a list of categories
 * and a list of ingredients.
 */
package com.valnedor.xiangu.client.meta;

import java.io.Serializable;
import java.util.List;

public class CuisineIngredientsResp implements Serializable {

	public Ingredients ingredients;

    /**
     * Neither list has an initializer, so both are null until assigned.
     */
    public static class Ingredients implements Serializable {

        /**食材的分类*/
        public List<TypeList> type;

        /**食材的列表*/
        public List<DataList> list;
        //=============Model属性=========
        public static class TypeList implements Serializable {

            public String id;

            public String logo;

            public String name;

            public String logo_unfocus;
        }

        public static class DataList implements Serializable {

            public String id;

            public String name;

            public String logo;

            /**
             * typeId is a String, the same type as TypeList.id.
             */
            public String typeId;
        }
    }
}
