/*
 * Stand-in for com.sromku:simple-fb's Permission (the library is not served): the permissions
 * that the stand-in login grants, by their Facebook names.
 */
package com.sromku.simple.fb;

public enum Permission {
    PUBLIC_PROFILE("public_profile"),
    EMAIL("email"),
    USER_PHOTOS("user_photos");

    private final String value;

    Permission(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
