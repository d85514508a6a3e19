/*
 * Checked exception carrying a message and, optionally, the underlying cause of a failed
 * connection.
 */
package com.midenix.exception;

/**
 * 与网关建立连接失败
 */
public class MidenixConnException extends Exception {
	public MidenixConnException(String message) {
		super(message);
	}

	public MidenixConnException(String message, Throwable cause) {
		super(message, cause);
	}
}
