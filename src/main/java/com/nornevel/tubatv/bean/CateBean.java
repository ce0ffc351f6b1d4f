package com.nornevel.tubatv.bean;

import java.util.List;

/**
 * The shop's categories (Api/Tv/cateList), read whole: data is the list.
 */
public class CateBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String topic;

        public String getId() {
            return id;
        }

        public String getTopic() {
            return topic;
        }
    }
}
