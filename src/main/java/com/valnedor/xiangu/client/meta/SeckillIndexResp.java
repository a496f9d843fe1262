/*
 * Groups previous, current and next entries of a seckill listing with counters, and every class
 * here, including each nested Resource, implements Serializable. Each entry type builds its own
 * Resource in its constructor, so resource is non-null on a fresh entry. The three Resource
 * classes are separate nested types with the same two fields, so one cannot be assigned where
 * another is expected.
 */
package com.valnedor.xiangu.client.meta;

import java.io.Serializable;
import java.util.List;

public class SeckillIndexResp implements Serializable {

    /**
     * Neither this list nor the current and next entries are created by default; all three stay
     * null until assigned.
     */
    public List<SeckillIndexPrevSeckill> prev_seckill;
    public SeckillIndexCurrentSeckill current_seckill;
    /**
     * An int, while next_seckill.seckill_time is a long, so comparing the two widens timestamp to
     * long.
     */
    public int timestamp;
    public SeckillIndexNextSeckill next_seckill;
    public int seckill_amount;
    public int seckill_open;

    public static class SeckillIndexPrevSeckill implements Serializable {

        public String title;
        public String description;
        public String tag_id;
        public String img;
        public Resource resource;
        public int id;

        public SeckillIndexPrevSeckill() {
            this.resource = new Resource();
        }

        public static class Resource implements Serializable {

            public String id;
            public String url;
        }
    }

    public static class SeckillIndexCurrentSeckill implements Serializable {

        public String title;
        public String description;
        public String tag_id;
        public String img;
        public Resource resource;
        public int id;
        public int notified;

        public SeckillIndexCurrentSeckill() {
            this.resource = new Resource();
        }

        public static class Resource implements Serializable {

            public String id;
            public String url;
        }
    }

    public static class SeckillIndexNextSeckill implements Serializable {

        public String title;
        public String description;
        public String tag_id;
        public String img;
        public Resource resource;
        public long seckill_time;
        public int id;
        public int show_amount;
        public int notified;

        public SeckillIndexNextSeckill() {
            this.resource = new Resource();
        }

        public static class Resource implements Serializable {

            public String id;
            public String url;
        }
    }
}
