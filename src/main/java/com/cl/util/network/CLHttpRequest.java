/*
 * Instance front for CLHttpManager: sync blocks the calling thread, async queues the request on
 * OkHttp's threads, and a timeout of 0 keeps the shared client.
 */
package com.cl.util.network;

public class CLHttpRequest {

	public void sync(long timeout, String tag, CLParams params, String url, CLRequstHandler clRequstHandler) {
		CLHttpManager.sendRequstExecute(timeout, tag, params, url, clRequstHandler);
	}

	public void async(long timeout, String tag, CLParams params, String url, CLRequstHandler clRequstHandler) {
		CLHttpManager.sendRequstEnqueue(timeout, tag, params, url, clRequstHandler);
	}

}
