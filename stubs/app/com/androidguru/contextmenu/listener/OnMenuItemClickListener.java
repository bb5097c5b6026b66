/*
 * Stand-in for the context menu library (com.androidguru.contextmenu, not served): told which menu
 * item was tapped.
 */
package com.androidguru.contextmenu.listener;

import android.view.View;

public interface OnMenuItemClickListener {

    void onMenuItemClick(View clickedView, int position);
}
