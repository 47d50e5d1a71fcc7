/*
 * Builds a signed OAuth 1.0 parameter set for one request. sign draws a nonce and a timestamp and
 * gathers the URL's query pairs, the caller's parameters and the oauth pairs into one sorted,
 * encoded string. It joins that string with the method and a normalized base URL into the base
 * string and signs it with HMAC-SHA1 under a key made from the consumer secret. The result is an
 * OAuthMessage whose header lists the oauth pairs with the signature last. OAuthMessage uses the
 * same encode, so the header and the signature share one percent-encoding.
 */
package com.torrilia.brusselsairportguide.oauth.core;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs requests for one consumer with HMAC-SHA1 as RFC 5849 (OAuth 1.0) sets out. There is no
 * token, so the token secret in the signing key is empty.
 */
public class OAuthSigner {

    private static final String HMAC_SHA1 = "HMAC-SHA1";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final OAuthConsumer consumer;

    public OAuthSigner(OAuthConsumer consumer) {
        this.consumer = consumer;
    }

    /**
     * Makes fresh oauth parameters (new nonce and timestamp) and signs them together with the
     * method, the URL without its query, the URL's query parameters and the given parameters,
     * which may be null.
     */
    public OAuthMessage sign(String method, String url, Map<String, String> parameters) throws OAuthException {
        Object signatureMethod = consumer.getProperty("oauth_signature_method");
        // An unset property counts as HMAC-SHA1; any other value is refused before any other work.
        if (signatureMethod != null && !HMAC_SHA1.equals(signatureMethod)) {
            throw new OAuthException("Unsupported signature method: " + signatureMethod);
        }

        // Kept in insertion order for the header: these by name, oauth_signature last.
        Map<String, String> oauthParameters = new LinkedHashMap<String, String>();
        oauthParameters.put("oauth_consumer_key", consumer.consumerKey);
        // 130 random bits written in base 32, which takes at most 26 digits because each digit
        // holds 5 bits.
        oauthParameters.put("oauth_nonce", new BigInteger(130, RANDOM).toString(32));
        oauthParameters.put("oauth_signature_method", HMAC_SHA1);
        // Whole seconds; the milliseconds are cut off, not rounded.
        oauthParameters.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        oauthParameters.put("oauth_version", "1.0");

        URI uri;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            throw new OAuthException("Invalid URL: " + url, e);
        }

        // RFC 5849 3.4.1.3: every parameter is percent-encoded, then sorted by name and by value.
        List<String[]> pairs = new ArrayList<String[]>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                // Query parts are decoded first so that each is encoded exactly once under the RFC
                // rules: "a+b" decodes to "a b" and becomes "a%20b". A part with no '=' gets an
                // empty value, and the empty parts that "&&" produces are skipped above.
                pairs.add(new String[]{encode(decode(name)), encode(decode(value))});
            }
        }
        if (parameters != null) {
            for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                pairs.add(new String[]{encode(parameter.getKey()), encode(parameter.getValue())});
            }
        }
        for (Map.Entry<String, String> parameter : oauthParameters.entrySet()) {
            pairs.add(new String[]{encode(parameter.getKey()), encode(parameter.getValue())});
        }
        // Duplicate names are all kept and ordered by value. The encoded strings are ASCII, so
        // String.compareTo gives byte order.
        Collections.sort(pairs, new Comparator<String[]>() {
            @Override
            public int compare(String[] first, String[] second) {
                int byName = first[0].compareTo(second[0]);
                return byName != 0 ? byName : first[1].compareTo(second[1]);
            }
        });
        StringBuilder normalized = new StringBuilder();
        for (String[] pair : pairs) {
            if (normalized.length() > 0) {
                normalized.append('&');
            }
            normalized.append(pair[0]).append('=').append(pair[1]);
        }

        // RFC 5849 3.4.1.2: lower-case scheme and host, the port only when not the default one,
        // and the path without query or fragment.
        String scheme = uri.getScheme().toLowerCase();
        String baseUrl = scheme + "://" + uri.getHost().toLowerCase();
        int port = uri.getPort();
        // Default ports are dropped, so http on 80 or https on 443 adds no ":port", while https on
        // 8443 keeps ":8443".
        if (port != -1 && !(scheme.equals("http") && port == 80) && !(scheme.equals("https") && port == 443)) {
            baseUrl += ":" + port;
        }
        // An empty path becomes "/"; the raw path keeps its existing percent escapes.
        baseUrl += uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();

        // The normalized string is encoded again as a whole, so "a=1&b=2" appears as
        // "a%3D1%26b%3D2" in the base string.
        String baseString = method.toUpperCase() + "&" + encode(baseUrl) + "&" + encode(normalized.toString());
        // With secret "s" the key is "s&": the encoded secret, then the separator with nothing
        // after it.
        String key = encode(consumer.consumerSecret) + "&";
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            byte[] signature = mac.doFinal(baseString.getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 text on one line, as a header value needs. Because it is
            // put last, it follows the other oauth pairs in the header.
            oauthParameters.put("oauth_signature", Base64.encodeToString(signature, Base64.NO_WRAP));
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            throw new OAuthException("Signing failed", e);
        }
        return new OAuthMessage(oauthParameters);
    }

    /**
     * RFC 5849 3.6: UTF-8 bytes, with all but ALPHA, DIGIT, "-", ".", "_" and "~" written as %XX.
     */
    static String encode(String value) throws OAuthException {
        byte[] bytes;
        try {
            bytes = value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new OAuthException("UTF-8 not supported", e);
        }
        StringBuilder encoded = new StringBuilder();
        for (byte b : bytes) {
            // Each UTF-8 byte is tested on its own, so every byte of a non-ASCII character is
            // escaped: "é" becomes "%C3%A9", a space becomes "%20" and "*" becomes "%2A".
            char c = (char) (b & 0xFF);
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '.' || c == '_' || c == '~') {
                encoded.append(c);
            } else {
                encoded.append('%').append(String.format("%02X", b & 0xFF));
            }
        }
        return encoded.toString();
    }

    private static String decode(String value) throws OAuthException {
        try {
            // URLDecoder also turns '+' into a space, which encode then writes as %20.
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new OAuthException("UTF-8 not supported", e);
        }
    }
}
