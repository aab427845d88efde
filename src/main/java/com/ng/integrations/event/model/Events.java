/*
 * A JPA entity for one outbound call: who asked for it, against which API and vendor, how it was
 * made and how it ended.
 */
package com.ng.integrations.event.model;

import java.time.LocalDateTime;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

@Data
@Entity
@Table(name = "events")
public class Events {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String apiName;

	private String referenceId;

	private String workitemId;

	private String vendor;

	private String tenantId;

	private String status;

	/**
	 * Boxed so that it can stay null when no status was received, as happens with a failure that
	 * is not remote.
	 */
	private Integer responseCode;

	private String errorMessage;

	private String callType;

	private LocalDateTime createdAt;
}
