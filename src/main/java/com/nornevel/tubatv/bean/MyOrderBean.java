/*
 * Holds the user's order list, one entry per order, read only through getters. Every field is text
 * as sent, including amounts, counts and the two state codes, so nothing here checks or computes
 * them.
 */
package com.nornevel.tubatv.bean;

import java.util.List;

/**
 * The user's orders (Api/User/myOrder), read whole: data is the list.
 */
public class MyOrderBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String order_sn;
        private String goods_id;
        private String goods_name;
        private String pic;
        private String tel;
        private String brand;
        private String paytype;
        /**
         * payamount, firstprice and lastprice are three separate amounts. Nothing here ties them
         * together or checks that they add up.
         */
        private String payamount;
        private String firstprice;
        private String lastprice;
        private String goods_count;
        /**
         * pay_state and order_state are raw codes. stateText is stored beside them and is not
         * worked out from them here.
         */
        private String pay_state;
        private String order_state;
        private String stateText;

        public String getOrder_sn() {
            return order_sn;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getPic() {
            return pic;
        }

        public String getTel() {
            return tel;
        }

        public String getBrand() {
            return brand;
        }

        public String getPaytype() {
            return paytype;
        }

        public String getPayamount() {
            return payamount;
        }

        public String getFirstprice() {
            return firstprice;
        }

        public String getLastprice() {
            return lastprice;
        }

        public String getGoods_count() {
            return goods_count;
        }

        public String getPay_state() {
            return pay_state;
        }

        public String getOrder_state() {
            return order_state;
        }

        public String getStateText() {
            return stateText;
        }
    }
}
