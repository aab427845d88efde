/*
 * Request body for ITR authentication: @NotEmpty on both fields makes @Valid reject null or empty
 * values, and the client serializes it to JSON.
 */
package com.ng.integrations.karza.itr.dto;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@ToString
public class ItrAuthenticationDTO
{
	@NotNull @NotEmpty
	private String ack;
	
	@NotNull @NotEmpty
	private String consent;
}
