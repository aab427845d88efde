/*
 * An unchecked exception that carries the HTTP status of a failed remote call, with the remote
 * error body as its message, so a handler can map both back to a reply.
 */
package com.ng.integrations.commons.exception;

import org.springframework.http.HttpStatus;

public class RestTemplateRemoteException extends RuntimeException {
	private final HttpStatus statusCode;

	public RestTemplateRemoteException(HttpStatus statusCode, String message) {
		super(message);
		this.statusCode = statusCode;
	}

	public HttpStatus getStatusCode() {
		return statusCode;
	}
}
