/*
 * Fetches instance metadata once, when Spring finishes injecting this bean, and serves it from an
 * in-memory map. Startup makes two blocking GETs against the configured base address. The first
 * gets the identity document, parsed as JSON and merged into the map. The second gets the public
 * host name, kept in a field and under the key public-hostname.
 */
package com.garneto.services;

import com.ning.http.client.AsyncHttpClient;
import com.garneto.json.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class DefaultInstanceMetaDataService implements InstanceMetaDataService, InitializingBean {

    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultInstanceMetaDataService.class);

    /**
     * Filled only during afterPropertiesSet, and getMetaData hands out this same map rather than a
     * copy.
     */
    private final Map<String, Object> metaData = new HashMap<>();

    @Autowired
    private AsyncHttpClient asyncHttpClient;

    /**
     * Base address of the instance metadata service, without a trailing slash.
     */
    @Value("${instance_metadata_url:http://169.254.169.254}")
    String metaDataUrl;

    private String publicHostName;

    @Override
    public Map<String, Object> getMetaData() {
        return metaData;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        try {
            AsyncHttpClient.BoundRequestBuilder builder = asyncHttpClient.prepareGet(metaDataUrl + "/latest/dynamic/instance-identity/document/");
            String responseBody = builder.execute().get().getResponseBody();
            Map<String, Object> map = JsonUtils.asMap(responseBody);

            // A null parse result leaves the map untouched, but the host-name request still runs.
            if (null != map) {
                metaData.putAll(map);
            }

            builder = asyncHttpClient.prepareGet(metaDataUrl + "/latest/meta-data/public-hostname");

            publicHostName = builder.execute().get().getResponseBody();

            metaData.put("public-hostname", publicHostName);

        } catch (Throwable t) {
            LOGGER.error("Failed to query meta data", t);
        }
    }

    public String getPublicHostName() {
        return publicHostName;
    }
}
