/*
 * Single-method callback that hands a typed result back to whoever made the request.
 */
package com.dalvonex.lib_nativeemail.models;

/**
 * Receives the result of a request made through Utils.
 */
public interface SomeCustomListener<T> {

    void getResult(T result);
}
