package com.rentalio.smartalbum.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseBooleanArray;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.app.BaseActivity;
import com.rentalio.smartalbum.domain.model.ImageList;
import com.rentalio.smartalbum.ui.fragment.FullscreenFragment;
import com.rentalio.smartalbum.ui.reactive.ImageSelectedObservable;
import com.rentalio.smartalbum.ui.reactive.ImageSelectedObserver;

import org.parceler.Parcels;

/**
 * Pages through a grid's images full screen, one FullscreenFragment per image. The grid position of
 * an image is its page index. A long press on a selectable page selects or unselects it; the pages
 * announce that through ImageSelectedObservable, and this screen keeps the selection from the same
 * events.
 */
public class DetailActivity extends BaseActivity implements ImageSelectedObserver {

    private static final String EXTRA_IMAGES = "com.rentalio.nextpix.ui.activity.extra_images";
    private static final String EXTRA_POSITION = "com.rentalio.nextpix.ui.activity.extra_image_position";
    private static final String EXTRA_SELECTABLE = "com.rentalio.nextpix.ui.activity.extra_selectable";

    private static final String STATE_SELECTED = "selectedPositions";

    private SparseBooleanArray selectedPositions = new SparseBooleanArray();
    private ImageSelectedObservable observable;

    /**
     * Opens the images at the given position. Nothing is selected when the screen opens.
     */
    public static void navigate(Activity activity, ImageList images, int position, boolean isSelectable) {
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra(EXTRA_IMAGES, Parcels.wrap(images));
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_SELECTABLE, isSelectable);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        observable = new ImageSelectedObservable();
        observable.register(this);
        if (savedInstanceState != null) {
            for (int position : savedInstanceState.getIntArray(STATE_SELECTED)) {
                selectedPositions.put(position, true);
            }
        }

        Parcelable parcelable = getIntent().getParcelableExtra(EXTRA_IMAGES);
        final ImageList images = Parcels.unwrap(parcelable);
        final boolean isSelectable = getIntent().getBooleanExtra(EXTRA_SELECTABLE, false);
        ViewPager pager = findViewById(R.id.vpFullscreen);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return FullscreenFragment.newInstance(images.getImages().get(position).getImageUrl(), position, isSelectable);
            }

            @Override
            public int getCount() {
                return images.getImages().size();
            }
        });
        if (savedInstanceState == null) {
            pager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0));
        }
    }

    /**
     * The grid toggles on every event, so the selection must survive re-creation to keep the two in
     * step.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        int[] positions = new int[selectedPositions.size()];
        for (int i = 0; i < positions.length; i++) {
            positions[i] = selectedPositions.keyAt(i);
        }
        outState.putIntArray(STATE_SELECTED, positions);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        observable.unregister(this);
    }

    public boolean isSelected(int position) {
        return selectedPositions.get(position, false);
    }

    @Override
    public void onImageSelected(int position) {
        selectedPositions.put(position, true);
    }

    @Override
    public void onImageUnselected(int position) {
        selectedPositions.delete(position);
    }
}
