/*
 * Shows the shares of one album and lets the user block a share. onCreate builds the progress
 * wheel, the RecyclerView with its adapter, the toolbar and the presenter. It then waits for the
 * first pre-draw to play a scale-in animation, and the end of that animation makes the first list
 * request. The presenter reports back through the ShareActivityView methods: loading calls toggle
 * the wheel, add fills the adapter, and onError and onBlockSuccess open the one shared
 * alertDialog. After a successful block, leaving the screen sets result code 1 with the adapter's
 * item count as a string extra.
 */
package com.rentalio.smartalbum.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

import butterknife.Bind;

import cn.pedant.SweetAlert.ProgressHelper;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.app.BaseActivity;
import com.rentalio.smartalbum.domain.model.Share;
import com.rentalio.smartalbum.ui.Utils.Utility;
import com.rentalio.smartalbum.ui.adapter.SharesAdapter;
import com.rentalio.smartalbum.ui.customview.ShareContextMenuManager;
import com.rentalio.smartalbum.ui.customview.SweetAlertDialog;
import com.rentalio.smartalbum.ui.presenter.ShareListPresenter;
import com.rentalio.smartalbum.ui.presenter.ShareListPresenterImpl;
import com.rentalio.smartalbum.ui.reactive.ImagesAddedObservable;
import com.rentalio.smartalbum.ui.view.ShareActivityView;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

public class SharesActivity extends BaseActivity implements SharesAdapter.OnBlockClickListener, ShareActivityView {
    @Bind(R.id.contentRoot)
    LinearLayout contentRoot;
    @Bind(R.id.rvShares)
    RecyclerView rvShares;

    private ProgressWheel progressWheel;
    private SweetAlertDialog alertDialog;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    private SharesAdapter adapter;
    private ShareListPresenter presenter;
    /**
     * Its observers are notified after each successful block, before the success dialog opens.
     */
    private ImagesAddedObservable observable;
    private ProgressHelper mProgressHelper;
    private String albumId;
    /**
     * This is the Y pivot for the intro scale animation, read from the launching intent. It is 0
     * when the extra is missing, so the list then grows from the top edge.
     */
    private int drawingStartLocation;
    /**
     * Set after a block succeeds, and never reset in this class. Once set, onBackPressed sends the
     * share count back to the caller.
     */
    private boolean isBlocked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shares_list);

        //loading dialog
        progressWheel = findViewById(R.id.progressWheel);
        mProgressHelper = new ProgressHelper(SharesActivity.this.getApplicationContext());
        mProgressHelper.setProgressWheel(progressWheel);
        mProgressHelper.setBarColor(getResources().getColor(R.color.colorPrimary));

        // Creates the adapter that add and the success dialog's reload use. It must exist before
        // any list request, and here the first request starts only when the intro ends.
        setupShares();

        observable = new ImagesAddedObservable();

        // Registering the toolbar first means the getSupportActionBar call below returns an action
        // bar built on it.
        setSupportActionBar(toolbar);


        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Shares");

        presenter = new ShareListPresenterImpl(getApplicationContext());
        // The presenter calls back into this activity through the ShareActivityView methods.
        presenter.setView(this);

        alertDialog = new SweetAlertDialog(this);
        // albumId stays null when the extra is absent, and it is passed unchanged to every
        // getSharesList call.
        albumId = getIntent().getStringExtra("com.extra.album_id");
        drawingStartLocation = getIntent().getIntExtra("arg_drawing_start_location", 0);

        // The intro runs also when the activity is recreated from saved state: the first list
        // request runs with it, since getSharesList is called only when the animation ends or after
        // a block.
        contentRoot.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first, so the intro runs on the first
                        // pre-draw only, when layout is done and contentRoot has its size.
                        // Returning true lets that frame draw.
                        contentRoot.getViewTreeObserver().removeOnPreDrawListener(this);
                        startIntroAnimation();
                        return true;
                    }
                });
    }

    /**
     * contentRoot starts at 10% of its height, scaled around drawingStartLocation, and grows to
     * full height in 200 ms. The toolbar elevation is 0 while it grows and goes back to 8 dp at
     * the end, when the shares list is requested.
     */
    private void startIntroAnimation() {
        ViewCompat.setElevation(toolbar, 0);
        contentRoot.setScaleY(0.1f);
        contentRoot.setPivotY(drawingStartLocation);

        contentRoot.animate()
                .scaleY(1)
                .setDuration(200)
                .setInterpolator(new AccelerateInterpolator());

        contentRoot.animate()
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ViewCompat.setElevation(toolbar, Utility.dpToPx(8));
                        presenter.getSharesList(albumId);
                    }
                }).start();
    }

    /**
     * Any exception is printed and swallowed, so the presenter's call always returns normally.
     */
    @Override
    public void showLoading() {
        try {
            progressWheel.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        try {
            progressWheel.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * errMsg is not shown: the user always sees the same generic text, and OK on this error dialog
     * only dismisses it.
     */
    @Override
    public void onError(String errMsg) {
        try {
            showAlertDialog("Failed", "There might be some problem. Please try later.", SweetAlertDialog.ERROR_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty list opens a warning dialog, whose OK button leaves this screen through
     * onBackPressed.
     */
    @Override
    public void add(List<Share> shares) {
        try {
            adapter.addItem(shares);
            // The adapter gets the list even when it is empty, and only then does the warning
            // open.
            if(shares.size() == 0)
                showAlertDialog("Not shared!", "You have not shared this album with anyone.", SweetAlertDialog.WARNING_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Observers are notified before the dialog opens. OK on the success dialog clears the adapter
     * and reloads the list for albumId.
     */
    @Override
    public void onBlockSuccess() {
        observable.notifyObservers();
        // Recorded so that leaving the screen later sends the updated count back to the caller.
        isBlocked = true;
        showAlertDialog("Success", "The shares are successfully blocked.", SweetAlertDialog.SUCCESS_TYPE);
    }

    /**
     * Builds a vertical list with a fixed size and no overscroll effect. The first drag locks the
     * adapter's animations, and this activity never unlocks them. Any touch on the list hides the
     * shared context menu.
     */
    private void setupShares() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvShares.setLayoutManager(linearLayoutManager);
        rvShares.setHasFixedSize(true);

        // The activity implements SharesAdapter.OnBlockClickListener, so taps on block come back
        // to onBlockClick.
        adapter = new SharesAdapter(this,this);
        rvShares.setAdapter(adapter);
        rvShares.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rvShares.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    adapter.setAnimationsLocked(true);
                }
            }
        });
        rvShares.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ShareContextMenuManager.getInstance().hideContextMenu();
                // Returning false leaves the event to the RecyclerView, so scrolling and item
                // clicks still work after the menu closes.
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown, telling the presenter its view is gone.
        presenter.onViewDestroy();
    }

    @Override
    public void onBackPressed() {

        // Only after a block does the caller get result code 1, with share_count holding the
        // adapter's current item count as a string, such as "3". Without a block, no result is set
        // here.
        if (isBlocked) {
            Intent intent = new Intent();
            intent.putExtra("share_count", "" + adapter.getItemCount());
            setResult(1, intent);
        }
        super.onBackPressed();
        ViewCompat.setElevation(toolbar, 0);
        finish();
        // Called right after finish, this replaces the exit animation with the left_in/right_out
        // slide.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow takes the same path as back, including the result sent after a
        // block.
        onBackPressed();
        return true;
    }

    @Override
    public void onBlockClick(final String shareId) {
        // Turns the shared alertDialog into a confirmation. Cancel only dismisses it. Block sends
        // blockShares for shareId and turns the same dialog into a progress spinner that can't be
        // cancelled. The spinner stays until onBlockSuccess or onError reuses the dialog through
        // showAlertDialog.
        alertDialog.changeAlertType(SweetAlertDialog.WARNING_TYPE);
        alertDialog.setTitleText("Are you sure?")
                .setContentText("This album will no longer accessible to them.")
                .setCancelText("Cancel")
                .setConfirmText("Block")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }

                    @Override
                    public void onInput(String inputValue) {

                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The block request goes out before the dialog changes type. The dialog is
                        // not dismissed here, because the result callback reuses it.
                        presenter.blockShares(shareId);
                        sDialog.setTitleText("Please wait..");
                        sDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                        sDialog.setCancelable(false);
                    }

                    @Override
                    public void onInput(String inputValue) {

                    }
                }).show();
        // Set after show, so back presses and outside taps can't dismiss the confirmation.
        alertDialog.setCancelable(false);
    }

    /**
     * Reuses the single alertDialog. msgType sets both the dialog type and the action on OK: success
     * reloads the list, warning leaves the screen, and any other type only dismisses.
     */
    private void showAlertDialog(String title, String message, final int msgType) {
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

                        // The adapter is cleared first because the reloaded shares come back
                        // through add, which passes them to adapter.addItem.
                        if (msgType == SweetAlertDialog.SUCCESS_TYPE) {
                            adapter.removeAll();
                            presenter.getSharesList(albumId);
                        } else if (msgType == SweetAlertDialog.WARNING_TYPE) {
                            onBackPressed();
                        }
                    }

                    @Override
                    public void onInput(String inputValue) {

                    }
                })
                .changeAlertType(msgType);
        alertDialog.show();
    }
}
