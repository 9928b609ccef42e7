/*
 * Carries a request's method id and listener between threads. CLHttpManager stores the parsed
 * response or the exception on the worker thread, and then its Handler calls onSuccess or
 * onFailure, which passes the stored value and the id to the CLHttpResponse.
 */
package com.cl.util.network;

import java.io.IOException;

public class CLRequstHandler {
	private int requestMethodId;
	private CLHttpResponse clHttpResponse;

	/**
	 * Only one of these two is set for each outcome; the other keeps whatever it held before,
	 * which is null for a new handler.
	 */
	private Object responseObject;
	private IOException responseException;

	public int getRequestMethodId() {
		return requestMethodId;
	}

	public void setRequestMethodId(int requestMethodId) {
		this.requestMethodId = requestMethodId;
	}

	public void setClHttpResponse(CLHttpResponse clHttpResponse) {
		this.clHttpResponse = clHttpResponse;
	}

	public void setResponseObject(Object responseObject) {
		this.responseObject = responseObject;
	}

	public void setResponseException(IOException responseException) {
		this.responseException = responseException;
	}

	public CLRequstHandler(CLHttpResponse handler, int methodId) {
		this.requestMethodId = methodId;
		this.clHttpResponse = handler;
	}

	public void onSuccess() {
		clHttpResponse.onSuccess(responseObject, requestMethodId);
	}

	public void onFailure() {
		clHttpResponse.onFailure(responseException, requestMethodId);
	}

}
