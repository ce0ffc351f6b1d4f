package com.nornevel.tubatv.bean;

/**
 * Whether an order is paid (Api/Tv/checkIsPay), read whole: ispay is "1" when paid.
 */
public class CheckIsPayBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String ispay;

        public String getIspay() {
            return ispay;
        }
    }
}
