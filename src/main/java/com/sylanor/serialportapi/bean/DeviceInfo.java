/*
 * Holds one DEVICE_INFO row; DeviceInfoDao copies each of these fields to or from a column in the
 * order of its Properties, using only the getters and setters. The greenDAO @Entity and @Id
 * annotations mark the class and its key. port is the only field with a default, and DeviceInfoDao
 * keeps that default when it reads a NULL PORT.
 */
package com.sylanor.serialportapi.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class DeviceInfo {
    /**
     * Boxed Long, null until DeviceInfoDao stores the row id assigned on insert;
     * DeviceInfoDao.hasKey checks it for null.
     */
    @Id(autoincrement = true)
    private Long id;
    private String name;
    /**
     * Stored as text in the DEVICEID column, unlike the long deviceid that CommandInfo holds.
     */
    private String deviceid;
    private String type;
    private String subtype;
    private String maker;
    private String mode;
    /**
     * A nullable Long, so a device can have no roomid and the ROOMID column then stays NULL.
     */
    private Long roomid;
    private String RS_roomid;
    private String RS_groupid;
    private String sendtype;
    private String controllmode;
    private String gatewayid;
    private String gatyewayno;
    private String ipaddress;
    /**
     * Starts as "" instead of null, so a new device writes an empty string to PORT unless
     * setPort(null) is called; DeviceInfoDao also reads a NULL PORT back as "".
     */
    private String port = "";
    private String MAC;
    /**
     * A primitive int, so an unset sort is 0, which matches the NOT NULL SORT column.
     */
    private int sort;
    private String remark;

    public DeviceInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceid() {
        return this.deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubtype() {
        return this.subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getMaker() {
        return this.maker;
    }

    public void setMaker(String maker) {
        this.maker = maker;
    }

    public String getMode() {
        return this.mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public Long getRoomid() {
        return this.roomid;
    }

    public void setRoomid(Long roomid) {
        this.roomid = roomid;
    }

    public String getRS_roomid() {
        return this.RS_roomid;
    }

    public void setRS_roomid(String RS_roomid) {
        this.RS_roomid = RS_roomid;
    }

    public String getRS_groupid() {
        return this.RS_groupid;
    }

    public void setRS_groupid(String RS_groupid) {
        this.RS_groupid = RS_groupid;
    }

    public String getSendtype() {
        return this.sendtype;
    }

    public void setSendtype(String sendtype) {
        this.sendtype = sendtype;
    }

    public String getControllmode() {
        return this.controllmode;
    }

    public void setControllmode(String controllmode) {
        this.controllmode = controllmode;
    }

    public String getGatewayid() {
        return this.gatewayid;
    }

    public void setGatewayid(String gatewayid) {
        this.gatewayid = gatewayid;
    }

    public String getGatyewayno() {
        return this.gatyewayno;
    }

    public void setGatyewayno(String gatyewayno) {
        this.gatyewayno = gatyewayno;
    }

    public String getIpaddress() {
        return this.ipaddress;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public String getPort() {
        return this.port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getMAC() {
        return this.MAC;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }

    public int getSort() {
        return this.sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
