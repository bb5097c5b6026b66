/*
 * Shows the likes of one album. The album id and a vertical start point arrive in the launching
 * intent, and the content scales open from that point. Only when that animation ends is the likes
 * request made. Results fill the LikesAdapter; an empty list or a failure reveals the no-likes
 * layout, and failures also raise an alert. A progress wheel covers the wait for the response, and
 * back or up slides the screen out.
 */
package com.rentalio.smartalbum.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.pedant.SweetAlert.ProgressHelper;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.app.BaseActivity;
import com.rentalio.smartalbum.domain.interactor.GetAlbumLikesInteractor;
import com.rentalio.smartalbum.domain.interactor.GetAlbumLikesInteractorImpl;
import com.rentalio.smartalbum.domain.model.Like;
import com.rentalio.smartalbum.domain.repository.api.GetAlbumLikesApi;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutorImpl;
import com.rentalio.smartalbum.executor.ThreadExecutor;
import com.rentalio.smartalbum.ui.Utils.Utility;
import com.rentalio.smartalbum.ui.adapter.LikesAdapter;
import com.rentalio.smartalbum.ui.customview.SweetAlertDialog;
import com.rentalio.smartalbum.ui.customview.recycler.ClickRecyclerView;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

public class LikesActivity extends BaseActivity {

    private LikesAdapter adapter;

    @Bind(R.id.contentRoot)
    LinearLayout contentRoot;
    @Bind(R.id.rvLikes)
    ClickRecyclerView rvLikes;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.layoutNoLikes)
    LinearLayout layoutNoLikes;
    @Bind(R.id.no_likes)
    TextView noLikes;

    private SweetAlertDialog alertDialog;
    private String albumId;

    private ProgressWheel progressWheel;
    private ProgressHelper mProgressHelper;

    private GetAlbumLikesInteractorImpl.GetAlbumLikes getAlbumLikes;
    private GetAlbumLikesInteractor getAlbumLikesInteractor;

    private InteractorExecutor interactorExecutor;
    private MainThreadExecutor mainThreadExecutor;


    /**
     * Y pixel inside contentRoot used as the scale pivot; it is 0 when the intent omits it, so the
     * content then grows from its top edge.
     */
    private int drawingStartLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_likes_list);

        // The interactor is built here, but the request is only made later, when the intro
        // animation ends.
        setupExecutor();
        setupLikes();

        // The empty-state text is drawn with the icon font loaded from assets, so its single
        // character renders as a glyph of that font.
        Typeface font = Typeface.createFromAsset(getResources().getAssets(), "fonts/icomoon.ttf");
        noLikes.setTypeface(font);
        noLikes.setText("q");

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns the toolbar that was just set as the action bar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.likes));


        progressWheel = findViewById(R.id.progressWheel);
        // ProgressHelper drives the wheel's appearance; only its bar colour is set here, to the
        // primary colour.
        mProgressHelper = new ProgressHelper(getApplicationContext());
        mProgressHelper.setProgressWheel(progressWheel);
        mProgressHelper.setBarColor(getResources().getColor(R.color.colorPrimary));

        alertDialog = new SweetAlertDialog(this);


        albumId = getIntent().getStringExtra("com.extra.album_id");
        // albumId is null when its extra is absent, and the start location falls back to 0.
        drawingStartLocation = getIntent().getIntExtra("arg_drawing_start_location", 0);
        // The animation, and therefore the likes request, runs also when the activity is recreated
        // from saved state, since the list is not saved.
        contentRoot.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removing the listener first makes the intro run only on the first
                        // pre-draw; returning true lets that frame draw.
                        contentRoot.getViewTreeObserver().removeOnPreDrawListener(this);
                        startIntroAnimation();
                        return true;
                    }
                });
    }

    private void setupExecutor(){

        interactorExecutor = new ThreadExecutor();
        mainThreadExecutor = new MainThreadExecutorImpl();

        getAlbumLikes = new GetAlbumLikesApi(getApplicationContext());
        getAlbumLikesInteractor = new GetAlbumLikesInteractorImpl(interactorExecutor, mainThreadExecutor,
                getAlbumLikes);
    }

    /**
     * Returns true without inflating anything, so the menu is shown but holds no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Called from the pre-draw hook, after layout, so the pivot is applied to a measured
     * contentRoot.
     */
    private void startIntroAnimation() {

        // Elevation stays at zero while the content is squashed and is restored to 8dp when the
        // scale finishes.
        ViewCompat.setElevation(toolbar, 0);
        contentRoot.setScaleY(0.1f);
        // Example: with drawingStartLocation 300, the content starts at 10% height squeezed toward
        // y = 300 and stretches out from that line over 200 ms.
        contentRoot.setPivotY(drawingStartLocation);
        contentRoot.animate()
                .scaleY(1)
                .setDuration(200)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                        ViewCompat.setElevation(toolbar, Utility.dpToPx(8));
                        showLoading();
                        // Exceptions thrown while starting the request are printed and otherwise
                        // swallowed.
                        try {

                            getAlbumLikesInteractor.getAlbumLikes(albumId,
                                    new GetAlbumLikesInteractor.Callback() {
                                        @Override
                                        public void onSuccess(List<Like> likes) {
                                            // A screen already left has no views: onDestroy
                                            // unbinds them.
                                            if (isFinishing() || isDestroyed()) {
                                                return;
                                            }
                                            hideLoading();
                                            // A non-empty list goes to the adapter; an empty one
                                            // shows the no-likes layout instead.
                                            if(likes.size() > 0) {
                                                adapter.addItem(likes);
                                            }
                                            else {
                                                layoutNoLikes.setVisibility(View.VISIBLE);
                                            }
                                        }

                                        @Override
                                        public void onError(String errMsg) {
                                            // A screen already left has no views nor a window
                                            // for the alert.
                                            if (isFinishing() || isDestroyed()) {
                                                return;
                                            }
                                            // On error, the no-likes layout is shown as for an
                                            // empty list, then the wheel hides and the alert
                                            // opens.
                                            layoutNoLikes.setVisibility(View.VISIBLE);
                                            hideLoading();
                                            showError(errMsg);
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .start();
    }

    /**
     * Visibility changes are wrapped, so any exception from the wheel is printed rather than
     * thrown.
     */
    public void showLoading(){
        try {
            progressWheel.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLoading(){
        try {
            progressWheel.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The alert always shows the same title and message; errMsg is not displayed.
     */
    public void showError(String errMsg) {
        showAlertDialog("Error", "There might be some problem. Please try later.",
                SweetAlertDialog.ERROR_TYPE);
    }



    private void setupLikes() {
        // A vertical list. setHasFixedSize tells RecyclerView that adapter changes never alter its
        // own size, so it can skip a full relayout on updates.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvLikes.setLayoutManager(linearLayoutManager);
        rvLikes.setHasFixedSize(true);

        adapter = new LikesAdapter(this);
        rvLikes.setAdapter(adapter);
        rvLikes.setOverScrollMode(View.OVER_SCROLL_NEVER);



        // Once the user starts dragging, the adapter's animations are locked, and nothing in this
        // class unlocks them again.
        rvLikes.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
                    adapter.setAnimationsLocked(true);
            }

        });
    }

    /**
     * Reconfigures the single shared alertDialog each time: the cancel button is hidden and its
     * listener cleared, confirm becomes OK with a dismiss-only handler, and the alert type is
     * applied before show.
     */
    private void showAlertDialog(String title, String message, int msgType){
        alertDialog.setTitleText(title)
                .setContentText(message)
                .setConfirmText("OK")
                .showCancelButton(false)
                .setCancelClickListener(null)
                .setConfirmClickListener(null)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }

                    @Override
                    public void onInput(String inputValue) {

                    }
                })
                .changeAlertType(msgType);

        alertDialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity. Calling overridePendingTransition right after
        // finish swaps the exit for the left_in and right_out animations.
        super.onBackPressed();
        ViewCompat.setElevation(toolbar, 0);
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * The toolbar's up arrow takes the same path as back; returning true marks the navigation as
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
