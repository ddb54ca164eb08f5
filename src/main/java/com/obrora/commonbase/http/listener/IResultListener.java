/*
 * Generic result callback: typed data on success, or an integer code and a message on error.
 */
package com.obrora.commonbase.http.listener;

public interface IResultListener<T> {
    void onSuccess(T data);
    void onError(int code, String message);
}
