package com.ixdelor.pushclient.network;

/**
 * One message of the push protocol: command, protocol version and a JSON text body.
 */
public class Package {
    private int cmd;
    private int ver;
    private String data;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
