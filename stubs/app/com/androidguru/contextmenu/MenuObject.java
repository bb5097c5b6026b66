/*
 * Stand-in for the context menu library (com.androidguru.contextmenu, not served): one menu item, an
 * icon on a coloured square.
 */
package com.androidguru.contextmenu;

public class MenuObject {

    private int mBgColor;
    private int mResource;

    public void setmBgColor(int bgColor) {
        mBgColor = bgColor;
    }

    public void setmResource(int resource) {
        mResource = resource;
    }

    int getmBgColor() {
        return mBgColor;
    }

    int getmResource() {
        return mResource;
    }
}
