/*
 * Immutable holder of the logged-in user's id, set once at construction.
 */
package com.obtalor.sdk.user.model;

/**
 * 登录用户
 */
public class UserModel {
    private final String userId;

    public UserModel(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
