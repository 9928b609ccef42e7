/*
 * Builds POST requests for a URL and tag, with either a form-encoded body made from CLParams or a
 * file sent with a markdown media type.
 */
package com.cl.util.network;

import com.cl.util.CLJson;
import com.cl.util.CLLog;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.util.Iterator;

public class CLOKHttpRequest {

	public static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");

	public Request getRequest(String url, CLParams params, Object tag) {
		return new Request.Builder().url(url).tag(tag).post(getBody(params)).build();
	}

	public Request getRequest(String url, File markdown, Object tag) {
		return new Request.Builder().url(url).tag(tag).post(RequestBody.create(MEDIA_TYPE_MARKDOWN, markdown)).build();
	}

	private RequestBody getBody(CLParams params) {
		FormEncodingBuilder encodingBuilder = new FormEncodingBuilder();
		// Each key becomes one form field, and the map's iteration order sets the order of the
		// fields.
		Iterator iterator = params.keySet().iterator();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			encodingBuilder.add(key, params.get(key));
		}
		// Logs the parameters as JSON before the body is built.
		CLLog.d("HTTP", CLJson.parseEntityToJson(params));
		return encodingBuilder.build();
	}
}
