/*
 * Builds the configuration map and the RestTemplate factory beans used by the ITR client. At
 * startup each stored config row whose name starts with "karza.itr" is copied into a map from name
 * to value. The factory bean is built from the injected builder and that same properties bean.
 */
package com.ng.integrations.karza.itr.config;

import com.ng.integrations.commons.rest.RestTemplateFactory;
import com.ng.integrations.commons.utilities.FintechConfigurationProperties;
import com.ng.integrations.event.model.FintechConfig;
import com.ng.integrations.event.repo.FintechConfigurationRepository;
import com.ng.integrations.karza.itr.constants.ItrConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class FintechKarzaItrConfigInitializerImpl {
    private static final Logger log = LoggerFactory.getLogger(FintechKarzaItrConfigInitializerImpl.class);
    @Autowired
    private FintechConfigurationRepository repository;
    @Autowired
    private RestTemplateBuilder builder;

    @Bean(name = "FintechKarzaItrConfigurationProperties")
    public FintechConfigurationProperties setFintechKarzaItrConfigurationProperties() {
        FintechConfigurationProperties configProperties = new FintechConfigurationProperties();
        List<FintechConfig> list = repository.findByNameStartsWith(ItrConstants.KARZA_ITR_FINTECH_CONFIG_NAME_BASE);
        log.debug("data returned from the select query for karza.itr is " + list.size());
        Map<String, String> map = new HashMap<>();
        for (FintechConfig item : list) {
            map.put(item.getName(), item.getValue());
        }
        configProperties.setMap(map);
        return configProperties;
    }

    @Bean(name = "RestTemplateFactoryKarzaItr")
    public RestTemplateFactory getRestTemplateFactory() {
        // Because the class is a full @Configuration, Spring intercepts this call and hands back
        // the existing properties bean instead of querying the repository again.
        return new RestTemplateFactory(builder, setFintechKarzaItrConfigurationProperties());
    }
}
