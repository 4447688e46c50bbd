/*
 * Two-value callback, for example a payment check's allowed flag and its message.
 */
package com.obtalor.sdk.inf;

public interface GAction2<A, B> {
    void onResult(A a, B b);
}
