/*
 * Wraps each ITR client call with audit records. Each method saves a new event row before calling
 * the client, updates that same row with either the response or the error, then stores the
 * serialized request alongside the response or error message. Any failure in the client call or in
 * the success-path bookkeeping is rethrown as RestTemplateRemoteException, keeping the remote
 * status when there is one.
 */
package com.ng.integrations.karza.itr.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ng.integrations.commons.dto.ResponseDetails;
import com.ng.integrations.commons.exception.RestTemplateRemoteException;
import com.ng.integrations.commons.utilities.CommonUtility;
import com.ng.integrations.event.model.Events;
import com.ng.integrations.event.repo.EventRepository;
import com.ng.integrations.event.utility.EventEntityPopulator;
import com.ng.integrations.event.utility.ReqResLogUtility;
import com.ng.integrations.karza.itr.client.KarzaItrClient;
import com.ng.integrations.karza.itr.dto.ItrAccessVerificationDTO;
import com.ng.integrations.karza.itr.dto.ItrAuthenticationDTO;

import java.io.IOException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
public class ItrServiceImpl implements ItrService {

	/**
	 * logger
	 */
	private final static Logger log = LoggerFactory.getLogger(ItrServiceImpl.class);

	/**
	 * Persists the event rows that track each call's state.
	 */
	@Autowired
	private EventRepository events_dao;

	@Autowired
	private ReqResLogUtility reqResLog;

	/**
	 * Performs the remote calls; this class adds only event tracking and error mapping around it.
	 */
	@Autowired
	private KarzaItrClient itrClient;

	@Override
	public ResponseDetails itrAccessVerification(ItrAccessVerificationDTO body, Map<String, String> headers)
			throws IOException {
		log.debug("Entering ItrServiceImpl : itrAccessVerification");

		// The workitemid and tenantId headers feed the event; absent keys pass null, while a null
		// map throws before any record is made.
		Events event_obj = EventEntityPopulator.createEntityRecord("ItrAccessVerification", null,
				headers.get("workitemid"), "Karza", headers.get("tenantId"));
		// The saved entity is reassigned so later updates act on the persisted row rather than the
		// unsaved copy.
		event_obj = events_dao.save(event_obj);

		ResponseDetails response_details = new ResponseDetails();

		try {
			response_details = itrClient.itrAccessVerification(body, headers);
			// Records the successful response on the event under the "async" label before the row
			// is saved again.
			CommonUtility.setResponseEvent(event_obj, response_details, "async");
			events_dao.save(event_obj);

			// Request and response are both serialized to JSON text here, so a body that Jackson
			// cannot serialize sends control to the error path.
			reqResLog.saveReqRes(event_obj, new ObjectMapper().writeValueAsString(body),
					new ObjectMapper().writeValueAsString(response_details));

			log.debug("Exiting ItrServiceImpl : itrAccessVerification");

			return response_details;

		} catch (Exception e) {
			e.printStackTrace();
			// The same event row created before the call is marked as failed, so each call leaves
			// exactly one event whatever the outcome.
			CommonUtility.setErrorResponseEvent(event_obj, e, "async");
			events_dao.save(event_obj);

			reqResLog.saveReqRes(event_obj, new ObjectMapper().writeValueAsString(body), e.getMessage());

			if (e instanceof RestTemplateRemoteException) {
				log.debug("error:  " + e.getMessage());
				// A remote failure is rebuilt with its original status code and message, so
				// callers see the upstream status.
				throw new RestTemplateRemoteException(((RestTemplateRemoteException) e).getStatusCode(),
						e.getMessage());

			} else {
				// Any other exception, such as a serialization or null-pointer failure, is
				// reported as BAD_REQUEST with its message.
				throw new RestTemplateRemoteException(HttpStatus.BAD_REQUEST, e.getMessage());
			}
		}
	}

	@Override
	public ResponseDetails itrAuthenticate(ItrAuthenticationDTO body, Map<String, String> headers) throws IOException {
		log.debug("Entering ItrServiceImpl : itrAuthenticate");

		// Same flow as itrAccessVerification, only under the "ItrAuthentication" event name and
		// calling the authenticate endpoint.
		Events event_obj = EventEntityPopulator.createEntityRecord("ItrAuthentication", null,
				headers.get("workitemid"), "Karza", headers.get("tenantId"));
		event_obj = events_dao.save(event_obj);

		ResponseDetails response_details = new ResponseDetails();

		try {
			response_details = itrClient.itrAuthenticate(body, headers);
			CommonUtility.setResponseEvent(event_obj, response_details, "async");
			events_dao.save(event_obj);

			reqResLog.saveReqRes(event_obj, new ObjectMapper().writeValueAsString(body),
					new ObjectMapper().writeValueAsString(response_details));

			log.debug("Exiting ItrServiceImpl : itrAuthenticate");

			return response_details;

		} catch (Exception e) {
			e.printStackTrace();
			CommonUtility.setErrorResponseEvent(event_obj, e, "async");
			events_dao.save(event_obj);

			reqResLog.saveReqRes(event_obj, new ObjectMapper().writeValueAsString(body), e.getMessage());

			if (e instanceof RestTemplateRemoteException) {
				log.debug("error:  " + e.getMessage());
				throw new RestTemplateRemoteException(((RestTemplateRemoteException) e).getStatusCode(),
						e.getMessage());

			} else {
				throw new RestTemplateRemoteException(HttpStatus.BAD_REQUEST, e.getMessage());
			}
		}
	}

}
