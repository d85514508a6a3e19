/*
 * Row of the colours table storing a saved colour as red, green, blue and white ints, plus a
 * percentage text and an order value.
 */
package com.evsabex.voicebox.model;

import com.ixdelor.ismartandroid2.model.BaseModel;

/**
 * Colors table row (a saved RGBW colour); field names are the column names.
 */
public class ColorModel extends BaseModel {
    private int id;
    /**
     * No range is checked here: each channel stores any int exactly as given.
     */
    private int red;
    private int green;
    private int blue;
    private int white;
    /**
     * The percentage is kept as a String, not as a number.
     */
    private String perc;
    /**
     * orders holds an int order value; nothing in this class sorts by it.
     */
    private int orders;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRed() {
        return red;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public int getGreen() {
        return green;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public int getBlue() {
        return blue;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public int getWhite() {
        return white;
    }

    public void setWhite(int white) {
        this.white = white;
    }

    public String getPerc() {
        return perc;
    }

    public void setPerc(String perc) {
        this.perc = perc;
    }

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }
}
