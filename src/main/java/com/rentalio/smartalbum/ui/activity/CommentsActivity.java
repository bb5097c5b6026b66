/*
 * Shows an album's comments in a list and lets the user post, retry, copy, edit and delete them.
 * onCreate builds three interactors that share one background executor and one main-thread
 * executor, then sets up the list and waits for the first draw to play a scale-in animation. Only
 * when that animation ends is the album id read from the intent and the comments loaded. A new
 * post is added to the list at once as unsent, and its list index is later marked sent or failed
 * when the server answers. A long press opens a menu whose items depend on whether the current
 * user wrote the comment, and the pressed index is kept for the chosen action.
 */
package com.rentalio.smartalbum.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.pedant.SweetAlert.ProgressHelper;

import com.androidguru.contextmenu.ContextMenuDialogFragment;
import com.androidguru.contextmenu.MenuObject;
import com.androidguru.contextmenu.MenuParams;
import com.androidguru.contextmenu.listener.OnMenuItemClickListener;
import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.app.BaseActivity;
import com.rentalio.smartalbum.domain.interactor.CommentAlbumInteractor;
import com.rentalio.smartalbum.domain.interactor.CommentAlbumInteractorImpl;
import com.rentalio.smartalbum.domain.interactor.DeleteCommentInteractor;
import com.rentalio.smartalbum.domain.interactor.DeleteCommentInteractorImpl;
import com.rentalio.smartalbum.domain.interactor.GetAlbumCommentsInteractor;
import com.rentalio.smartalbum.domain.interactor.GetAlbumCommentsInteractorImpl;
import com.rentalio.smartalbum.domain.model.Comment;
import com.rentalio.smartalbum.domain.repository.api.CommentAlbumApi;
import com.rentalio.smartalbum.domain.repository.api.DeleteCommentApi;
import com.rentalio.smartalbum.domain.repository.api.GetAlbumCommentsApi;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutorImpl;
import com.rentalio.smartalbum.executor.ThreadExecutor;
import com.rentalio.smartalbum.ui.Utils.Utility;
import com.rentalio.smartalbum.ui.adapter.CommentsAdapter;
import com.rentalio.smartalbum.ui.customview.CommentsContextMenuManager;
import com.rentalio.smartalbum.ui.customview.SweetAlertDialog;
import com.rentalio.smartalbum.ui.customview.recycler.ClickRecyclerView;
import com.rentalio.smartalbum.ui.reactive.CommentReceivedObservable;
import com.rentalio.smartalbum.ui.reactive.CommentReceivedObserver;
import com.rentalio.smartalbum.ui.reactive.NotificationListenerObservable;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

public class CommentsActivity extends BaseActivity implements View.OnClickListener,
        OnMenuItemClickListener,
        CommentsAdapter.OnCommentLongClickListener,
        CommentsAdapter.OnRetryClickListener, CommentReceivedObserver {

    @Bind(R.id.contentRoot)
    LinearLayout contentRoot;
    @Bind(R.id.rvComments)
    ClickRecyclerView rvComments;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.layoutNoComments)
    LinearLayout layoutNoComments;
    private ProgressWheel progressWheel;
    private ProgressHelper mProgressHelper;
    @Bind(R.id.btnSendComment)
    AppCompatButton btnSendComment;
    @Bind(R.id.etComment)
    EditText etComment;
    @Bind(R.id.no_comments)
    TextView noComments;
    private CommentsAdapter adapter;
    private CommentReceivedObservable observable;
    /**
     * Static, so one value is shared by every instance. It is set from the intent when the intro
     * animation ends and is used by every post, retry and delete.
     */
    public static String albumId;
    private DialogFragment mMenuDialogFragment;
    private FragmentManager fragmentManager;
    /**
     * Index of the comment whose menu is open. It stays -1 until a long press shows a menu, and is
     * then read by copy, edit, delete and the edit result.
     */
    private int mLongClickPosition = -1;
    private SweetAlertDialog alertDialog;
    /**
     * Item count of the last menu built: 2 for another user's comment and 4 for the user's own.
     * onMenuItemClick uses it to tell close from edit at index 1.
     */
    private int mMenuSize = -1;
    private String userName, userProfilePic, mUserID;
    /**
     * Vertical pixel offset passed by the caller. It is used as the pivot, so the content grows
     * from that point.
     */
    private int drawingStartLocation;
    private GetAlbumCommentsInteractor getAlbumCommentsInteractor;
    private GetAlbumCommentsInteractorImpl.GetAlbumComments getAlbumComments;
    private SharedPreferences sharedpreferences;
    private InteractorExecutor interactorExecutor;
    private MainThreadExecutor mainThreadExecutor;
    private CommentAlbumInteractor commentAlbumInteractor;
    private CommentAlbumInteractorImpl.CommentAlbum commentAlbumApi;
    private DeleteCommentInteractor deleteCommentInteractor;
    private DeleteCommentInteractorImpl.DeleteComment deleteCommentApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments_list);
        // The interactors must exist before the intro animation ends, because its listener uses
        // the comments interactor.
        setupExecutor();
        // Creates the adapter that every later callback and action writes to.
        setupComments();
        fragmentManager = getSupportFragmentManager();
        Typeface font = Typeface.createFromAsset(getResources().getAssets(), "fonts/icomoon.ttf");
        noComments.setTypeface(font);
        noComments.setText("p");
        // Reads the signed-in user's name, picture and id, each defaulting to an empty string.
        // mUserID decides which menu a long-pressed comment gets.
        sharedpreferences = getSharedPreferences("com.rentalio.nextpix.preference", Context.MODE_PRIVATE);
        userName = sharedpreferences.getString("username", "");
        userProfilePic = sharedpreferences.getString("profile_pic_url", "");
        mUserID = sharedpreferences.getString("user_id", "");
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.comments));
        progressWheel = findViewById(R.id.progressWheel);
        mProgressHelper = new ProgressHelper(getApplicationContext());
        mProgressHelper.setProgressWheel(progressWheel);
        mProgressHelper.setBarColor(getResources().getColor(R.color.colorPrimary));
        alertDialog = new SweetAlertDialog(this);
        // Defaults to 0, which puts the pivot at the top of the content.
        drawingStartLocation = getIntent().getIntExtra("arg_drawing_start_location", 0);
        // Comments are fetched only from the end of this intro animation, so it runs also when the
        // activity is made again from saved state (the list is not saved).
        contentRoot.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removed before starting, so the animation runs once, on the first draw
                        // only.
                        contentRoot.getViewTreeObserver().removeOnPreDrawListener(this);
                        startIntroAnimation();
                        return true;
                    }
                });
        btnSendComment.setOnClickListener(this);
        // Registered here and unregistered in onDestroy, so pushed comments reach this screen only
        // while it exists.
        observable = new CommentReceivedObservable();
        observable.register(this);

    }

    /**
     * All three interactors share the same ThreadExecutor and MainThreadExecutorImpl, and each is
     * given its own API object. The API objects take the application context rather than the
     * activity.
     */
    private void setupExecutor() {
        interactorExecutor = new ThreadExecutor();
        mainThreadExecutor = new MainThreadExecutorImpl();
        getAlbumComments = new GetAlbumCommentsApi(getApplicationContext());
        getAlbumCommentsInteractor = new GetAlbumCommentsInteractorImpl(interactorExecutor,
                mainThreadExecutor, getAlbumComments);
        commentAlbumApi = new CommentAlbumApi(getApplicationContext());
        commentAlbumInteractor = new CommentAlbumInteractorImpl(interactorExecutor,
                mainThreadExecutor, commentAlbumApi);
        deleteCommentApi = new DeleteCommentApi(getApplicationContext());
        deleteCommentInteractor = new DeleteCommentInteractorImpl(interactorExecutor,
                mainThreadExecutor, deleteCommentApi);


    }

    /**
     * Returns true without inflating anything, so the toolbar has an empty options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Starts the content at a tenth of its height around drawingStartLocation and grows it to full
     * height over 200 ms. The toolbar's elevation is 0 during the animation and 8 dp after it.
     */
    private void startIntroAnimation() {
        ViewCompat.setElevation(toolbar, 0);
        contentRoot.setScaleY(0.1f);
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
                        // Read here, just before the load that needs it.
                        albumId = getIntent().getStringExtra("com.extra.album_id");
                        getAlbumCommentsInteractor.getAlbumComments(albumId, new GetAlbumCommentsInteractor.Callback() {
                            @Override
                            public void onSuccess(List<Comment> comments) {
                                // A screen already left has no views: onDestroy unbinds them.
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }
                                hideLoading();
                                // A non-empty result is added in one call and the list is scrolled
                                // to its last item; for example, 12 comments scroll to index 11.
                                // An empty result shows the empty-state layout instead.
                                if (comments.size() > 0) {
                                    adapter.addItem(comments);
                                    rvComments.scrollToPosition(adapter.getItemCount() - 1);
                                } else {
                                    layoutNoComments.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onError(String errMsg) {
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }
                                // On failure the empty-state layout is shown and the fixed error
                                // dialog opens.
                                layoutNoComments.setVisibility(View.VISIBLE);
                                hideLoading();
                                showError(errMsg);
                            }
                        });
                    }
                }).start();
    }

    /**
     * Any exception from changing the wheel's visibility is printed, not thrown.
     */
    public void showLoading() {
        try {
            progressWheel.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Mirrors showLoading: the wheel is hidden, and any exception is printed.
     */
    public void hideLoading() {
        try {
            progressWheel.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The dialog text is fixed, whatever errMsg holds.
     */
    public void showError(String errMsg) {
        try {
            showAlertDialog("Error", "There might be some problem. Please try later.", SweetAlertDialog.ERROR_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setupComments() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvComments.setLayoutManager(linearLayoutManager);
        // Tells the list that its own size does not change with its contents, so adding items does
        // not resize the RecyclerView.
        rvComments.setHasFixedSize(true);
        adapter = new CommentsAdapter(this, this);
        adapter.setCommentOnLongClickListener(this);
        rvComments.setAdapter(adapter);
        rvComments.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        rvComments.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Once the user starts dragging, item animations are locked in the adapter.
                // Nothing in this class unlocks them.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    adapter.setAnimationsLocked(true);
                }
            }
        });
        rvComments.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list closes an open comment context menu. Returning false lets
                // the list still scroll and handle clicks.
                CommentsContextMenuManager.getInstance().hideContextMenu();
                return false;
            }
        });
    }

    /**
     * Reuses the single dialog made in onCreate. Old listeners are cleared, the cancel button is
     * hidden, and confirm only dismisses; msgType sets the dialog's style.
     */
    private void showAlertDialog(final String title, final String message, int msgType) {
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
                }).changeAlertType(msgType);

        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the observable from calling back into a destroyed screen.
        observable.unregister(this);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Returns the list's item count, including unsent and failed comments, to the caller under
        // result code 6.
        intent.putExtra("com.extra.comment_count", adapter.getItemCount());
        setResult(6, intent);
        super.onBackPressed();
        // The toolbar shadow is dropped before the reverse slide transition runs.
        ViewCompat.setElevation(toolbar, 0);
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btnSendComment:
                    Utility.hideKeyboard(this);
                    // The field is emptied before the check below. Only an exactly empty string is
                    // skipped, so text made only of spaces is still sent.
                    String comment = etComment.getText().toString();
                    etComment.setText("");
                    // The count taken before adding is the index the new comment gets. With 3
                    // comments it is 3, matching the item added below, and the callbacks use it to
                    // find that item.
                    final int position = adapter.getItemCount();
                    if (!comment.equals("")) {
                        // Sending is disabled until the server answers, so two requests cannot run
                        // at once. Both callbacks put the listener back while the screen exists.
                        btnSendComment.setOnClickListener(null);
                        commentAlbumInteractor.commentAlbum(albumId, comment, new CommentAlbumInteractor.Callback() {
                            @Override
                            public void onSuccess(int commentId) {
                                adapter.onCommentSuccess(position, commentId);
                                // A screen already left has no button (onDestroy unbinds it); the
                                // feed is still told of the new count.
                                if (!isDestroyed()) {
                                    btnSendComment.setOnClickListener(CommentsActivity.this);
                                }
                                // Other screens are told the new count only when this observable
                                // reports listeners.
                                NotificationListenerObservable observableComment = new NotificationListenerObservable();
                                if (observableComment.getSize() != 0) {
                                    observableComment.notifyUpdateComment(albumId, adapter.getItemCount());
                                }
                            }

                            @Override
                            public void onError(String errMsg) {
                                adapter.onCommentFailed(position);
                                if (!isDestroyed()) {
                                    btnSendComment.setOnClickListener(CommentsActivity.this);
                                }
                            }
                        });
                        // Checked before the add, so the empty-state layout hides when the first
                        // comment of an empty album is posted.
                        if (adapter.getItemCount() == 0) {
                            layoutNoComments.setVisibility(View.GONE);
                        }
                        // Built from the stored user details and added as unsent straight away.
                        // The callback later marks the item at position as sent with the server's
                        // id, or as failed.
                        Comment newComment = new Comment();
                        newComment.setUserId(mUserID);
                        newComment.setName(userName);
                        newComment.setProfilePic(userProfilePic);
                        newComment.setComment(comment);
                        newComment.setCommentTime(Utility.formatCurrentTime());
                        newComment.setIsCommentSent(false);
                        adapter.addItem(newComment);
                        // Scrolls by the first child's height times the item count, for example
                        // 120 px × 6 = 720 px, to reach the end. A single item needs no scroll.
                        if (adapter.getItemCount() > 1) {
                            rvComments.smoothScrollBy(0, rvComments.getChildAt(0).getHeight() * adapter.getItemCount());
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCommentReceived(final Comment comment) {
        // Posted to the main thread so adapter and list changes run there, whatever thread calls
        // the observer.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.addItem(comment);
                if (adapter.getItemCount() > 1) {
                    rvComments.smoothScrollBy(0, rvComments.getChildAt(0).getHeight() * adapter.getItemCount());
                }
            }
        });

    }

    /**
     * Re-sends the text of an existing item at position. The item is not added again; it is only
     * marked sent or failed when the server answers.
     */
    @Override
    public void onRetryClick(String comment, final int position) {
        try {
            // Sending new comments is blocked during a retry, just as during a new post.
            btnSendComment.setOnClickListener(null);
            commentAlbumInteractor.commentAlbum(albumId, comment, new CommentAlbumInteractor.Callback() {
                @Override
                public void onSuccess(int commentId) {
                    adapter.onCommentSuccess(position, commentId);
                    if (!isDestroyed()) {
                        btnSendComment.setOnClickListener(CommentsActivity.this);
                    }
                }

                @Override
                public void onError(String errMsg) {
                    adapter.onCommentFailed(position);
                    if (!isDestroyed()) {
                        btnSendComment.setOnClickListener(CommentsActivity.this);
                    }
                }
            });
            if (adapter.getItemCount() == 0) {
                layoutNoComments.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh menu on every long press so its items match the pressed comment. Tapping
     * outside does not close it.
     */
    private void initMenuFragment(boolean isOthersComment) {
        MenuParams menuParams = new MenuParams();
        menuParams.setmActionBarSize((int) getResources().getDimension(R.dimen.tool_bar_height));
        menuParams.setmMenuObjects(getMenuObjects(isOthersComment));
        menuParams.setClosableOutside(false);
        mMenuDialogFragment = ContextMenuDialogFragment.newInstance(menuParams);
    }

    /**
     * The order fixes the indices that onMenuItemClick switches on. Own comments get copy 0, edit
     * 1, delete 2 and close 3; other users' comments get copy 0 and close 1.
     */
    private List<MenuObject> getMenuObjects(boolean isOthersComment) {
        List<MenuObject> menuObjects = new ArrayList<>();
        MenuObject copy = new MenuObject();
        copy.setmBgColor(getResources().getColor(R.color.colorAccent));
        copy.setmResource(R.drawable.ic_content_copy_white_24dp);
        menuObjects.add(copy);
        if (!isOthersComment) {
            MenuObject edit = new MenuObject();
            edit.setmBgColor(getResources().getColor(R.color.colorAccent));
            edit.setmResource(R.drawable.ic_mode_edit_white_24dp);
            menuObjects.add(edit);
            MenuObject delete = new MenuObject();
            delete.setmBgColor(getResources().getColor(R.color.colorAccent));
            delete.setmResource(R.drawable.ic_delete_forever_white_24dp);
            menuObjects.add(delete);
        }
        MenuObject close = new MenuObject();
        close.setmBgColor(getResources().getColor(R.color.colorAccent));
        close.setmResource(R.drawable.ic_close_white_24dp);
        menuObjects.add(close);
        mMenuSize = menuObjects.size();
        return menuObjects;
    }

    @Override
    public void onCommentLongClick(int position) {
        String senderId = adapter.getCommentSenderId(position);
        // Only comments whose sender id equals the stored user id get the edit and delete items.
        if (senderId.equals(mUserID)) {
            initMenuFragment(false);
        } else {
            initMenuFragment(true);
        }
        // The menu is shown, and the position stored, only when no menu with this tag is already
        // showing. A second long press while a menu is open leaves the stored position unchanged.
        if (fragmentManager.findFragmentByTag(ContextMenuDialogFragment.TAG) == null) {
            mMenuDialogFragment.show(fragmentManager, ContextMenuDialogFragment.TAG);
            mLongClickPosition = position;
        }
    }

    @Override
    public void onMenuItemClick(View clickedView, int position) {
        // Positions follow getMenuObjects. In the two-item menu, index 1 is close, so edit runs
        // only in the four-item menu. Index 3, close, needs no action.
        switch (position) {
            case 0:
                copyToClipBoard(adapter.getCommentText(mLongClickPosition));
                break;
            case 1:
                if (mMenuSize != 2) {
                    startEditCommentActivity();
                }
                break;
            case 2:
                deleteComment(albumId, mLongClickPosition, adapter.getcommentId(mLongClickPosition));
                break;
        }
    }

    /**
     * Shows the loading wheel and asks the server to delete the comment by its id. The interactor
     * is given the position and hands one back to onSuccess, which removes that item and hides the
     * wheel.
     */
    private void deleteComment(String albumid, int position, int commentId) {
        try {
            showLoading();
            deleteCommentInteractor.deleteComment(position, albumid, String.valueOf(commentId), new DeleteCommentInteractor.Callback() {
                @Override
                public void onSuccess(int position) {
                    hideLoading();
                    adapter.removeComment(position);
                    // Other screens hear the reduced count only when this observable reports
                    // listeners.
                    NotificationListenerObservable observableComment = new NotificationListenerObservable();
                    if (observableComment.getSize() != 0) {
                        observableComment.notifyUpdateComment(albumId, adapter.getItemCount());
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    hideLoading();
                    // The error message from the interactor is shown as it is, in a long toast.
                    Toast.makeText(CommentsActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Puts the text on the system clipboard as plain text and confirms with a toast.
     */
    private void copyToClipBoard(String textForCopy) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Comment copied", textForCopy);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Comment copied", Toast.LENGTH_LONG).show();
    }

    private void startEditCommentActivity() {
        // Opens the editor with the comment's text and id. Request code 10 ties the reply to
        // onActivityResult.
        Intent intent = new Intent(this, EditCommentActivity.class);
        intent.putExtra("com.extra.comment", adapter.getCommentText(mLongClickPosition));
        intent.putExtra("com.extra.comment.id", adapter.getcommentId(mLongClickPosition));
        startActivityForResult(intent, 10);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                // Only result code 10 carries edited text. The item at mLongClickPosition, stored
                // at the long press, receives the new text.
                if (resultCode == 10) {
                    String newComment = data.getStringExtra("com.extra.comment");
                    adapter.updateNewComment(mLongClickPosition, newComment);
                }

                break;
        }
    }


}
