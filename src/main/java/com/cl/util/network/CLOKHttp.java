/*
 * Wraps one OkHttpClient and runs requests either blocking on the caller's thread or queued on
 * OkHttp's threads. Both paths register the Call with CLHttpManager before it starts and wrap the
 * CLRequstHandler in a CLOKHttpResponse, so every outcome reaches CLHttpManager's onSuccess or
 * onFailure. A per-request timeout is set on a clone of the shared client, so the shared client's
 * own settings are left unchanged.
 */
package com.cl.util.network;

import com.cl.util.CLLog;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class CLOKHttp {
	OkHttpClient httpClient = new OkHttpClient();

	/**
	 * Changes the shared client, so it affects every later request sent with a timeout of 0; the
	 * value is in seconds.
	 */
	public void setConnectTimeout(long timeout) {
		httpClient.setConnectTimeout(timeout, TimeUnit.SECONDS);
	}

	public OkHttpClient getCloneOKHttp(long connectTimeout) {
		OkHttpClient newClient = httpClient.clone();
		newClient.setConnectTimeout(connectTimeout, TimeUnit.SECONDS);
		return newClient;
	}

	/**
	 * All three timeouts are in seconds.
	 */
	public OkHttpClient getCloneOKHttp(long connectTimeout,long writeTimeout,long readTimeout) {
		OkHttpClient newClient = getCloneOKHttp(connectTimeout);
		newClient.setWriteTimeout(writeTimeout, TimeUnit.SECONDS);
		newClient.setReadTimeout(readTimeout, TimeUnit.SECONDS);
		return newClient;
	}

	public void execute(Request request, CLRequstHandler clRequstHandler) {
		execute(httpClient, request, clRequstHandler);
	}

	public void execute(OkHttpClient okHttpClient, Request request, CLRequstHandler clRequstHandler) {

		CLOKHttpResponse clokHttpResponse = new CLOKHttpResponse(clRequstHandler);
		Call call = okHttpClient.newCall(request);
		// Registered before the call runs, so cancelling by request method id can reach a call
		// that is still in progress.
		CLHttpManager.putCallToList(clRequstHandler.getRequestMethodId(), call);
		try {
			// Blocks the calling thread, yet the listener is still called later through
			// CLHttpManager's handler, not before this method returns.
			Response response = call.execute();
			if (response.isSuccessful())
				clokHttpResponse.onResponse(response);
			else {
				// A non-2xx response has its body closed and is reported as a failure with a
				// generic IOException, so the listener never sees the status code or the body.
				response.body().close();
				clokHttpResponse.onFailure(request, new IOException("response failure"));
			}
		} catch (IOException e) {
			CLLog.e("CLFrame", e.toString());
			clokHttpResponse.onFailure(request, e);
			e.printStackTrace();
		}
	}

	public void enqueue(Request request, CLRequstHandler clRequstHandler) {
		enqueue(httpClient, request, clRequstHandler);
	}

	public void enqueue(OkHttpClient okHttpClient, Request request, CLRequstHandler clRequstHandler) {

		CLOKHttpResponse clokHttpResponse = new CLOKHttpResponse(clRequstHandler);
		Call call = okHttpClient.newCall(request);
		CLHttpManager.putCallToList(clRequstHandler.getRequestMethodId(), call);
		// The callbacks run on an OkHttp worker thread. CLHttpManager moves success and failure
		// back to its handler's thread.
		call.enqueue(clokHttpResponse);

	}

	public void cancleRequet(String tag) {
		cancleRequet(httpClient, tag);
	}

	public void cancleRequet(OkHttpClient okHttpClient, String tag) {
		okHttpClient.cancel(tag);
	}

}
