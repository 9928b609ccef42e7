package com.cl.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CLJson {
	/**
	 * One shared Gson instance, created once in the static block.
	 */
	private static Gson gson = null;
	
	static {
		if (gson == null) {
			gson = new Gson();
		}
	}
	
	private CLJson(){}
	
	/**
	 * 将Json转换为实体
	 * @param jsonString json字符串
	 * @param clazz class
	 * @return 对象
	 */
	public static <T> T parseJsonToEntity(String jsonString, Class<T> clazz) {
		// Gson returns null for null input.
		return gson.fromJson(jsonString, clazz);
	}
	
	/**
	 * 将实体转换为json
	 * @param t 实体对象
	 * @return json字符串
	 */
	public static String parseEntityToJson(Object t) {
		return gson.toJson(t);
	}
	
	/**
	 * 将字符串转换为对象数组
	 * @param result 结果字符串
	 * @param clazz Class
	 * @return 对象列表
	 */
	public static <T> List<T> parseJsonToArray(String result,Class<T> clazz){
		return gson.fromJson(result,TypeToken.getParameterized(List.class, clazz).getType());
	}
	
	/**
	 * 将字符串转换为对象数组 （TypeToken可在CLJson<>中的T判断）
	 * @param result 结果字符串
	 * @param typeToken typeToken
	 * @return 对象列表
	 */
	public static <T> T parseJson(String result,TypeToken<T> typeToken) {
		// The full type comes from the caller's TypeToken, such as new TypeToken<List<User>>(){},
		// so element types survive erasure.
		return gson.fromJson(result, typeToken.getType());
	}
}
