/*
 * Shows the user's Instagram images in a three-column grid and lets them pick images to add to an
 * album whose id comes from the hosting activity's intent. If the shared InstagramApp already
 * holds an access token, callApi wires repository, interactors and presenter together and asks for
 * images; otherwise a login card is shown, its button configures and authorizes Instagram, and the
 * handler's finalize message shrinks the card and then calls callApi. The presenter reports back
 * through the AlbumGridView callbacks: loaded models, loading state, errors, pagination switches
 * and the outcome of adding images. Selection runs inside an action mode obtained from
 * AllAlbumsActivity: a long press opens it, taps toggle items while it is open, and the adapter's
 * selected count drives its title and its closing.
 */
package com.rentalio.smartalbum.ui.fragment;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Path;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Toast;

import cn.pedant.SweetAlert.ProgressHelper;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.app.BaseFragment;
import com.rentalio.smartalbum.app.NextPixApplication;
import com.rentalio.smartalbum.domain.interactor.AddImagesInteractor;
import com.rentalio.smartalbum.domain.interactor.AddImagesInteractorImpl;
import com.rentalio.smartalbum.domain.interactor.GetAlbums;
import com.rentalio.smartalbum.domain.interactor.GetAlbumsImpl;
import com.rentalio.smartalbum.domain.interactor.GetPaginatedAlbums;
import com.rentalio.smartalbum.domain.interactor.GetPaginatedAlbumsImpl;
import com.rentalio.smartalbum.domain.repository.AlbumsRepository;
import com.rentalio.smartalbum.domain.repository.InstagramResponseMapper;
import com.rentalio.smartalbum.domain.repository.api.CreatedAlbumsApi;
import com.rentalio.smartalbum.domain.repository.api.InstagramApp;
import com.rentalio.smartalbum.domain.repository.api.InstagramImagesApi;
import com.rentalio.smartalbum.domain.repository.mapper.InstagramApiResponseMapper;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutorImpl;
import com.rentalio.smartalbum.executor.ThreadExecutor;
import com.rentalio.smartalbum.ui.activity.AllAlbumsActivity;
import com.rentalio.smartalbum.ui.adapter.SocialAlbumsAdapter;
import com.rentalio.smartalbum.ui.customview.SweetAlertDialog;
import com.rentalio.smartalbum.ui.customview.recycler.ClickRecyclerView;
import com.rentalio.smartalbum.ui.presenter.InstagramGridViewPresenterImpl;
import com.rentalio.smartalbum.ui.presenter.ItemGridViewPresenter;
import com.rentalio.smartalbum.ui.reactive.ImageSelectedObservable;
import com.rentalio.smartalbum.ui.reactive.ImageSelectedObserver;
import com.rentalio.smartalbum.ui.reactive.ImagesAddedObservable;
import com.rentalio.smartalbum.ui.reactive.Ovservable;
import com.rentalio.smartalbum.ui.view.AlbumGridView;
import com.rentalio.smartalbum.ui.viewmodel.Model;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.HashMap;
import java.util.List;

/**
 * Serves as the grid's touch listener, the login click handler, the activity's action-mode
 * callback, an image-selection observer and the presenter's view.
 */
public class InstagramFragment extends BaseFragment
        implements RecyclerView.OnItemTouchListener, View.OnClickListener,
    AllAlbumsActivity.ActionModeCallback, ImageSelectedObserver, AlbumGridView {

    private InteractorExecutor threadExecutor;
    private MainThreadExecutor mainThreadExecutor;
    private ClickRecyclerView gridView;
    private GridLayoutManager layoutManager;
    private Toolbar toolbar;
    private View rootView;
    private ProgressWheel progressWheel;
    /**
     * Holds an ImageSelectedObservable; the fragment registers on it when an item is tapped
     * outside selection mode, and unregisters on every resume.
     */
    private Ovservable observer;
    private ItemGridViewPresenter presenter;
    private AddImagesInteractor addImagesInteractor;
    private AddImagesInteractorImpl.AddImages addImages;
    private GetAlbums getInstagramImages;
    private GetPaginatedAlbums getPaginatedInstagramImages;
    private AlbumsRepository instagramRepository;
    private InstagramResponseMapper responseMapper;
    private AppCompatButton mBtnLogin;
    private NextPixApplication mApplication;
    private InstagramApp mInstagramApp;
    /**
     * Filled from InstagramApp.getUserInfo; callApi reads its "id" and "counts" entries for the
     * repository.
     */
    private HashMap<String, String> userInfoHashmap = new HashMap<>();
    private CardView mCardview;
    private FinishScrollListener mScrollListener;
    private SocialAlbumsAdapter adapter;
    private ActionMode actionMode;
    /**
     * Album that selected images are added to in onImagesAdded, read once in onCreate from the
     * activity's intent extra.
     */
    private String createdAlbumId;
    private Interpolator interpolator;
    private Interpolator[] mInterpolators;
    /**
     * Straight path from (1,1) to (0,0), built in setupInstagram and used as the card's scale X/Y
     * track.
     */
    private Path mPathOut;
    /**
     * Notified after images are added successfully.
     */
    private ImagesAddedObservable observable;
    private GestureDetectorCompat gestureDetector;
    private ProgressHelper mProgressHelper;

    /**
     * Receives the messages from fetchUserName, which is handed this handler after a successful
     * login. Returning false lets the Handler's own handleMessage run too, which this plain
     * Handler does not override.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == InstagramApp.WHAT_FINALIZE) {
                userInfoHashmap = mInstagramApp.getUserInfo();

                // interpolator and mPathOut are assigned only in setupInstagram, which the login
                // button runs before authorize, so this branch relies on that path having been
                // taken.
                startAnimation(interpolator, 1000, mPathOut);
                showLoading();
                callApi();

            } else if (msg.what == InstagramApp.WHAT_ERROR) {
                Toast.makeText(getActivity(), "Check your network.", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    });

    /**
     * Returns true only when items are selected, after showing a confirm dialog; with nothing
     * selected it shows nothing and returns false.
     */
    @Override
    public boolean onBackPressed() {
        boolean isItemSelected = false;
        if (adapter.getSelectedItemCount() > 0) {
            isItemSelected = true;

            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Are you sure?")
                    .setContentText("Your selection will be canceled.")
                    .setConfirmText("Ok")
                    .setCancelText("Cancel")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }

                        @Override
                        public void onInput(String inputValue) {

                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // The action mode may already be gone when the dialog is confirmed,
                            // hence the check.
                            if (actionMode != null) {
                                actionMode.finish();
                            }
                        }

                        @Override
                        public void onInput(String inputValue) {

                        }
                    }).show();
        }
        return isItemSelected;
    }

    /**
     * The adapter, layout manager and scroll listener are built here, not in onCreateView, so a
     * recreated view reuses the same adapter and its items. mInstagramApp may be null;
     * onViewCreated checks for that.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observable = new ImagesAddedObservable();
        observer = new ImageSelectedObservable();
        adapter = new SocialAlbumsAdapter(getActivity());
        createdAlbumId = getActivity().getIntent().getStringExtra("com.rentalio.nextpix.ui.activity.extra_album_id");
        mApplication = (NextPixApplication) getActivity().getApplicationContext();
        mInstagramApp = mApplication.getmInstagramApp();
        layoutManager = new GridLayoutManager(getActivity(), 3);
        mScrollListener = new FinishScrollListener();
    }

    /**
     * The toolbar is hidden, and the fragment is added as item-touch listener so every touch
     * reaches the gesture detector built just below.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_social_albums_images, container, false);
        progressWheel = rootView.findViewById(R.id.progressWheel);
        mProgressHelper = new ProgressHelper(getActivity().getApplicationContext());
        mProgressHelper.setProgressWheel(progressWheel);
        mProgressHelper.setBarColor(getResources().getColor(R.color.colorPrimary));
        gridView = rootView.findViewById(R.id.socialImageListView);
        mCardview = rootView.findViewById(R.id.cvInstagram);
        mBtnLogin = rootView.findViewById(R.id.btn_loginInstagram);
        mBtnLogin.setOnClickListener(this);
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        gridView.addOnItemTouchListener(this);
        // Must exist before the first touch is intercepted, since onInterceptTouchEvent uses it
        // unguarded.
        gestureDetector = new GestureDetectorCompat(getActivity(), new RecyclerViewOnGestureListener());
        return rootView;
    }

    /**
     * The registration made in ImageClickListener therefore lasts only until the fragment next
     * resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        observer.unregister(this);
    }

    /**
     * With a token the images load at once; with no token, or no InstagramApp at all, the login
     * card is shown. The grid gets its adapter and click listener in both cases.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mInstagramApp != null) {
            if (mInstagramApp.hasAccessToken()) {
                callApi();
            } else {
                mCardview.setVisibility(View.VISIBLE);
            }
        } else {
            mCardview.setVisibility(View.VISIBLE);
        }
        initializeImageView();
        addClickListenerToAlbumList();
    }

    /**
     * Failures while showing the spinner are printed and swallowed.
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
    public void showPaginationLoading() {

    }

    @Override
    public void hideLoading() {
        try {
            if (progressWheel != null) {
                progressWheel.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hidePaginationLoading() {

    }

    /**
     * Hides the spinner before the toast; only a missing string resource is caught.
     */
    @Override
    public void onError() {
        try {
            hideLoading();
            Toast.makeText(getActivity(), getResources().getString(R.string.api_failed), Toast.LENGTH_LONG)
                    .show();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pagination is switched on by adding the shared scroll listener; disableLastAlbumViewListener
     * removes the same instance.
     */
    @Override
    public void activateLastAlbumViewListener() {
        enablePaginationOnFinish();
    }

    private void enablePaginationOnFinish() {
        gridView.addOnScrollListener(mScrollListener);
        Log.e("Instagram", "adding listener");
    }

    @Override
    public void disableLastAlbumViewListener() {
        disablePaginationOnFinish();
    }

    /**
     * Observers are notified before the dialog; the dialog's count comes from
     * getUploadImagesCount, then the action mode is closed. Any exception here is printed, not
     * thrown.
     */
    @Override
    public void onImagesAddedSuccessfully() {
        observable.notifyObservers();
        try {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText("Image(s) added!")
                    .setContentText("You have added " + adapter.getUploadImagesCount() + " image(s) to your album.").show();
            actionMode.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onImagesAddedFailed() {
        try {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Failed!")
                    .setContentText("Images not added to your album")
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUploadedToS3Successfully(List<String> uploadedImagesUrls) {

    }

    @Override
    public void onUploadProgress(int uploadPercent) {

    }

    @Override
    public void onUpdateFileCount(int fileCount, int totalCount) {

    }

    private void disablePaginationOnFinish() {
        gridView.removeOnScrollListener(mScrollListener);
        Log.e("SocialAlbums", "removing listener");
    }

    /**
     * The spinner is hidden before the models are appended, and exceptions from either step are
     * printed and swallowed.
     */
    @Override
    public void add(List<Model> models) {
        try {
            hideLoading();
            if (adapter != null) {
                adapter.add(models);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void addClickListenerToAlbumList() {
        gridView.setOnItemClickListener(new ImageClickListener());
    }

    /**
     * Builds the whole data chain: one repository shared by the plain and paginated image
     * interactors, plus an add-images interactor, all given to a new presenter. Each call rebuilds
     * every piece and replaces the fields.
     */
    private void callApi() {
        // Read again here because this method is also reached straight from onViewCreated, where
        // the handler never ran.
        userInfoHashmap = mInstagramApp.getUserInfo();
        threadExecutor = new ThreadExecutor();
        mainThreadExecutor = new MainThreadExecutorImpl();
        responseMapper = new InstagramApiResponseMapper();
        instagramRepository = new InstagramImagesApi(responseMapper,
                userInfoHashmap.get("id"),
                mInstagramApp.getToken(),
                getResources().getString(R.string.instagram_client_id), userInfoHashmap.get("counts")
        );
        getInstagramImages = new GetAlbumsImpl<>(threadExecutor, mainThreadExecutor, instagramRepository);

        getPaginatedInstagramImages = new GetPaginatedAlbumsImpl<>(threadExecutor, mainThreadExecutor, instagramRepository);

        addImages = new CreatedAlbumsApi(getActivity());
        addImagesInteractor = new AddImagesInteractorImpl(threadExecutor,
                mainThreadExecutor, addImages);

        presenter = new InstagramGridViewPresenterImpl(getActivity(),
                getInstagramImages, getPaginatedInstagramImages,
                addImagesInteractor);
        // The view is set before the presenter starts so its first callbacks land in this
        // fragment.
        presenter.setView(this);
        presenter.onViewCreate();
        presenter.initialize();
        presenter.callApiForAlbums();
    }

    /**
     * Uses the three-column layout manager and the adapter created in onCreate.
     */
    private void initializeImageView() {
        gridView.setHasFixedSize(true);
        gridView.setItemAnimator(new DefaultItemAnimator());
        gridView.setLayoutManager(layoutManager);
        gridView.setAdapter(adapter);
    }

    /**
     * Every intercepted event is fed to the gesture detector; returning false leaves the event to
     * the children and to scrolling.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Grid items reach this method through the gesture listener's single tap, and then only toggle
     * while an action mode is open; outside that mode ImageClickListener handles the tap instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container_list_item:
                int idx = gridView.getChildPosition(v);
                if (actionMode != null) {
                    myToggleSelection(idx);
                }
                break;
            // setupInstagram runs before authorize so the auth listener and the card animation are
            // ready when the result arrives.
            case R.id.btn_loginInstagram:
                mApplication.configInstagram(getActivity());
                mInstagramApp = mApplication.getmInstagramApp();
                setupInstagram();

                mInstagramApp.authorize();
                break;

        }
    }

    /**
     * actionMode is cleared first. If items remain selected, Cancel reopens an action mode and
     * restores its title, while Ok clears the selection; with no selection nothing more happens.
     */
    @Override
    public void destroyActionMode() {
        actionMode = null;
        if (adapter.getSelectedItemCount() > 0) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Are you sure?")
                    .setContentText("Your selection will be canceled.")
                    .setConfirmText("Ok")
                    .setCancelText("Cancel")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            actionMode =
                                    ((AllAlbumsActivity) getActivity()).getActionMode(InstagramFragment.this);
                            updateCount();
                            sweetAlertDialog.dismiss();
                        }

                        @Override
                        public void onInput(String inputValue) {

                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            adapter.clearSelections();
                            sweetAlertDialog.dismiss();
                        }

                        @Override
                        public void onInput(String inputValue) {

                        }
                    }).show();
        }
    }

    /**
     * The selection is cleared right away, before the add result arrives, so the success dialog
     * later counts via getUploadImagesCount rather than the selection.
     */
    @Override
    public void onImagesAdded() {
            presenter.addImagesToAlbums(createdAlbumId, adapter.getUrlsJsonArray());
            adapter.clearSelections();
    }

    /**
     * The first selection opens the action mode, which updateCount needs, before the item is
     * toggled.
     */
    @Override
    public void onImageSelected(int position) {
        if (actionMode == null) {
            actionMode = ((AllAlbumsActivity) getActivity()).getActionMode(InstagramFragment
                    .this);
        }
        myToggleSelection(position);
    }

    @Override
    public void onImageUnselected(int position) {
        myToggleSelection(position);
    }

    /**
     * Every toggle refreshes the count so the action mode always shows the current selection.
     */
    private void myToggleSelection(int idx) {
        adapter.toggleSelection(idx);
        updateCount();
    }

    /**
     * Expects actionMode to be set. With 3 selected the title is the selected_count string
     * formatted with 3; at 0 the mode is finished, so unselecting the last item closes it.
     */
    private void updateCount() {
        int count = adapter.getSelectedItemCount();
        if (count > 0) {
            String title = getString(R.string.selected_count, count);
            actionMode.setTitle(title);
        } else {
            actionMode.finish();
        }
    }

    /**
     * The path sends the card from scale 1 to 0, shrinking it away. From Lollipop on,
     * fast_out_slow_in (index 2 of four) is used; older versions get only linear. On successful
     * auth, fetchUserName is given the handler, whose finalize message continues loading, and the
     * app object is stored back on the application.
     */
    private void setupInstagram() {

        mPathOut = new Path();
        mPathOut.moveTo(1f, 1f);
        mPathOut.lineTo(0f, 0f);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mInterpolators = new Interpolator[]{
                    AnimationUtils.loadInterpolator(getActivity(), android.R.interpolator.linear),
                    AnimationUtils.loadInterpolator(getActivity(), android.R.interpolator.fast_out_linear_in),
                    AnimationUtils.loadInterpolator(getActivity(), android.R.interpolator.fast_out_slow_in),
                    AnimationUtils.loadInterpolator(getActivity(), android.R.interpolator.linear_out_slow_in)
            };
            interpolator = mInterpolators[2];
        } else {
            mInterpolators = new Interpolator[]{
                    AnimationUtils.loadInterpolator(getActivity(), android.R.interpolator.linear)
            };
            interpolator = mInterpolators[0];
        }

        mInstagramApp.setListener(new InstagramApp.OAuthAuthenticationListener() {

            @Override
            public void onSuccess() {
                mInstagramApp.fetchUserName(handler);
                mApplication.setmInstagramApp(mInstagramApp);
                Log.e("Instagram Login", "success");
            }

            @Override
            public void onFail(String error) {
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * From Lollipop on, the path's x drives SCALE_X and its y drives SCALE_Y, so (1,1)→(0,0)
     * scales both from 1 to 0 over duration ms (1000 from the handler). Older versions reset both
     * scales to 1 and animate them to 0 with the same duration and interpolator.
     */
    private void startAnimation(Interpolator interpolator, int duration, Path path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mCardview, View.SCALE_X, View.SCALE_Y, path);
            animator.setDuration(duration);
            animator.setInterpolator(interpolator);
            animator.start();
        } else {
            mCardview.setScaleY(1f);
            mCardview.setScaleX(1f);
            mCardview.animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .setDuration(duration)
                    .setInterpolator(interpolator)
                    .start();
        }
    }

    /**
     * The presenter exists only once callApi has run, hence the check; the InstagramApp is cleared
     * and its reference dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onViewDestroy();
        }
        if (mInstagramApp != null) {
            mInstagramApp.clear();
            mInstagramApp = null;
        }
    }

    /**
     * Acts only when no action mode is open: it registers for selection callbacks and hands the
     * position and view to the presenter, passing empty strings for the last two arguments.
     */
    private class ImageClickListener implements ClickRecyclerView.OnItemClickListener {

        @Override
        public void onItemClick(RecyclerView parent, View view, int position, long id) {
            if (actionMode == null) {
                observer.register(InstagramFragment.this);
                presenter.onItemSelected(position, view, getActivity(), "", "");
            }
        }
    }

    /**
     * Fires when the last adapter item is visible: with 30 items and index 29 last visible, 29 + 1
     * == 30 calls onLastItemViewed. It runs on every scroll callback while that holds, and an
     * empty grid (NO_POSITION -1, plus 1 is 0, equals count 0) also triggers it.
     */
    private class FinishScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            lastVisibleItemPosition += 1;
            int modelsCount = adapter.getItemCount();
            if (lastVisibleItemPosition == modelsCount) {
                Log.e("Instagram", "last item viewed");
                presenter.onLastItemViewed();
            }
        }
    }

    /**
     * Turns raw grid touches into item actions, as the plain click listener does not cover
     * selection mode.
     */
    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // The child under the tap goes to onClick, which acts on it by view id.
            View view = gridView.findChildViewUnder(e.getX(), e.getY());
            if(view != null){
                onClick(view);
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // A long press on a child opens selection mode only when none is open, then selects
            // that item by adapter position.
            View view = gridView.findChildViewUnder(e.getX(), e.getY());
            if(actionMode == null && view != null) {
                actionMode =
                        ((AllAlbumsActivity) getActivity()).getActionMode(InstagramFragment
                                .this);
                int idx = gridView.getChildAdapterPosition(view);
                myToggleSelection(idx);
                super.onLongPress(e);
            }
        }
    }
}
