/*
 * Stores the request and response text of one call, linked to its event row.
 */
package com.ng.integrations.event.utility;

import com.ng.integrations.event.model.Events;
import com.ng.integrations.event.model.ReqResLog;
import com.ng.integrations.event.repo.ReqResLogRepository;

import java.time.LocalDateTime;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ReqResLogUtility {
	@Autowired
	private ReqResLogRepository repository;

	public void saveReqRes(Events event, String request, String response) {
		ReqResLog log = new ReqResLog();
		// The event must already be saved: an unsaved event has a null id, and the log row would
		// then point to no event.
		log.setEventId(event.getId());
		log.setRequest(request);
		log.setResponse(response);
		log.setCreatedAt(LocalDateTime.now());
		repository.save(log);
	}
}
