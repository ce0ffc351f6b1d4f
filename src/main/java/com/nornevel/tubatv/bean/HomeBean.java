/*
 * Holds the featured-products answer as a list of entries. Each entry carries what a tile needs:
 * id, picture, name, price text and a video address.
 */
package com.nornevel.tubatv.bean;

import java.util.List;

/**
 * The shop's featured products (Api/Tv/indexApi), read whole: data is the list.
 */
public class HomeBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String pic;
        private String productname;
        private String webprice;
        private String video;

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

        public String getVideo() {
            return video;
        }
    }
}
