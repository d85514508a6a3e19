/*
 * Reports how a sent instruction ended: success, failure or timeout, none of them with details.
 */
package com.midenix.interfaces;

/**
 * 指令下发结果回调
 */
public interface ICRMInstructionCallBack {
	void onSuccess();

	void onFail();

	void onTimeOut();
}
