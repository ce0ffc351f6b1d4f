/*
 * Holds an order's serial string, price, pay type, and first and last price as plain fields with
 * getters and setters.
 */
package com.nornevel.tubatv.bean;

public class SendOrderBean {

    private String ordersn;
    private double price;
    private int paytype;
    private double firstprice;
    private double lastprice;

    public String getOrdersn() {
        return ordersn;
    }

    public void setOrdersn(String ordersn) {
        this.ordersn = ordersn;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public double getFirstprice() {
        return firstprice;
    }

    /**
     * Takes an int although the field is a double, so a value set here is always whole; 12 is
     * stored as 12.0.
     */
    public void setFirstprice(int firstprice) {
        this.firstprice = firstprice;
    }

    public double getLastprice() {
        return lastprice;
    }

    /**
     * Same int parameter as the first price setter.
     */
    public void setLastprice(int lastprice) {
        this.lastprice = lastprice;
    }
}
