/*
 * Filter types and a list of the user's activity entries, each with audit and delivery status
 * strings and the item on offer.
 */
package com.valnedor.xiangu.client.meta;

import java.util.List;

public class MyActivityResp {

    /**筛选框的信息*/
    public List<MyActivityType> type;

    /**活动列表信息*/
    public List<MyActivityList> list;

    //===============================
    // =============Model属性========
    public static class MyActivityType {

        public String name;
        /**
         * id and selected are ints here, while MyCollectionResp keeps selected as a String.
         */
        public int id;
        public int selected;
    }

    public static class MyActivityList{

        /**
         * 审核状态: created(已申请未提交)
         audited(已提交待处理)
         approved(已批准)
         refused(已拒绝)';
         */
        public String audit_seckill_status;

        /**
         *  配送状态：processing(配送中 需要修改bak_delivery_status返回提示) delivering(配送中 直接调用)
         failed(派送失败)delivered(已送达)

         */
        public String delivery_status;

        public String id;

        /**
         * 审核状态: created(已申请未提交)
         audited(已提交待处理)
         approved(已批准)
         refused(已拒绝)';
         */
        public String status;

        /**活动的商品信息*/
        public Seckill seckill;

        public static class Seckill {

            public String title;
            public String img;
            /**
             * time is a long; product_value and product_unit are kept as two separate strings.
             */
            public long time;
            public String product_value;
            public String product_unit;

        }
    }
    //===========Model属性==============
}
