/*
 * Drives the ITR endpoints through MockMvc against two local HTTP servers started from the
 * KarzaItrStub class. Each test starts in live mode, pointed at the server that accepts this
 * service's key. A test may then switch the shared configuration map to mock mode, to the other
 * server or to a proxy. Results are checked both in the JSON reply and in the Events and ReqResLog
 * rows that the call leaves behind.
 */
package com.ng.integrations.karza.itr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ng.integrations.commons.utilities.FintechConfigurationProperties;
import com.ng.integrations.event.model.Events;
import com.ng.integrations.event.model.ReqResLog;
import com.ng.integrations.event.repo.EventRepository;
import com.ng.integrations.event.repo.ReqResLogRepository;

import java.net.ServerSocket;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.domain.Sort;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

@SpringBootTest
@AutoConfigureMockMvc
class ItrControllerTest {
	private static final String ACCESS = "/v2/itr/itr-efiling-access";
	private static final String AUTHENTICATE = "/v2/itr";

	// the stand-in for Karza from stubs/, with this service's key, and one with another key
	private static int karzaPort;
	private static int otherKeyKarzaPort;

	@Autowired
	private MockMvc mvc;

	@Qualifier("FintechKarzaItrConfigurationProperties")
	@Autowired
	private FintechConfigurationProperties configMap;

	@Autowired
	private EventRepository events;

	@Autowired
	private ReqResLogRepository reqResLogs;

	@BeforeAll
	static void startKarzaStandIns() throws Exception {
		karzaPort = startKarza("karza-local-key");
		otherKeyKarzaPort = startKarza("another-key");
	}

	private static int startKarza(String key) throws Exception {
		int port;
		// Binding port 0 lets the OS choose a free port, and the socket is closed so that the
		// server can bind that port next.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// Loaded by name, so the class must be on the test classpath; its main takes the port and
		// then the key, and keeps its default secret.
		Class.forName("KarzaItrStub").getMethod("main", String[].class)
				.invoke(null, (Object) new String[] { String.valueOf(port), key });
		return port;
	}

	@BeforeEach
	void liveMode() {
		Map<String, String> map = configMap.getMap();
		map.put("karza.itr.mock_flag", "false");
		map.put("karza.itr.proxy.enabled", "false");
		map.put("karza.itr.test_base_url", "http://localhost:" + karzaPort);
	}

	private ResultActions call(String path, String json) throws Exception {
		// Every call sends the same work-item and tenant headers, which the event assertions
		// expect to find recorded.
		return mvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).header("WorkItemId", "wi-7")
				.header("TENANTID", "tenant-3").content(json));
	}

	private Events lastEvent() {
		// The newest event is the one with the highest identity id; get(0) throws if no event
		// exists.
		return events.findAll(Sort.by(Sort.Direction.DESC, "id")).get(0);
	}

	@Test
	void accessVerificationInMockModeAnswersItsMockAndRecordsTheCall() throws Exception {
		// In mock mode the reply carries a fixed request id, and the call is still recorded as an
		// event.
		configMap.getMap().put("karza.itr.mock_flag", "true");
		call(ACCESS, "{\"pan\":\"ABCDE1234F\",\"consent\":\"Y\"}").andExpect(status().isOk())
				.andExpect(jsonPath("$.body.requestId").value("mock-itr-access-0001"));

		Events event = lastEvent();
		assertEquals("ItrAccessVerification", event.getApiName());
		assertEquals("wi-7", event.getWorkitemId());
		assertEquals("tenant-3", event.getTenantId());
		assertEquals("SUCCESS", event.getStatus());
		// The latest log row must point at the latest event and hold the mock reply text.
		ReqResLog log = reqResLogs.findAll(Sort.by(Sort.Direction.DESC, "id")).get(0);
		assertEquals(event.getId(), log.getEventId());
		assertTrue(log.getResponse().contains("mock-itr-access-0001"), log.getResponse());
	}

	@Test
	void authenticationInMockModeAnswersItsMock() throws Exception {
		configMap.getMap().put("karza.itr.mock_flag", "true");
		call(AUTHENTICATE, "{\"ack\":\"123456789012345\",\"consent\":\"Y\"}").andExpect(status().isOk())
				.andExpect(jsonPath("$.body.requestId").value("mock-itr-auth-0001"));
	}

	@Test
	void emptyPanOrAckIsRejected() throws Exception {
		// An empty pan and a missing ack must both give 400 here, in live mode, because mock_flag
		// is false.
		call(ACCESS, "{\"pan\":\"\",\"consent\":\"Y\"}").andExpect(status().isBadRequest());
		call(AUTHENTICATE, "{\"consent\":\"Y\"}").andExpect(status().isBadRequest());
	}

	@Test
	void accessVerificationReturnsKarzasAnswerForTheInput() throws Exception {
		// Two inputs with different pans and consents show that the reply echoes the input:
		// consent Y gives ACCESS_GRANTED, and N gives CONSENT_REQUIRED.
		call(ACCESS, "{\"pan\":\"ABCDE1234F\",\"consent\":\"Y\"}").andExpect(status().isOk())
				.andExpect(jsonPath("$.body.result.pan").value("ABCDE1234F"))
				.andExpect(jsonPath("$.body.result.status").value("ACCESS_GRANTED"));
		call(ACCESS, "{\"pan\":\"PQRST6789Z\",\"consent\":\"N\"}").andExpect(status().isOk())
				.andExpect(jsonPath("$.body.result.pan").value("PQRST6789Z"))
				.andExpect(jsonPath("$.body.result.status").value("CONSENT_REQUIRED"));
	}

	@Test
	void authenticationReturnsKarzasAnswerForTheInput() throws Exception {
		call(AUTHENTICATE, "{\"ack\":\"111222333444555\",\"consent\":\"Y\"}").andExpect(status().isOk())
				.andExpect(jsonPath("$.body.result.ack").value("111222333444555"))
				.andExpect(jsonPath("$.body.result.status").value("AUTHENTICATED"));
		call(AUTHENTICATE, "{\"ack\":\"999888777666555\",\"consent\":\"N\"}").andExpect(status().isOk())
				.andExpect(jsonPath("$.body.result.ack").value("999888777666555"))
				.andExpect(jsonPath("$.body.result.status").value("CONSENT_REQUIRED"));
	}

	@Test
	void karzaRefusingTheKeyReachesTheCallerAs401AndFailsTheEvent() throws Exception {
		// This server expects a different key and answers 401; RestTemplateFactory's error handler
		// turns that into a RestTemplateRemoteException, the advice returns 401, and the event is
		// expected to be FAILED with code 401.
		configMap.getMap().put("karza.itr.test_base_url", "http://localhost:" + otherKeyKarzaPort);
		call(AUTHENTICATE, "{\"ack\":\"111222333444555\",\"consent\":\"Y\"}").andExpect(status().isUnauthorized());

		Events event = lastEvent();
		assertEquals("FAILED", event.getStatus());
		assertEquals(401, event.getResponseCode());
	}

	@Test
	void callGoesThroughTheProxyWhenEnabled() throws Exception {
		Map<String, String> map = configMap.getMap();
		// The reserved .invalid name never resolves, so a 200 whose reply echoes the pan shows
		// that the request went through the proxy, which is the first server accepting
		// absolute-URI requests.
		map.put("karza.itr.test_base_url", "http://karza.invalid");
		map.put("karza.itr.proxy.enabled", "true");
		map.put("karza.itr.proxy.host", "localhost");
		map.put("karza.itr.proxy.port", String.valueOf(karzaPort));
		call(ACCESS, "{\"pan\":\"ABCDE1234F\",\"consent\":\"Y\"}").andExpect(status().isOk())
				.andExpect(jsonPath("$.body.result.pan").value("ABCDE1234F"));
	}
}
