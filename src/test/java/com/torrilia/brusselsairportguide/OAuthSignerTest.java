/*
 * Signs a fixed weather URL with OAuthSigner and recomputes the HMAC-SHA1 signature independently
 * for comparison. The header's key="value" pairs are parsed and URL-decoded. This recovers the
 * nonce and timestamp the signer chose, so they can be spliced into the expected base string.
 */
package com.torrilia.brusselsairportguide;

import com.torrilia.brusselsairportguide.oauth.core.OAuthConsumer;
import com.torrilia.brusselsairportguide.oauth.core.OAuthSigner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;

/** The weather request's OAuth header: its signature is RFC 5849 HMAC-SHA1 over the normalized request. */
@RunWith(RobolectricTestRunner.class)
public class OAuthSignerTest {

    @Test
    public void signatureIsHmacSha1OfTheRfc5849BaseString() throws Exception {
        // The key holds a plus sign and the secret a space, so their percent-encoding is
        // exercised. '+' becomes %2B once, and %252B inside the base string, where it is encoded a
        // second time.
        OAuthConsumer consumer = new OAuthConsumer(null, "key+1", "sec ret", null);
        consumer.setProperty("oauth_signature_method", "HMAC-SHA1");
        // The lower-case method, mixed-case scheme and host, explicit port 80 and unsorted query
        // all differ from the normalized form. The signature only matches if the signer normalizes
        // each of them.
        String header = new OAuthSigner(consumer)
                .sign("get", "HTTP://Weather.Example.com:80/forecastrss?u=c&lon=4.48&lat=50.9&q=a%20b&format=json", null)
                .getAuthorizationHeader(null);

        Map<String, String> oauth = new HashMap<>();
        Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(header);
        while (m.find()) {
            // The header values are percent-encoded, so they are decoded before being re-encoded
            // into the expected base string.
            oauth.put(m.group(1), URLDecoder.decode(m.group(2), "UTF-8"));
        }
        // RFC 5849 3.4.1: scheme and host lower-cased, default port dropped, parameters encoded and sorted.
        String base = "GET&http%3A%2F%2Fweather.example.com%2Fforecastrss&format%3Djson%26lat%3D50.9%26lon%3D4.48"
                + "%26oauth_consumer_key%3Dkey%252B1%26oauth_nonce%3D" + oauth.get("oauth_nonce")
                + "%26oauth_signature_method%3DHMAC-SHA1%26oauth_timestamp%3D" + oauth.get("oauth_timestamp")
                + "%26oauth_version%3D1.0%26q%3Da%2520b%26u%3Dc";
        Mac mac = Mac.getInstance("HmacSHA1");
        // The HMAC key is the encoded consumer secret followed by an ampersand, with nothing after
        // it.
        mac.init(new SecretKeySpec("sec%20ret&".getBytes("UTF-8"), "HmacSHA1"));
        assertEquals(Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes("UTF-8"))), oauth.get("oauth_signature"));
    }
}
