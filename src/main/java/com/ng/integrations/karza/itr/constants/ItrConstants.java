/*
 * Names shared by the ITR code: the two operation keys passed to MockItrResponse and the
 * config-row names read from the map. Every config key begins with the "karza.itr" prefix, so the
 * startup prefix query loads them all.
 */
package com.ng.integrations.karza.itr.constants;

public class ItrConstants {

    public static final String ItrAccessVerification = "ItrAccessVerification";
    public static final String ItrAuthentication = "ItrAuthentication";
    public static final String ITRName = "Karza";

    public static final String KARZA_ITR_FINTECH_CONFIG_NAME_BASE = "karza.itr";
    public static final String KARZA_ITR_MOCK_FLAG = "karza.itr.mock_flag";
    public static final String KARZA_ITR_BASE_URL = "karza.itr.base_url";
	public static final String KARZA_ITR_TEST_BASE_URL = "karza.itr.test_base_url";
    public static final String KARZA_ITR_ACCESS_VERIFY_API_URL = "karza.itr.access_verify";
    public static final String KARZA_ITR_AUTHENTICATE_API_URL = "karza.itr.itr_authenticate";
    public static final String KARZA_ITR_PROXY_ENABLED = "karza.itr.proxy.enabled";


}
