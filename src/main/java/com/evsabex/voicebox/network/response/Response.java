package com.evsabex.voicebox.network.response;

public class Response {

    public String mac;//smartbox mac地址
    public byte cmd; //请求cmd(与请求packet数据相同字段)
    public byte result; //请求结果
    public byte[] data; //返回数据
    public int seq; //请求seq(与请求packet数据相同字段)

    public int signal; // 射频信号强度

    public enum Status {
        unknow, on, off
    }

    public Status status; // 射频设备状态, 对于非射频设备, 一般为 unknow

    public Response(String mac, byte cmd, byte result, byte[] data) {
        this.mac = mac;
        this.cmd = cmd;
        this.result = result;
        this.data = data;
    }

}
