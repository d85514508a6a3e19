/*
 * Carries one gateway's reachability across process boundaries as a Parcelable: writeToParcel and
 * the Parcel constructor move all seven fields in the same order, and CREATOR rebuilds instances
 * on the receiving side. Equality and hashing look only at the mac, ignoring case, so status,
 * address and port can change without changing an instance's identity in lists or hash maps.
 */
package com.ixdelor.ismartandroid2.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A gateway and how it is reached. onlineStatus: -1 unknown, 0 offline, 1 online on the LAN
 * (localIP:localPort), 2 online through the control server. Two statuses are equal when their
 * macs are, so a list holds one per gateway.
 */
public class GatewayStatus implements Parcelable {
    /**
     * Fixed once constructed or unparcelled, since no setter exists; this keeps hashCode stable
     * while the object is a map key.
     */
    private String mac;
    private int onlineStatus;
    private String localIP;
    private int localPort;
    private String controlSrvIpaddr;
    private int controlSrvPort;
    private int ver;

    /**
     * Only mac and status are set here; the address fields stay null and the ports and ver stay 0
     * until their setters run.
     */
    public GatewayStatus(String mac, int onlineStatus) {
        this.mac = mac;
        this.onlineStatus = onlineStatus;
    }

    /**
     * Reads must match the order of writeToParcel exactly; a new field must go at the same
     * position in both.
     */
    protected GatewayStatus(Parcel in) {
        mac = in.readString();
        onlineStatus = in.readInt();
        localIP = in.readString();
        localPort = in.readInt();
        controlSrvIpaddr = in.readString();
        controlSrvPort = in.readInt();
        ver = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mac);
        dest.writeInt(onlineStatus);
        dest.writeString(localIP);
        dest.writeInt(localPort);
        dest.writeString(controlSrvIpaddr);
        dest.writeInt(controlSrvPort);
        dest.writeInt(ver);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GatewayStatus> CREATOR = new Creator<GatewayStatus>() {
        @Override
        public GatewayStatus createFromParcel(Parcel in) {
            return new GatewayStatus(in);
        }

        @Override
        public GatewayStatus[] newArray(int size) {
            return new GatewayStatus[size];
        }
    };

    public String getMac() {
        return mac;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getLocalIP() {
        return localIP;
    }

    public void setLocalIP(String localIP) {
        this.localIP = localIP;
    }

    public int getLocalPort() {
        return localPort;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    public String getControlSrvIpaddr() {
        return controlSrvIpaddr;
    }

    public void setControlSrvIpaddr(String controlSrvIpaddr) {
        this.controlSrvIpaddr = controlSrvIpaddr;
    }

    public int getControlSrvPort() {
        return controlSrvPort;
    }

    public void setControlSrvPort(int controlSrvPort) {
        this.controlSrvPort = controlSrvPort;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    @Override
    public boolean equals(Object o) {
        // A status with a null mac equals nothing, not even itself, and an object of another class
        // never matches.
        return o instanceof GatewayStatus && mac != null && mac.equalsIgnoreCase(((GatewayStatus) o).mac);
    }

    @Override
    public int hashCode() {
        // Upper-casing keeps the hash consistent with the case-insensitive equals, so "aa:bb" and
        // "AA:BB" land in the same bucket.
        return mac == null ? 0 : mac.toUpperCase().hashCode();
    }
}
