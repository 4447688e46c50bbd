/*
 * One-value callback used for asynchronous results, such as login and real-name outcomes.
 */
package com.obtalor.sdk.inf;

public interface GAction<T> {
    void onResult(T value);
}
