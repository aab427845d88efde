/*
 * Declares the two ITR calls, each taking a request body plus a header map and returning
 * ResponseDetails or throwing IOException.
 */
package com.ng.integrations.karza.itr.service;

import com.ng.integrations.commons.dto.ResponseDetails;
import com.ng.integrations.karza.itr.dto.ItrAccessVerificationDTO;
import com.ng.integrations.karza.itr.dto.ItrAuthenticationDTO;

import java.io.IOException;
import java.util.Map;

public interface ItrService {
	ResponseDetails itrAccessVerification(ItrAccessVerificationDTO body, Map<String, String> headers)
			throws IOException;

	ResponseDetails itrAuthenticate(ItrAuthenticationDTO body, Map<String, String> headers) throws IOException;
}
