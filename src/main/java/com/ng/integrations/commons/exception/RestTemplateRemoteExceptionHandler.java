/*
 * Turns each RestTemplateRemoteException that escapes a REST controller into a reply with that
 * same status, with the remote error body wrapped in ResponseDetails.
 */
package com.ng.integrations.commons.exception;

import com.ng.integrations.commons.dto.ResponseDetails;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

@RestControllerAdvice
public class RestTemplateRemoteExceptionHandler {
	private static final Logger log = LoggerFactory.getLogger(RestTemplateRemoteExceptionHandler.class);

	@ExceptionHandler(RestTemplateRemoteException.class)
	public ResponseEntity<ResponseDetails> handle(RestTemplateRemoteException e) {
		log.debug("remote error " + e.getStatusCode() + ": " + e.getMessage());
		ResponseDetails response = new ResponseDetails();
		response.setBody(e.getMessage());
		// Both the wrapper's responseCode and the HTTP status come from the exception, so a remote
		// 401 reaches the caller as 401 and carries the remote body as its body.
		response.setResponseCode(e.getStatusCode().value());
		return new ResponseEntity<ResponseDetails>(response, e.getStatusCode());
	}
}
