/*
 * Comment-list response: a total count plus a page of comments, each with its images, like state,
 * user and author.
 */
package com.valnedor.xiangu.client.meta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentsListResp implements Serializable {



    public int count;

    /**
     * Starts as an empty list, so it can be iterated when nothing assigns it.
     */
    public List<CommentList> comment_list = new ArrayList<>();

    public static class CommentList implements Serializable {

        public String time;
        public String id;
        public String content;
        public int like_count;
        public List<Imgs> imgs = new ArrayList<>();

        public int liked;

        //用户属性
        public User user;
        public String author;

        public static class Imgs {
            public String id;
            public String path;
        }

        public static class User {
            public String id;
            public String avatar;
        }
    }

}
