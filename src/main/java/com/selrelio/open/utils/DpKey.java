/*
 * getMi_key recomputes the MD5 of the stored password on every call.
 */
package com.selrelio.open.utils;

/**
 * 门锁密码的传输形式: 不直接发送明文密码, 发送其 MD5
 */
public class DpKey {
	private final String pwd;

	public DpKey(String pwd) {
		this.pwd = pwd;
	}

	public String getMi_key() {
		return Md5Utils.md5(pwd);
	}
}
