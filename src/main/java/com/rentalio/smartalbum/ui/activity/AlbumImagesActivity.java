package com.rentalio.smartalbum.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.app.BaseActivity;
import com.rentalio.smartalbum.domain.model.CreatedAlbum;
import com.rentalio.smartalbum.ui.fragment.AlbumImageFragment;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one album's details and images in AlbumImageFragment. The album comes either from a list
 * in the intent, at a position, or from a share link's uuid, which the fragment looks up.
 */
public class AlbumImagesActivity extends BaseActivity {

    private static final String EXTRA_ALBUMS = "com.rentalio.nextpix.ui.activity.extra_album_id";
    private static final String EXTRA_POSITION = "com.rentalio.nextpix.ui.activity.extra_album_position";
    private static final String EXTRA_DETAIL_TYPE = "com.rentalio.nextpix.ui.activity.extra_detail_type";
    private static final String EXTRA_REFERRER = "referrer";

    /**
     * Opens one album. detailType 1 is an album reached from a notification, whose share permission
     * is always checked.
     */
    public static void navigate(Activity activity, View sharedView, CreatedAlbum album, int detailType) {
        List<CreatedAlbum> albums = new ArrayList<>();
        albums.add(album);
        navigate(activity, sharedView, albums, 0, detailType);
    }

    /**
     * Opens the album at position in albums. A sharedView moves into the album's header, which
     * carries the same transition name.
     */
    public static void navigate(Activity activity, View sharedView, List<CreatedAlbum> albums, int position, int detailType) {
        Intent intent = new Intent(activity, AlbumImagesActivity.class);
        intent.putExtra(EXTRA_ALBUMS, Parcels.wrap(albums));
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_DETAIL_TYPE, detailType);
        if (sharedView != null) {
            activity.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedView,
                    "com.rentalio.nextpix.ui.activity.extra_image").toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the album shared under the uuid of a share link.
     */
    public static void navigate(Activity activity, String referrer) {
        Intent intent = new Intent(activity, AlbumImagesActivity.class);
        intent.putExtra(EXTRA_REFERRER, referrer);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_images);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.album_images_container, AlbumImageFragment.newInstance(getIntent().getIntExtra(EXTRA_POSITION, 0)))
                    .commit();
        }
    }
}
