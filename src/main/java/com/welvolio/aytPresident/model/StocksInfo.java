/*
 * Describes the stock figures of one goods item as a serializable bean with getters and setters
 * only.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 商品库存
 */
public class StocksInfo implements Serializable {
    private int goodsId;
    private String goodsName;
    /**
     * The category is text rather than an id, so grouping by it compares Strings with equals.
     */
    private String goodsCategory;
    /**
     * Each count is set on its own. The bean neither derives stocks from totalStockIn and
     * totalSaleOut nor checks that the three agree.
     */
    private int totalStockIn;
    private int totalSaleOut;
    private int stocks;

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsCategory() {
        return goodsCategory;
    }

    public void setGoodsCategory(String goodsCategory) {
        this.goodsCategory = goodsCategory;
    }

    public int getTotalStockIn() {
        return totalStockIn;
    }

    public void setTotalStockIn(int totalStockIn) {
        this.totalStockIn = totalStockIn;
    }

    public int getTotalSaleOut() {
        return totalSaleOut;
    }

    public void setTotalSaleOut(int totalSaleOut) {
        this.totalSaleOut = totalSaleOut;
    }

    public int getStocks() {
        return stocks;
    }

    public void setStocks(int stocks) {
        this.stocks = stocks;
    }
}
