/*
 * Four-value callback whose arguments each have their own type.
 */
package com.obtalor.sdk.inf;

public interface GAction4<A, B, C, D> {
    void onResult(A a, B b, C c, D d);
}
