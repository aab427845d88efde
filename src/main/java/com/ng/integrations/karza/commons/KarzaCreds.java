/*
 * Builds JSON request headers that carry the API key from the karza.api.key property.
 */
package com.ng.integrations.karza.commons;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;

@Component
public class KarzaCreds {
	@Value("${karza.api.key}")
	private String karzaKey;

	public HttpHeaders addCreds() {
		// A new HttpHeaders object is built on each call, so a caller can add headers without
		// affecting other requests.
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		headers.set("x-karza-key", karzaKey);
		return headers;
	}
}
