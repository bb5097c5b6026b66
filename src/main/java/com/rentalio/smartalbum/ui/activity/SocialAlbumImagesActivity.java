/*
 * Hosts an album image screen that takes its album from a static field. Callers set the album with
 * setAlbumEntry before launch, and getAlbumEntry returns it. Back presses go to the fragment
 * registered through setSelectedFragment. The activity closes with a slide transition only when
 * that fragment does not consume the press.
 */
package com.rentalio.smartalbum.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.google.gdata.data.photos.AlbumEntry;
import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.app.BaseActivity;
import com.rentalio.smartalbum.ui.Utils.Utility;
import com.rentalio.smartalbum.ui.fragment.BackHandledFragment;

public class SocialAlbumImagesActivity extends BaseActivity implements BackHandledFragment.BackHandlerInterface {
    private BackHandledFragment backHandledFragment;
    /**
     * Static, so the entry set by setAlbumEntry() before launch is visible to the new instance. It is
     * cleared in onDestroy.
     */
    private static AlbumEntry albumEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Content transitions must be requested before any content is set; requestFeature throws
        // once the content view exists.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_album_image);


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        albumEntry = null;
        // The static entry is cleared first, so the album is no longer held after this screen is
        // gone.
        Utility.freeMemory();
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public static void setAlbumEntry(AlbumEntry entry) {
        albumEntry = entry;
    }

    public AlbumEntry getAlbumEntry() {
        return albumEntry;
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.backHandledFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        // With no fragment registered, the press does nothing. Otherwise the activity closes with
        // the left_in/right_out slide only when the fragment's onBackPressed returns false.
        if (backHandledFragment != null && !backHandledFragment.onBackPressed()) {
            super.onBackPressed();
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }
}
