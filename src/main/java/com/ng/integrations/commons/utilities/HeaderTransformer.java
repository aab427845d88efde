package com.ng.integrations.commons.utilities;

import java.util.Map;
import java.util.TreeMap;

import org.springframework.http.HttpHeaders;

public class HeaderTransformer {

	/** One value per header, looked up whatever the case of its name. */
	public static Map<String, String> transform(HttpHeaders httpHeaders) {
		Map<String, String> headerMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		for (String name : httpHeaders.keySet()) {
			// A repeated header keeps only its first value.
			headerMap.put(name, httpHeaders.getFirst(name));
		}
		return headerMap;
	}
}
