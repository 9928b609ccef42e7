/*
 * Listener for a finished request; it receives the parsed result or the error, together with the
 * request method id.
 */
package com.cl.util.network;

public interface CLHttpResponse {
	void onSuccess(Object response, int requestMethodId);

	void onFailure(Throwable error, int requestMethodId);
}
