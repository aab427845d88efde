/*
 * Serves canned JSON bodies from classpath resources in place of live responses. Each public
 * method opens one resource, reads it line by line through a buffered reader and returns the lines
 * joined with no separator, so line breaks in the file are dropped. Three methods use fixed
 * resource names and getMockResponse builds the name from its argument. No state is shared between
 * calls.
 */
package com.ng.integrations.karza.itr.mock;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;

public class MockItrResponse {

	public String uploadBankStatementMock() throws IOException {
		String mock = null;
		// The resource is looked up at the classpath root and must exist there for the read below
		// to succeed.
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("BSAUploadResponse.json");) {

			StringBuilder sb = new StringBuilder();

			// InputStreamReader without a charset decodes with the platform default charset.
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(in), 65728)) {
				String line = null;
				while ((line = reader.readLine()) != null) {
					// Line terminators are not appended, so a multi-line file comes back as one
					// line.
					sb.append(line);
				}

			}
			mock = sb.toString();
		}
		return mock;
	}

	public String getBSAReport() throws IOException {
		String mock = null;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("BSA_Report_retail.json");) {

			StringBuilder sb = new StringBuilder();

			try (BufferedReader reader = new BufferedReader(new InputStreamReader(in), 65728)) {
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}

			}
			mock = sb.toString();
		}
		return mock;
	}

	public String getMockReferenceId() throws IOException {
		String mock = null;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("BSAReferenceId.json");) {

			StringBuilder sb = new StringBuilder();

			try (BufferedReader reader = new BufferedReader(new InputStreamReader(in), 65728)) {
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}

			}
			mock = sb.toString();
		}
		return mock;
	}

	public String getMockResponse(String api_name) throws IOException {
		String mock = null;
		// The resource name is the argument plus ".json", for example "panVerify" resolves to
		// "panVerify.json" at the classpath root.
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(api_name + ".json");) {

			StringBuilder sb = new StringBuilder();

			try (BufferedReader reader = new BufferedReader(new InputStreamReader(in), 65728)) {
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}

			}
			mock = sb.toString();
		}
		return mock;
	}

	private static String readFileAsString(String file) throws Exception {
		return new String(Files.readAllBytes(Paths.get(file)));
	}
}
