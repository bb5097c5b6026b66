/*
 * Lets a host activity learn which fragment should get back presses. A fragment is only wired up
 * when its activity implements BackHandlerInterface. On each start it records itself in a static
 * map keyed by host and tells the host. On destroy it gives the slot up only if it still holds it.
 */
package com.rentalio.smartalbum.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class BackHandledFragment extends Fragment {
    /**
     * Stays null when the activity does not implement BackHandlerInterface, and then onStart and
     * onDestroy do nothing.
     */
    protected BackHandlerInterface backHandlerInterface;
    // The fragment that each host selected last.
    private static final Map<BackHandlerInterface, BackHandledFragment> selectedFragments = new WeakHashMap<>();

    public abstract boolean onBackPressed();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof BackHandlerInterface) {
            backHandlerInterface =  (BackHandlerInterface) getActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(backHandlerInterface != null) {
            // The map is updated before the host is told, so the identity check in onDestroy
            // matches what the host last received.
            selectedFragments.put(backHandlerInterface, this);
            backHandlerInterface.setSelectedFragment(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This clears the host's selection only while it is this fragment, so a fragment that
        // registered after this one stays selected.
        if(backHandlerInterface != null && selectedFragments.get(backHandlerInterface) == this) {
            selectedFragments.remove(backHandlerInterface);
            backHandlerInterface.setSelectedFragment(null);
        }
    }

    public interface BackHandlerInterface {
        void setSelectedFragment(BackHandledFragment selectedFragment);
    }
}
