/*
 * Holds one product's details for the detail screen, read only through getters. Prices and the
 * first-payment share are kept as text while rebate is a double, so the two kinds need different
 * handling before any arithmetic.
 */
package com.nornevel.tubatv.bean;

import java.util.List;

/**
 * A product's details (Api/Tv/proDetail), the data of an HttpResult.
 */
public class GooddetailBean {

    private String id;
    private String productname;
    private String company;
    private String brand;
    private String webprice;
    private double rebate;
    private String firstpercent;
    /**
     * The four list fields hold one string per entry and stay null unless the answer fills them,
     * so callers check before iterating.
     */
    private List<String> paytype;
    private List<String> paramtag;
    private List<String> featuretag;
    private List<String> anglepic;
    private String video;
    /**
     * An int rather than text, so it can be tested directly without parsing.
     */
    private int isCollect;

    public String getId() {
        return id;
    }

    public String getProductname() {
        return productname;
    }

    public String getCompany() {
        return company;
    }

    public String getBrand() {
        return brand;
    }

    public String getWebprice() {
        return webprice;
    }

    public double getRebate() {
        return rebate;
    }

    public String getFirstpercent() {
        return firstpercent;
    }

    public List<String> getPaytype() {
        return paytype;
    }

    public List<String> getParamtag() {
        return paramtag;
    }

    public List<String> getFeaturetag() {
        return featuretag;
    }

    public List<String> getAnglepic() {
        return anglepic;
    }

    public String getVideo() {
        return video;
    }

    public int getIsCollect() {
        return isCollect;
    }
}
