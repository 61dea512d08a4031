/*
 * Wraps one shared Gson instance that maps JSON text to objects or to lists of objects.
 */
package com.daldemex.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public final class JsonUtil {
	
	private static Gson gson;
	
	static {
		gson = new Gson();
	}
	
	/** 将一个 JSON 格式字符串转换成指定类的实例 */
	public static <T> T fromJson(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
		
	}
	
	/** 将一个 JSON 格式数组转换成 List<指定类> 的实例 */
	public static List listFromJson(String json, Class clazz) {
		List list = new ArrayList();
		try {
			JsonParser parser = new JsonParser();
			// Each element is turned back into text and mapped on its own. Input that isn't a JSON
			// array throws IllegalStateException here, which yields an empty list.
			JsonArray array = parser.parse(json).getAsJsonArray();
			for (JsonElement element : array) {
				String str = element.toString();
				list.add(gson.fromJson(str, clazz));
			}
		} catch (IllegalStateException e) {}
		return list;
	}

}
