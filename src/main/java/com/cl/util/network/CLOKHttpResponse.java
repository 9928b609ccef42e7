/*
 * Adapts OkHttp's Callback to CLHttpManager by passing both outcomes, with the CLRequstHandler
 * given at construction, to CLHttpManager's static onFailure and onSuccess.
 */
package com.cl.util.network;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class CLOKHttpResponse implements Callback {
	private CLRequstHandler clRequstHandler;

	public CLOKHttpResponse(CLRequstHandler handler) {
		clRequstHandler = handler;
	}

	@Override
	public void onFailure(Request request, IOException e) {
		CLHttpManager.onFailure(e, clRequstHandler);
	}

	@Override
	public void onResponse(Response response) throws IOException {

		CLHttpManager.onSuccess(response, clRequstHandler);

	}

}
