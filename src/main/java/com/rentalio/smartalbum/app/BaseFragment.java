package com.rentalio.smartalbum.app;

import com.rentalio.smartalbum.ui.fragment.BackHandledFragment;

/**
 * The app's fragments take back presses from their host.
 */
public abstract class BaseFragment extends BackHandledFragment {
}
