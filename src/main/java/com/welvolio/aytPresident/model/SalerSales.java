/*
 * Holds one salesperson or item entry: int id, name, phone and a sales total.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 销售员 / 商品销售额
 */
public class SalerSales implements Serializable {
    private int id;
    private String name;
    private String phone;
    /**
     * A double, so binary rounding shows up. For example 0.1 + 0.2 gives 0.30000000000000004, so
     * round or format before display.
     */
    private double sales;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getSales() {
        return sales;
    }

    public void setSales(double sales) {
        this.sales = sales;
    }
}
