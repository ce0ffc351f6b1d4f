package com.nornevel.tubatv.bean;

import com.nornevel.tubatv.model.Card;

import java.util.List;

/**
 * Products of a category or of the user's collection (Api/Tv/prolist, Api/User/myCollect), read
 * whole: data is the list.
 */
public class ProlistBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A product is also a card: its name, price and picture read as title, description and image.
     */
    public static class DataBean extends Card {
        private String id;
        private String pic;
        private String productname;
        private String webprice;
        private int rebate;

        public String getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }

        public String getProductname() {
            return productname;
        }

        public String getWebprice() {
            return webprice;
        }

        public int getRebate() {
            return rebate;
        }

        @Override
        public String getTitle() {
            return productname;
        }

        @Override
        public String getDescription() {
            return webprice;
        }

        @Override
        public String getLocalImageResourceName() {
            return pic;
        }

        @Override
        public Type getType() {
            return Type.SINGLE_LINE;
        }
    }
}
