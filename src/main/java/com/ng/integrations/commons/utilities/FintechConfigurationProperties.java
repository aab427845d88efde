/*
 * Holds configuration as a flat map from dotted key to string value.
 */
package com.ng.integrations.commons.utilities;

import java.util.Map;

import lombok.Data;

@Data
public class FintechConfigurationProperties {
	private Map<String, String> map;
}
