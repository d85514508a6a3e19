/*
 * Groups the integer result codes: 0 means success, -1 a general error, and codes from 1000 up
 * mark specific failures.
 */
package com.midenix.bayminsdk;

/**
 * 操作结果的状态
 */
public class ActionResultStatus {
	
	public static int SUCCESS = 0; 					// 成功
	public static int ERROR = -1;					// 错误
	public static int QRCODE_ERROR = 1000;			// 商户识别成功但是二维码错误
	public static int GATEWAY_WRONG_PASSWORD = 1002;// 密码错误
	public static int GATEWAY_CONNECT_FAIL = 1003;	// 网关连接失败
	
	
}
