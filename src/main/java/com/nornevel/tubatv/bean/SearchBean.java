/*
 * Holds keyword search results as a list of product entries read only through getters.
 */
package com.nornevel.tubatv.bean;

import java.util.List;

/**
 * Products matching a keyword (Api/Tv/prolist), read whole: data is the list.
 */
public class SearchBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String pic;
        private String productname;
        private String webprice;
        /**
         * Text here, while the category list reads rebate as an int and the detail answer reads it
         * as a double.
         */
        private String rebate;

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

        public String getRebate() {
            return rebate;
        }
    }
}
