package com.bradavan.dtcloud.config;

/**
 * SDK 常量
 */
public class AppConstants {

    /** 产品 id，随请求的公共参数发送 */
    public static String productId = "";

    /** 应用 id，写在近场数据包的应用头里 */
    public static String appId = "";

    /** 未给出用户 id 时使用的值 */
    public static String DEFAULT_VALUE = "0";
}
