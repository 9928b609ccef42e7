/*
 * Request parameter map from String to String; the typed put overloads store each value as text
 * through String.valueOf.
 */
package com.cl.util.network;

import java.util.concurrent.ConcurrentHashMap;

public class CLParams extends ConcurrentHashMap<String, String> {

	private static final long serialVersionUID = 4747937558809743969L;

	public CLParams() {

	}

	/**
	 * A null Integer is stored as the text "null" instead of being rejected by the map, which
	 * refuses null keys and values; the other overloads behave the same way.
	 */
	public void put(String key, Integer value) {
		this.put(key, String.valueOf(value));
	}

	public void put(String key, Long value) {
		this.put(key, String.valueOf(value));
	}

	public void put(String key, Double value) {
		this.put(key, String.valueOf(value));
	}

	public void put(String key, Float value) {
		this.put(key, String.valueOf(value));
	}

	public void put(String key, Boolean value) {
		this.put(key, String.valueOf(value));
	}

}
