/*
 * Carries a reply body of any type together with its numeric HTTP status code.
 */
package com.ng.integrations.commons.dto;

import lombok.Data;

@Data
public class ResponseDetails {
	private Object body;

	private int responseCode;
}
