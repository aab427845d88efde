/*
 * Builds an unsaved Events row holding the caller's identity fields and the current local time;
 * status, response code and call type stay null until CommonUtility fills them in.
 */
package com.ng.integrations.event.utility;

import com.ng.integrations.event.model.Events;

import java.time.LocalDateTime;

public class EventEntityPopulator {

	public static Events createEntityRecord(String apiName, String referenceId, String workitemId, String vendor,
			String tenantId) {
		Events event = new Events();
		event.setApiName(apiName);
		event.setReferenceId(referenceId);
		event.setWorkitemId(workitemId);
		event.setVendor(vendor);
		event.setTenantId(tenantId);
		event.setCreatedAt(LocalDateTime.now());
		return event;
	}
}
