/*
 * Fills in an event's outcome fields from either a reply or an exception, and marks its status
 * SUCCESS or FAILED.
 */
package com.ng.integrations.commons.utilities;

import com.ng.integrations.commons.dto.ResponseDetails;
import com.ng.integrations.commons.exception.RestTemplateRemoteException;
import com.ng.integrations.event.model.Events;

public class CommonUtility {
	public static final String SUCCESS = "SUCCESS";
	public static final String FAILED = "FAILED";

	public static void setResponseEvent(Events event, ResponseDetails response, String callType) {
		event.setResponseCode(response.getResponseCode());
		// Integer division keeps only the hundreds digit: 200 and 299 both give 2 and SUCCESS,
		// while 401 gives 4 and FAILED.
		event.setStatus(response.getResponseCode() / 100 == 2 ? SUCCESS : FAILED);
		event.setCallType(callType);
	}

	public static void setErrorResponseEvent(Events event, Exception e, String callType) {
		// Only remote errors carry a status, so any other exception leaves responseCode as it was,
		// which may be null.
		if (e instanceof RestTemplateRemoteException) {
			event.setResponseCode(((RestTemplateRemoteException) e).getStatusCode().value());
		}
		event.setStatus(FAILED);
		event.setErrorMessage(e.getMessage());
		event.setCallType(callType);
	}
}
