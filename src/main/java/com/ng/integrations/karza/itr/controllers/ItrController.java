/*
 * Exposes two POST endpoints that validate their DTO, turn the request headers into a map and
 * delegate to the ITR service. On a 200 result the string form of the body is parsed into a
 * generic JSON value, so it is emitted as nested JSON instead of a quoted string. Any other code
 * passes the body through unchanged. The reply's HTTP status mirrors the code stored in
 * ResponseDetails.
 */
package com.ng.integrations.karza.itr.controllers;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ng.integrations.commons.dto.ResponseDetails;
import com.ng.integrations.commons.utilities.HeaderTransformer;
import com.ng.integrations.karza.itr.dto.ItrAccessVerificationDTO;
import com.ng.integrations.karza.itr.dto.ItrAuthenticationDTO;
import com.ng.integrations.karza.itr.service.ItrServiceImpl;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = {"Karza ITR APIs"}, value = "Karza ITR APIs")
public class ItrController {
    private static final Logger log = LoggerFactory.getLogger(ItrController.class);

    @Autowired
    private ItrServiceImpl itrService;

    // @Valid rejects a body whose pan or consent is null or empty before this method runs.
    @ApiOperation(value = "Karza ITR E-Filling Access API")
    @PostMapping(value = { "/v2/itr/itr-efiling-access" }, produces = { "application/json" })
    public ResponseEntity<ResponseDetails> itrAccessVerification(@Valid @RequestBody ItrAccessVerificationDTO body, 
    		@RequestHeader HttpHeaders httpHeaders) throws IOException,
			IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		log.debug("Entering ItrController :itrAccessVerification");
		Map<String, String> headerMap = HeaderTransformer.transform(httpHeaders);

		ResponseDetails response = itrService.itrAccessVerification(body, headerMap);
		if (response.getResponseCode() == 200) {
			// A body that is not valid JSON makes readValue throw, and that exception propagates
			// out of this method.
			response.setBody(new ObjectMapper().readValue(response.getBody().toString(), Object.class));
		}
        log.debug("Exiting ItrController :itrAccessVerification");

        // HttpStatus.valueOf throws IllegalArgumentException for a code with no matching enum
        // constant, so the service must report a standard status.
        return new ResponseEntity<ResponseDetails>(response, HttpStatus.valueOf(response.getResponseCode()));
    }
    
    // Same handling as itrAccessVerification; here @Valid requires ack and consent.
    @ApiOperation(value = "Karza ITR Authentication API")
    @PostMapping(value = { "/v2/itr" }, produces = { "application/json" })
    public ResponseEntity<ResponseDetails> itrAuthenticate(@Valid @RequestBody ItrAuthenticationDTO body, 
    		@RequestHeader HttpHeaders httpHeaders) throws IOException,
			IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		log.debug("Entering ItrController :itrAuthenticate");
		Map<String, String> headerMap = HeaderTransformer.transform(httpHeaders);

		ResponseDetails response = itrService.itrAuthenticate(body, headerMap);
		if (response.getResponseCode() == 200) {
			response.setBody(new ObjectMapper().readValue(response.getBody().toString(), Object.class));
		}
        log.debug("Exiting ItrController :itrAuthenticate");

        return new ResponseEntity<ResponseDetails>(response, HttpStatus.valueOf(response.getResponseCode()));
    }

}
