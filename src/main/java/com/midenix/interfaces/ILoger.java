/*
 * Logging sink: setClass gives the object being logged for, and the error and debug levels each
 * take an optional Throwable.
 */
package com.midenix.interfaces;

/**
 * 通信会话的日志输出
 */
public interface ILoger {
	void setClass(Object target);

	void error(String message);

	void error(String message, Throwable e);

	void debug(String message);

	void debug(String message, Throwable e);
}
