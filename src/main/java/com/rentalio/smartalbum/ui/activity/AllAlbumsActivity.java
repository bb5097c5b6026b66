package com.rentalio.smartalbum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.app.BaseActivity;
import com.rentalio.smartalbum.ui.fragment.BackHandledFragment;
import com.rentalio.smartalbum.ui.fragment.GalleryFragment;
import com.rentalio.smartalbum.ui.fragment.GooglePhotosFragment;
import com.rentalio.smartalbum.ui.fragment.ImageGridFragment;
import com.rentalio.smartalbum.ui.fragment.InstagramFragment;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.listeners.OnLoginListener;

import java.util.List;

/**
 * The picker of images to add to an album. Its tabs hold the four sources: Facebook, Instagram,
 * Google Photos and the device gallery. The album's name, id and creator id come in the intent and
 * the source fragments read them from there.
 */
public class AllAlbumsActivity extends BaseActivity {

    private static final String TAG = "AllAlbumsActivity";

    private ViewPager viewPager;
    private SourcesPagerAdapter pagerAdapter;
    private SimpleFacebook simpleFacebook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_albums);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("com.rentalio.nextpix.ui.activity.extra_title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new SourcesPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Every source loads into its adapter when its view is made, so all pages stay alive.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Starts the contextual action bar with the "add" action for a source grid.
     */
    public ActionMode getActionMode(final ActionModeCallback callback) {
        return startActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.menu_cab_recyclerviewactivity, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (item.getItemId() == R.id.menu_add) {
                    callback.onImagesAdded();
                    mode.finish();
                    return true;
                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                callback.destroyActionMode();
            }
        });
    }

    /**
     * Logs in to Facebook; the listener hears of a successful login.
     */
    public void loginToFacebook(final OnFacebookLoginListener listener) {
        simpleFacebook = SimpleFacebook.getInstance(this);
        simpleFacebook.login(new OnLoginListener() {
            @Override
            public void onLogin(String accessToken, List<Permission> acceptedPermissions, List<Permission> declinedPermissions) {
                listener.onLoginSucees();
            }

            @Override
            public void onFail(String reason) {
                Log.w(TAG, "Facebook login failed: " + reason);
            }

            @Override
            public void onException(Throwable throwable) {
                Log.e(TAG, "Facebook login failed", throwable);
            }
        });
    }

    /**
     * The fragments' own requests (the account picker, the Google consent) reach them through
     * super; the Facebook login's result goes on to SimpleFacebook.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (simpleFacebook != null) {
            simpleFacebook.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back goes to the visible source first; it closes the picker when the source does not use it.
     */
    @Override
    public void onBackPressed() {
        Fragment current = pagerAdapter.getFragment(viewPager.getCurrentItem());
        if (current instanceof BackHandledFragment && ((BackHandledFragment) current).onBackPressed()) {
            return;
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * A source grid that selects images in the picker's action mode.
     */
    public interface ActionModeCallback {
        void destroyActionMode();

        void onImagesAdded();
    }

    public interface OnFacebookLoginListener {
        void onLoginSucees();
    }

    private class SourcesPagerAdapter extends FragmentPagerAdapter {

        private final int[] titles = {R.string.sources_tab_facebook, R.string.sources_tab_instagram,
                R.string.sources_tab_google_photos, R.string.sources_tab_gallery};
        private final Fragment[] fragments = new Fragment[titles.length];

        SourcesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new ImageGridFragment();
                case 1:
                    return new InstagramFragment();
                case 2:
                    return new GooglePhotosFragment();
                default:
                    return new GalleryFragment();
            }
        }

        /**
         * Keeps the fragment the pager made or found again, so back presses reach the visible one.
         */
        @Override
        public Object instantiateItem(android.view.ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments[position] = fragment;
            return fragment;
        }

        Fragment getFragment(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(titles[position]);
        }
    }
}
