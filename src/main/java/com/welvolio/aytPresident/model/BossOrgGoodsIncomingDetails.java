/*
 * Plain data holder for the detailed goods statistics of an agent organisation: a category, cost
 * and sale values, stock-in and sale-out totals and current figures, plus four lists of doubles
 * for sales, costs, commissions and profits. It has no logic; each field is read and written only
 * through its getter and setter. Nothing ties the list lengths or the totals to one another, so
 * any consistency must come from whoever fills the object.
 */
package com.welvolio.aytPresident.model;

import java.util.List;

//代理商商品统计详细数据
public class BossOrgGoodsIncomingDetails {
    private String category;
    private double cost;
    private double sale;
    private double totalStockIn;
    private double totalSaleOut;
    private double stocks, stockIn, saleOut;
    /**
     * The four lists are separate references with no length rule between them. Each is null until
     * its setter runs, and the getters hand back the stored list itself, so edits made through a
     * returned list show up here.
     */
    private List<Double> totalSalesList, totalCostsList, totalCommissionsList, totalProfitsList;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public double getSale() {
        return sale;
    }

    public void setSale(double sale) {
        this.sale = sale;
    }

    public double getTotalStockIn() {
        return totalStockIn;
    }

    public void setTotalStockIn(double totalStockIn) {
        this.totalStockIn = totalStockIn;
    }

    public double getTotalSaleOut() {
        return totalSaleOut;
    }

    public void setTotalSaleOut(double totalSaleOut) {
        this.totalSaleOut = totalSaleOut;
    }

    public double getStocks() {
        return stocks;
    }

    public void setStocks(double stocks) {
        this.stocks = stocks;
    }

    public double getStockIn() {
        return stockIn;
    }

    public void setStockIn(double stockIn) {
        this.stockIn = stockIn;
    }

    public double getSaleOut() {
        return saleOut;
    }

    public void setSaleOut(double saleOut) {
        this.saleOut = saleOut;
    }

    public List<Double> getTotalSalesList() {
        return totalSalesList;
    }

    /**
     * Stores the argument in totalSalesList despite the parameter name priceList.
     */
    public void setTotalSalesList(List<Double> priceList) {
        this.totalSalesList = priceList;
    }

    public List<Double> getTotalCostsList() {
        return totalCostsList;
    }

    /**
     * Likewise, the parameter counts is stored as totalCostsList.
     */
    public void setTotalCostsList(List<Double> counts) {
        this.totalCostsList = counts;
    }

    public List<Double> getTotalCommissionsList() {
        return totalCommissionsList;
    }

    public void setTotalCommissionsList(List<Double> totalCommissionsList) {
        this.totalCommissionsList = totalCommissionsList;
    }

    public List<Double> getTotalProfitsList() {
        return totalProfitsList;
    }

    public void setTotalProfitsList(List<Double> totalProfitsList) {
        this.totalProfitsList = totalProfitsList;
    }
}
