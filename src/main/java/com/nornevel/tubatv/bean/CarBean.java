/*
 * Holds one cart answer: a list of items whose fields are all read through getters. Every item
 * field, count and price included, stays a String exactly as sent, so any sum or comparison must
 * parse it first.
 */
package com.nornevel.tubatv.bean;

import java.util.List;

/**
 * The user's cart (Api/Cart/getCartList), read whole: data is the list. selected is
 * kept on the screen only.
 */
public class CarBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String gid;
        private String goodsname;
        private String pic;
        private String brand;
        private String paytype;
        private String count;
        private String price;

        public String getId() {
            return id;
        }

        public String getGid() {
            return gid;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public String getPic() {
            return pic;
        }

        public String getBrand() {
            return brand;
        }

        public String getPaytype() {
            return paytype;
        }

        public String getCount() {
            return count;
        }

        public String getPrice() {
            return price;
        }

        /**
         * Starts false for each item built from the answer unless the answer itself carries a
         * selected field. Only setSelected changes it, so a freshly loaded list shows nothing
         * ticked.
         */
        private boolean selected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
