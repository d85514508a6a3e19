package com.midenix.bayminsdk;

/**
 * 操作回调接口
 */
public interface ActionCallBack {
	/**
	 * 操作成功
	 */
	void onSuccess();
	
	/**
	 * 操作失败
	 */
	void onFail();
	
	/**
	 * 操作超时
	 */
	void onTimeOut();
}
