/*
 * Calls the Karza ITR endpoints for the controller's two operations, or returns a canned body when
 * the config flag asks for a mock. Each method serializes its DTO to JSON and builds the URL from
 * two config entries. In mock mode it fills ResponseDetails from MockItrResponse with code 200.
 * Otherwise it passes the JSON through encryptDecrypt, posts it with the headers from creds on a
 * RestTemplate from the factory, and lets encryptDecrypt fill the result body from the reply. The
 * config map is built once at startup and read on every call, and any failure leaves as a
 * RestTemplateRemoteException.
 */
package com.ng.integrations.karza.itr.client;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ng.integrations.commons.dto.ResponseDetails;
import com.ng.integrations.commons.exception.RestTemplateRemoteException;
import com.ng.integrations.commons.rest.RestTemplateFactory;
import com.ng.integrations.commons.utilities.FintechConfigurationProperties;
import com.ng.integrations.karza.commons.KarzaCreds;
import com.ng.integrations.karza.commons.KarzaEncryptionDecryption;
import com.ng.integrations.karza.itr.constants.ItrConstants;
import com.ng.integrations.karza.itr.dto.ItrAccessVerificationDTO;
import com.ng.integrations.karza.itr.dto.ItrAuthenticationDTO;
import com.ng.integrations.karza.itr.mock.MockItrResponse;

import java.io.IOException;
import java.net.URI;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

@Component
public class KarzaItrClient {
    private static final Logger log = LoggerFactory.getLogger(KarzaItrClient.class);
    /**
     * Holds each config row whose name starts with "karza.itr", keyed by full name; it supplies
     * the mock flag and both halves of each URL.
     */
    @Qualifier("FintechKarzaItrConfigurationProperties")
    @Autowired
    private FintechConfigurationProperties configMap;

    /**
     * Factory built over the same ITR config; each call asks it for a template, passing the ITR
     * prefix.
     */
    @Qualifier("RestTemplateFactoryKarzaItr")
    @Autowired
    private RestTemplateFactory restTemplateFactory;

    @Autowired
    private KarzaCreds creds;

    @Autowired
    private KarzaEncryptionDecryption encryptDecrypt;
    
    /**
     * Returns the access-verification result together with its HTTP status code, which the
     * controller turns into its own response.
     */
    public ResponseDetails itrAccessVerification(ItrAccessVerificationDTO body, Map<String, String> headers) throws IOException {
        log.debug("Entering KarzaItrClient : itrAccessVerification");
        try {
            ResponseDetails rd = new ResponseDetails();
            String json_body = null;
            ResponseEntity<String> response = null;
            json_body = new ObjectMapper().writeValueAsString(body);
            String base_url = configMap.getMap().get(ItrConstants.KARZA_ITR_TEST_BASE_URL);
            String api_url = configMap.getMap().get(ItrConstants.KARZA_ITR_ACCESS_VERIFY_API_URL);
            // Joined with no separator added: base "a/" and path "b" give "a/b".
            String url = base_url + api_url;

            // Only the exact string "true" selects the mock; the DTO is still serialized first,
            // but nothing is sent and the status is set to 200 by hand.
            if (configMap.getMap().get(ItrConstants.KARZA_ITR_MOCK_FLAG).equals("true")) {
                rd.setBody(new MockItrResponse().getMockResponse(ItrConstants.ItrAccessVerification));
                rd.setResponseCode(200);
            } else {
                log.debug("url :" + url);
                // The remote API receives the payload produced by encryptDecrypt, not the raw
                // JSON.
                String encryptedBody = encryptDecrypt.populateKarzaRequestBody(json_body);
                log.debug("body: " + encryptedBody);
                HttpHeaders requestHeaders = creds.addCreds();
                HttpEntity<String> entity = new HttpEntity<String>(encryptedBody, requestHeaders);
                RestTemplate restTemplate = restTemplateFactory.createRestTemplate(ItrConstants.KARZA_ITR_FINTECH_CONFIG_NAME_BASE);

                // The URI is parsed from the joined string, so a malformed URL fails here with
                // URISyntaxException and is mapped to BAD_REQUEST below.
                response = restTemplate.postForEntity(new URI(url), entity, String.class);
                
                log.debug("request_body: ");
    			// encryptDecrypt reads the reply text and stores the result on rd; the status code
    			// is copied afterwards from the HTTP response itself.
    			encryptDecrypt.populateKarzaBodyFromResponse(rd, response.getBody());
    			
                rd.setResponseCode(response.getStatusCodeValue());
            }
            log.debug("Exiting KarzaItrClient: itrAccessVerification");
            return rd;
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof RestTemplateRemoteException) {
                log.debug("error:  " + e.getMessage());
                throw new RestTemplateRemoteException(((RestTemplateRemoteException) e).getStatusCode(), e.getMessage());
            } else {
                throw new RestTemplateRemoteException(HttpStatus.BAD_REQUEST, e.getMessage());
            }
        }


    }

    /**
     * Same flow as itrAccessVerification, differing only in the DTO, the config key for the API
     * path and the mock key.
     */
    public ResponseDetails itrAuthenticate(ItrAuthenticationDTO body, Map<String, String> headers) throws IOException {
        log.debug("Entering KarzaItrClient : itrAuthenticate");
        try {
            ResponseDetails rd = new ResponseDetails();
            String json_body = null;
            ResponseEntity<String> response = null;
            json_body = new ObjectMapper().writeValueAsString(body);
            String base_url = configMap.getMap().get(ItrConstants.KARZA_ITR_TEST_BASE_URL);
            String api_url = configMap.getMap().get(ItrConstants.KARZA_ITR_AUTHENTICATE_API_URL);
            String url = base_url + api_url;

            if (configMap.getMap().get(ItrConstants.KARZA_ITR_MOCK_FLAG).equals("true")) {
                rd.setBody(new MockItrResponse().getMockResponse(ItrConstants.ItrAuthentication));
                rd.setResponseCode(200);
            } else {
                log.debug("url :" + url);
                String encryptedBody = encryptDecrypt.populateKarzaRequestBody(json_body);
                log.debug("body: " + encryptedBody);
                HttpHeaders requestHeaders = creds.addCreds();
                HttpEntity<String> entity = new HttpEntity<String>(encryptedBody, requestHeaders);
                RestTemplate restTemplate = restTemplateFactory.createRestTemplate(ItrConstants.KARZA_ITR_FINTECH_CONFIG_NAME_BASE);

                response = restTemplate.postForEntity(new URI(url), entity, String.class);
                
                log.debug("request_body: ");
    			encryptDecrypt.populateKarzaBodyFromResponse(rd, response.getBody());
    			
                rd.setResponseCode(response.getStatusCodeValue());
            }
            log.debug("Exiting KarzaItrClient: itrAuthenticate");
            return rd;
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof RestTemplateRemoteException) {
                log.debug("error:  " + e.getMessage());
                throw new RestTemplateRemoteException(((RestTemplateRemoteException) e).getStatusCode(), e.getMessage());
            } else {
                throw new RestTemplateRemoteException(HttpStatus.BAD_REQUEST, e.getMessage());
            }
        }


    }

}
