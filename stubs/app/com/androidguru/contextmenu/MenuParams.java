/*
 * Stand-in for the context menu library (com.androidguru.contextmenu, not served): what the menu
 * shows and how.
 */
package com.androidguru.contextmenu;

import java.util.ArrayList;
import java.util.List;

public class MenuParams {

    private int mActionBarSize;
    private List<MenuObject> mMenuObjects = new ArrayList<>();
    private boolean closableOutside = true;

    /** The side of each item's square, in pixels. */
    public void setmActionBarSize(int actionBarSize) {
        mActionBarSize = actionBarSize;
    }

    public void setmMenuObjects(List<MenuObject> menuObjects) {
        mMenuObjects = menuObjects;
    }

    /** Whether a tap outside the menu closes it. */
    public void setClosableOutside(boolean closableOutside) {
        this.closableOutside = closableOutside;
    }

    int getmActionBarSize() {
        return mActionBarSize;
    }

    List<MenuObject> getmMenuObjects() {
        return mMenuObjects;
    }

    boolean isClosableOutside() {
        return closableOutside;
    }
}
