/*
 * Thin static wrappers over fastjson that turn JSON text into one object or a typed list, and
 * objects back into text.
 */
package com.jallara.Util;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class JSONUtils {
	
	public static Object parseObject(String data,Class c) {
		return JSON.parseObject(data,c);
		
	}

	public static String toJSONString(Object obj) {
		return JSON.toJSONString(obj);
	}

	public static <T> List<T> parseObjectList(String data, Class<T> c) {
		return JSON.parseArray(data,c);
	}
	
}
