/*
 * Builds a RestTemplate for one named configuration, reading optional HTTP proxy settings from the
 * shared key map under a given prefix. The error handler turns any remote error status into a
 * RestTemplateRemoteException that carries that status and the error body.
 * RestTemplateRemoteExceptionHandler then maps the exception back to a reply with the same status.
 */
package com.ng.integrations.commons.rest;

import com.ng.integrations.commons.exception.RestTemplateRemoteException;
import com.ng.integrations.commons.utilities.FintechConfigurationProperties;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.util.StreamUtils;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.RestTemplate;

public class RestTemplateFactory {
	private static final Logger log = LoggerFactory.getLogger(RestTemplateFactory.class);

	private final RestTemplateBuilder builder;

	private final FintechConfigurationProperties configMap;

	public RestTemplateFactory(RestTemplateBuilder builder, FintechConfigurationProperties configMap) {
		this.builder = builder;
		this.configMap = configMap;
	}

	/**
	 * configNameBase is a key prefix: with "karza.itr", the keys read are karza.itr.proxy.enabled,
	 * karza.itr.proxy.host and karza.itr.proxy.port.
	 */
	public RestTemplate createRestTemplate(String configNameBase) {
		Map<String, String> map = configMap.getMap();
		SimpleClientHttpRequestFactory requestFactory = new SimpleClientHttpRequestFactory();
		// without streaming, so that HttpURLConnection hands a 401 on instead of failing to retry it
		requestFactory.setOutputStreaming(false);
		// Only the exact string true turns the proxy on, so an absent key or TRUE leaves it off;
		// once it is on, a missing or non-numeric port makes parseInt throw NumberFormatException.
		if ("true".equals(map.get(configNameBase + ".proxy.enabled"))) {
			String host = map.get(configNameBase + ".proxy.host");
			int port = Integer.parseInt(map.get(configNameBase + ".proxy.port"));
			log.debug("proxy: " + host + ":" + port);
			requestFactory.setProxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port)));
		}
		return builder.requestFactory(() -> requestFactory).errorHandler(new DefaultResponseErrorHandler() {
			@Override
			public void handleError(ClientHttpResponse response) throws IOException {
				// DefaultResponseErrorHandler calls this only for 4xx and 5xx statuses; the whole
				// body is read as UTF-8 before the exception is thrown.
				throw new RestTemplateRemoteException(response.getStatusCode(),
						StreamUtils.copyToString(response.getBody(), StandardCharsets.UTF_8));
			}
		}).build();
	}
}
