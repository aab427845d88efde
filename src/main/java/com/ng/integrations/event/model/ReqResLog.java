/*
 * A JPA entity that stores the request and response text of one call in req_res_log.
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
@Table(name = "req_res_log")
public class ReqResLog {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * A plain id of the owning Events row, not a mapped relation, so it is set only from an event
	 * that has already been saved.
	 */
	private Long eventId;

	private String request;

	private String response;

	private LocalDateTime createdAt;
}
