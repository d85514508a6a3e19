/*
 * Holds one set of environment display settings: five sensor-visibility flags, a room name and an
 * ordering number. Each is read and written through plain accessors with no checks. Every int
 * field starts at -1 and room starts as null, so a field that was never set reads back as -1 or
 * null and can be told apart from one set to 0.
 */
package com.evsabex.voicebox.model;

import com.ixdelor.ismartandroid2.model.BaseModel;

public class EnviromentModel extends BaseModel {
    private int id = -1;
    private int pmVisible = -1;
    private int gasVisible = -1;
    private int humidityVisible = -1;
    private int illuminationVisible = -1;
    private int temperatureVisible = -1;
    /**
     * room is the only field without a -1 default; it stays null until setRoom runs.
     */
    private String room;
    private int orders = -1;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPmVisible() {
        return pmVisible;
    }

    public void setPmVisible(int pmVisible) {
        this.pmVisible = pmVisible;
    }

    public int getGasVisible() {
        return gasVisible;
    }

    public void setGasVisible(int gasVisible) {
        this.gasVisible = gasVisible;
    }

    public int getHumidityVisible() {
        return humidityVisible;
    }

    public void setHumidityVisible(int humidityVisible) {
        this.humidityVisible = humidityVisible;
    }

    public int getIlluminationVisible() {
        return illuminationVisible;
    }

    public void setIlluminationVisible(int illuminationVisible) {
        this.illuminationVisible = illuminationVisible;
    }

    public int getTemperatureVisible() {
        return temperatureVisible;
    }

    public void setTemperatureVisible(int temperatureVisible) {
        this.temperatureVisible = temperatureVisible;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }
}
