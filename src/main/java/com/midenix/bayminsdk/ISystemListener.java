/*
 * Its single callback takes no arguments, so it signals a change without describing it.
 */
package com.midenix.bayminsdk;

public interface ISystemListener {
	/**
	 * 数据改变状态
	 */
	void onAddOrUpdateObject();
}
