/*
 * Holds a list of question and answer entries, each with an id; the list starts empty rather than
 * null.
 */
package com.valnedor.xiangu.client.meta;

import java.util.ArrayList;
import java.util.List;

public class MyProductsToolsResp {
    public List<MyProductsToolsList> list = new ArrayList<MyProductsToolsList>();

    public static class MyProductsToolsList {
        public String id;
        public String answer;
        public String question;
    }
}
