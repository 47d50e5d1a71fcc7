/*
 * Holds what OAuthSigner needs. OAuthSigner reads consumerKey and consumerSecret directly through
 * package access and looks up "oauth_signature_method" in properties.
 */
package com.torrilia.brusselsairportguide.oauth.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The application's OAuth 1.0 credentials. The callback URL and the service provider are kept as
 * given and may be null; properties tune the signing, e.g. "oauth_signature_method".
 */
public class OAuthConsumer {

    final String callbackUrl;
    final String consumerKey;
    final String consumerSecret;
    final Object serviceProvider;
    private final Map<String, Object> properties = new HashMap<String, Object>();

    public OAuthConsumer(String callbackUrl, String consumerKey, String consumerSecret, Object serviceProvider) {
        this.callbackUrl = callbackUrl;
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
        this.serviceProvider = serviceProvider;
    }

    /**
     * A later call with the same name replaces the earlier value. Storing null makes the property
     * look unset to getProperty.
     */
    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    Object getProperty(String name) {
        return properties.get(name);
    }
}
