/*
 * Stand-in for com.sromku:simple-fb's OnLogoutListener (the library is not served).
 */
package com.sromku.simple.fb.listeners;

public interface OnLogoutListener {

    void onLogout();
}
