/*
 * A JPA entity for one configuration entry in fintech_config, keyed by its unique name.
 */
package com.ng.integrations.event.model;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

@Data
@Entity
@Table(name = "fintech_config")
public class FintechConfig {
	@Id
	private String name;

	private String value;
}
