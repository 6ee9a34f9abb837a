/*
 * Holds one goods order: order number, creation time, goods id and name, cost and sale values,
 * quantity, saler, commission, profits and a remark. Only getters and setters exist, so every
 * value is stored exactly as set. In particular, profits is not derived here from goodsSale,
 * goodsCost, number or commission.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

public class OrderInfo implements Serializable{

    /**
     * commission : 10
     * createtime : 467580800001
     * goodsCost : 5000
     * goodsId : 460500000G42
     * goodsName : 国音初级练习曲
     * number : 3
     * orderNumber : 460500000O42
     * saler : 销售商1
     */
    private double goodsSale;
    /**
     * goodsSale, profits, goodsCost and commission are doubles. Sample values such as goodsCost
     * 5000 and commission 10 are therefore held as 5000.0 and 10.0, and sums of them follow binary
     * floating-point rounding.
     */
    private double profits;
    private long createtime;
    private String orderNumber;
    private long goodsId;
    private String goodsName;
    private double goodsCost;
    /**
     * number is an int quantity of goods in the order, 3 in the sample.
     */
    private int number;
    private String saler;
    private double commission;
    /**
     * remark is not among the sample keys above and stays null until set.
     */
    private String remark;

    public double getGoodsSale() {
        return goodsSale;
    }

    public void setGoodsSale(double goodsSale) {
        this.goodsSale = goodsSale;
    }

    public double getProfits() {
        return profits;
    }

    public void setProfits(double profits) {
        this.profits = profits;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public double getGoodsCost() {
        return goodsCost;
    }

    public void setGoodsCost(double goodsCost) {
        this.goodsCost = goodsCost;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getSaler() {
        return saler;
    }

    public void setSaler(String saler) {
        this.saler = saler;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
