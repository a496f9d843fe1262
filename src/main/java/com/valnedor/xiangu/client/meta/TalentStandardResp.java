/*
 * Pairs one standard object with a list of entries; both start null, while each entry builds its
 * own Resource in its constructor.
 */
package com.valnedor.xiangu.client.meta;

import java.io.Serializable;
import java.util.List;

public class TalentStandardResp implements Serializable {
    public Standard standard;
    public List<StandardList> standard_list;

    public static class Standard {
        public String img;
        public String description;
        public String id;
    }

    public static class StandardList {
        public String subtitle;
        /**
         * like_count is held as a string, so sorting or summing needs parsing.
         */
        public String like_count;
        public String img;
        public String title;
        public String tag_id;
        public Resource resource;

        public StandardList() {
            this.resource = new Resource();
        }

        public static class Resource {

            public String id;
            public String url;
        }
    }
}
