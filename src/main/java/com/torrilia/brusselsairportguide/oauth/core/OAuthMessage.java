/*
 * Wraps the finished parameter map from OAuthSigner and renders it as an Authorization header
 * value.
 */
package com.torrilia.brusselsairportguide.oauth.core;

import java.util.Map;

/**
 * The oauth parameters of one signed request, oauth_signature last.
 */
public class OAuthMessage {

    private final Map<String, String> oauthParameters;

    OAuthMessage(Map<String, String> oauthParameters) {
        this.oauthParameters = oauthParameters;
    }

    /**
     * The value of the Authorization header, e.g. {@code OAuth oauth_consumer_key="...", ...,
     * oauth_signature="..."}; realm comes first when it is not null.
     */
    public String getAuthorizationHeader(String realm) throws OAuthException {
        StringBuilder header = new StringBuilder("OAuth ");
        if (realm != null) {
            header.append("realm=\"").append(realm).append("\", ");
        }
        boolean first = true;
        // Follows the map's own order, which is insertion order for the LinkedHashMap that
        // OAuthSigner builds, so oauth_signature comes out last.
        for (Map.Entry<String, String> parameter : oauthParameters.entrySet()) {
            if (!first) {
                header.append(", ");
            }
            first = false;
            // Names and values are percent-encoded ("a b" becomes "a%20b"), but realm is written
            // as given.
            header.append(OAuthSigner.encode(parameter.getKey())).append("=\"")
                    .append(OAuthSigner.encode(parameter.getValue())).append('"');
        }
        return header.toString();
    }
}
