/*
 * Callback handed one ActionResult when a login attempt finishes.
 */
package com.midenix.bayminsdk;

public interface ILoginCallBack {
	void onFinish(ActionResult result);
}
