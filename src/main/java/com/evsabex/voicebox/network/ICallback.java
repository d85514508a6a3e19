package com.evsabex.voicebox.network;

import com.evsabex.voicebox.network.response.Response;

/**
 * CallbackManager
 *
 * Data interface for return value
 */
public interface ICallback {
	/**
	 * Return failure
	 */
	void onFail(Response response);

	/**
	 * Return Success
	 */
	void onSuccess(Response response);
}
