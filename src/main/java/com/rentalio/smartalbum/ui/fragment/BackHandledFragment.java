package com.rentalio.smartalbum.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base for fragments that register with their host activity as the current back-press target.
 * Subclasses return from onBackPressed whether they consumed the press.
 */
public abstract class BackHandledFragment extends Fragment {
    protected BackHandlerInterface backHandlerInterface;

    public abstract boolean onBackPressed();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A host that does not implement BackHandlerInterface leaves the field null, so start and
        // destroy then skip registration.
        if (getActivity() instanceof BackHandlerInterface) {
            backHandlerInterface =  (BackHandlerInterface) getActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(backHandlerInterface != null) {
            backHandlerInterface.setSelectedFragment(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This clears the host's selection unconditionally, even if another fragment registered
        // after this one.
        if(backHandlerInterface != null) {
            backHandlerInterface.setSelectedFragment(null);
        }
    }

    public interface BackHandlerInterface {
        void setSelectedFragment(BackHandledFragment selectedFragment);
    }
}
