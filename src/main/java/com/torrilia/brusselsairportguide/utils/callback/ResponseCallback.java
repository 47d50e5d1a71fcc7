/*
 * Callback for a request's outcome, success or error, each given the request id and its data.
 */
package com.torrilia.brusselsairportguide.utils.callback;

public interface ResponseCallback<T> {
    void onSuccess(int id,T data);
    void onError(int id,T data);
}
