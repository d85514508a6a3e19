/*
 * Sends a blocking form-encoded POST through one shared OkHttpClient and returns the response body
 * as text, or null on any failure.
 */
package com.midenix.utils;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpConnect {
	/**
	 * One client for the whole class, so its connection pool is reused across calls.
	 */
	private static final OkHttpClient client = new OkHttpClient();

	/**
	 * 以表单方式POST, 返回应答正文; 失败时返回null
	 */
	public static String postForm(String url, Map params) {
		FormBody.Builder form = new FormBody.Builder();
		for (Object k : params.keySet()) {
			Object v = params.get(k);
			// A null value is sent as an empty field rather than being dropped.
			form.add(String.valueOf(k), v == null ? "" : String.valueOf(v));
		}
		Request request = new Request.Builder().url(url).post(form.build()).build();
		try (Response response = client.newCall(request).execute()) {
			// A non-2xx status, a missing body and an IOException all return null, so callers see
			// the same result for each.
			if (!response.isSuccessful() || response.body() == null) {
				return null;
			}
			return response.body().string();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
