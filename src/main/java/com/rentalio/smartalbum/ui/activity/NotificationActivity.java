/*
 * Hosts the notification list fragment and lets that fragment handle back presses first. The
 * fragment registers itself through setSelectedFragment. onBackPressed asks it and closes the
 * activity with a slide animation only when no fragment is registered or it declines. Up in the
 * toolbar takes the same path.
 */
package com.rentalio.smartalbum.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.app.BaseActivity;
import com.rentalio.smartalbum.ui.fragment.BackHandledFragment;
import com.rentalio.smartalbum.ui.fragment.NotificationFragment;

/**
 * Hosts NotificationFragment, which reads the notification list ("com.extra.notification") from
 * this activity's intent.
 */
public class NotificationActivity extends BaseActivity implements BackHandledFragment.BackHandlerInterface {

    private BackHandledFragment backHandledFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.notifications));
        // Only on first creation: after a recreation the fragment manager restores the earlier
        // fragment, and adding another would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.notification_container, new NotificationFragment())
                    .commit();
        }
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.backHandledFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        // A true result from the fragment means it used the press itself, so the activity stays
        // open.
        if (backHandledFragment == null || !backHandledFragment.onBackPressed()) {
            super.onBackPressed();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
