/*
 * Stand-in for com.sromku:simple-fb's OnLoginListener (the library is not served).
 */
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.Permission;

import java.util.List;

public interface OnLoginListener {

    void onLogin(String accessToken, List<Permission> acceptedPermissions, List<Permission> declinedPermissions);

    void onException(Throwable throwable);

    void onFail(String reason);
}
