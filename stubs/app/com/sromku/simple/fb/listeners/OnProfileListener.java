/*
 * Stand-in for com.sromku:simple-fb's OnProfileListener (the library is not served).
 */
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.entities.Profile;

public abstract class OnProfileListener {

    public abstract void onThinking();

    public abstract void onException(Throwable throwable);

    public abstract void onFail(String reason);

    public abstract void onComplete(Profile response);
}
