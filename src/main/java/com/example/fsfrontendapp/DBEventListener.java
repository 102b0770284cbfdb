/*
 * Defines a one-method callback that receives a query task's result.
 */
package com.example.fsfrontendapp;

public interface DBEventListener<T> {
    void onSuccess(T result);
}
