/*
 * A checked exception, so every signing and encoding call must declare or catch it; it can carry a
 * cause.
 */
package com.torrilia.brusselsairportguide.oauth.core;

/**
 * Thrown when a request can't be signed.
 */
public class OAuthException extends Exception {

    public OAuthException(String message) {
        super(message);
    }

    public OAuthException(String message, Throwable cause) {
        super(message, cause);
    }
}
