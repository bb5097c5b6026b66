/*
 * Shows one album as a three-column image grid under a collapsing header with the album's name,
 * cover, dates and share, like and comment counts, and lets the user add, delete and share images.
 * The album comes either from a parcelled album list in the host intent, picked by the fragment's
 * position argument, or, when the intent carries a referrer string, from a lookup by that string.
 * Each interactor runs its work on a ThreadExecutor and posts callbacks through a
 * MainThreadExecutorImpl. The grid adapter is attached only after the reveal background reports it
 * has finished, and long-pressing an image starts a delete selection mode.
 */
package com.rentalio.smartalbum.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.transition.Slide;
import android.util.Log;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import cn.pedant.SweetAlert.ProgressHelper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.app.BaseFragment;
import com.rentalio.smartalbum.domain.interactor.AlbumImagesInteractorImpl;
import com.rentalio.smartalbum.domain.interactor.DeleteAlbumImagesInteractor;
import com.rentalio.smartalbum.domain.interactor.DeleteAlbumImagesInteractorImpl;
import com.rentalio.smartalbum.domain.interactor.GeneratePreSignedUrlInteractor;
import com.rentalio.smartalbum.domain.interactor.GeneratePreSignedUrlInteractorImpl;
import com.rentalio.smartalbum.domain.interactor.GetAlbumInfoFromUUIDInteractor;
import com.rentalio.smartalbum.domain.interactor.GetAlbumInfoFromUUIDInteractorImpl;
import com.rentalio.smartalbum.domain.interactor.GetAlbums;
import com.rentalio.smartalbum.domain.interactor.TaskInteractor;
import com.rentalio.smartalbum.domain.interactor.TaskInteractorImpl;
import com.rentalio.smartalbum.domain.model.CreatedAlbum;
import com.rentalio.smartalbum.domain.repository.AlbumsRepository;
import com.rentalio.smartalbum.domain.repository.api.CreateTaskApi;
import com.rentalio.smartalbum.domain.repository.api.CreatedAlbumsApi;
import com.rentalio.smartalbum.domain.repository.api.DeleteAlbumImagesApi;
import com.rentalio.smartalbum.domain.repository.api.GetAlbumInfoFromUUIDApi;
import com.rentalio.smartalbum.domain.repository.api.S3PresignedUrlGeneratorApi;
import com.rentalio.smartalbum.domain.repository.exception.CantDeleteException;
import com.rentalio.smartalbum.domain.repository.model.created_album.AlbumInfoResponse;
import com.rentalio.smartalbum.domain.repository.model.created_album.UserImage;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutorImpl;
import com.rentalio.smartalbum.executor.ThreadExecutor;
import com.rentalio.smartalbum.ui.Utils.Utility;
import com.rentalio.smartalbum.ui.activity.AllAlbumsActivity;
import com.rentalio.smartalbum.ui.activity.CommentsActivity;
import com.rentalio.smartalbum.ui.activity.LikesActivity;
import com.rentalio.smartalbum.ui.activity.SharesActivity;
import com.rentalio.smartalbum.ui.adapter.SectionedAlbumImagesAdapter;
import com.rentalio.smartalbum.ui.customview.RevealBackgroundView;
import com.rentalio.smartalbum.ui.customview.SweetAlertDialog;
import com.rentalio.smartalbum.ui.customview.recycler.ClickRecyclerView;
import com.rentalio.smartalbum.ui.presenter.CreatedAlbumImagesGridViewPresenter;
import com.rentalio.smartalbum.ui.presenter.CreatedAlbumImagesGridViewPresenterImpl;
import com.rentalio.smartalbum.ui.reactive.ImagesAddedObservable;
import com.rentalio.smartalbum.ui.reactive.ImagesAddedObserver;
import com.rentalio.smartalbum.ui.reactive.Ovservable;
import com.rentalio.smartalbum.ui.view.AlbumImagesGridView;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

import org.parceler.Parcels;

/**
 * Acts as its own touch listener, action-mode callback, click listener, reveal listener,
 * image-added observer and presenter view, so most of its state is shared between these callback
 * groups.
 */
public class AlbumImageFragment extends BaseFragment implements RecyclerView.OnItemTouchListener, ActionMode.Callback,
        View.OnClickListener, RevealBackgroundView.OnStateChangeListener, ImagesAddedObserver, AlbumImagesGridView {

    /**
     * One decelerating interpolator shared by the fab scaling and the staggered header animations.
     */
    private final static Interpolator INTERPOLATOR = new DecelerateInterpolator();
    private FloatingActionButton fab;
    private ClickRecyclerView imageGridView;
    private SectionedAlbumImagesAdapter adapter;
    private RevealBackgroundView vRevealBackground;
    private LinearLayout vAlbumInfo;
    private LinearLayout vAlbumInfoRoot;
    private LinearLayout vAlbumStats;
    private LinearLayout llShareCounter, llLikesCounter, llCommentsCounter;
    /**
     * Non-null only while the delete selection mode started by a long press is active.
     * onDestroyActionMode resets it to null, and clicks and long presses check it to decide
     * between opening and selecting an image.
     */
    private ActionMode actionMode;
    /**
     * Backend for deletions. setupPresenter wraps it in deleteAlbumImagesInteractor, which the
     * menu_delete action calls.
     */
    private DeleteAlbumImagesInteractorImpl.DeleteAlbumImages deleteAlbumImages;
    private CreatedAlbumImagesGridViewPresenter viewPresenter;
    private TextView tvAlbumName, tvCreatedOn, tvCreatedOnLabel, tvSharedBy;
    private TextSwitcher tsImagesCount, tsShareCounter, tsLikesCount, tsCommentsCount;
    private ProgressWheel progressWheel;
    private SweetAlertDialog alertDialog;
    private SimpleDraweeView image;
    /**
     * Filled only on the intent path. album is then the entry at the position argument. On the
     * referrer path, album stays null until updateAlbumInfo builds it.
     */
    private List<CreatedAlbum> albumList;
    private CreatedAlbum album;
    /**
     * Bundle keys for the image list and the album, written in onSaveInstanceState and read in
     * onViewCreated.
     */
    private final String EXTRA_ALBUM_COLLECTION = "extraAlbumImageCollection";
    private final String EXTRA_ALBUM = "extraAlbum";
    /**
     * Updated by setUserVisibleHint. The empty-album dialog in add is shown only while this is
     * true, so a fragment the user cannot currently see shows no dialog.
     */
    private boolean isVisibleToUser = true;
    /**
     * Set once add receives any data. onStateChange reads it so a reveal that finishes after the
     * images have arrived does not show the progress wheel again.
     */
    private boolean isDataReceived = false;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private AlbumsRepository albumsRepository;
    private GetAlbums getImages;
    private SharedPreferences sharedPreferences;
    private MainThreadExecutor mainThreadExecutor;
    private InteractorExecutor interactorExecutor;
    /**
     * Registered on when the fab opens the album picker. After a successful delete, it is
     * unregistered from and then notified.
     */
    private ImagesAddedObservable observable;
    /**
     * A second ImagesAddedObservable instance, separate from the first. It is registered on in
     * onResume and unregistered from in shareAlbum and onDestroy.
     */
    private Ovservable observer;
    private DeleteAlbumImagesInteractor deleteAlbumImagesInteractor;
    private View rootView;
    private GeneratePreSignedUrlInteractor generatePreSignedUrlInteractor;
    private GeneratePreSignedUrlInteractorImpl.IGeneratePresignedUrl iGeneratePresignedUrl;
    private GestureDetectorCompat gestureDetector;
    /**
     * True only while the grid is settling after a fling, and false for every other scroll state.
     */
    boolean isAnimate = false;
    /**
     * Referrer string from the host intent. When it is non-null, isReferrer is set, and the album
     * is loaded by getAlbumInfoFromUUID instead of from the intent's list.
     */
    private String referrer = null;
    private boolean isReferrer = false;
    private CoordinatorLayout coordinatorLayout;
    private GetAlbumInfoFromUUIDInteractor getAlbumInfoFromUUIDInteractor;
    private GetAlbumInfoFromUUIDInteractorImpl.IGetAlbumInfo getAlbumInfoApi;
    private TaskInteractor createTaskInteractor;
    private TaskInteractorImpl.ISendTask sendTaskApi;
    private ProgressHelper mProgressHelper;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * The two entry paths diverge here, and later steps depend on the result: setupPresenter and
     * onCreateView read album only when isReferrer is false.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception while reading or logging the referrer is caught, leaving referrer as it
        // stood (null unless already set), so the intent-list path is taken.
        try {
            referrer = getActivity().getIntent().getStringExtra("referrer");
            Log.e("referrer", referrer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initActivityTransitions();
        if (referrer == null) {
            Parcelable parcelable = getActivity().getIntent().getParcelableExtra("com.rentalio.nextpix.ui.activity.extra_album_id");
            albumList = Parcels.unwrap(parcelable);
            // Example: an argument of 2 selects the third album of the unwrapped list. This needs
            // the intent extra to be present and the position to be within the list.
            album = albumList.get(getArguments().getInt("arg_selected_image_position"));
            Log.e("album name", album.getAlbumName());
        } else {
            isReferrer = true;
        }
        // Must run after album is chosen, because on the intent path it builds the repository from
        // album.getAlbumId().
        setupPresenter();

        alertDialog = new SweetAlertDialog(getActivity());
        // This preference file is read in getAlbumInfoFromUUID for the stored email, with an empty
        // string as the default.
        sharedPreferences = getActivity().getSharedPreferences("com.rentalio.nextpix.preference", Context.MODE_PRIVATE);

    }

    /**
     * Builds the executors first, because every interactor here takes the worker executor and the
     * main-thread executor. It then pairs each API object with its interactor for grid loading,
     * presigned URLs, deletion, album lookup by referrer string and share-task creation.
     */
    private void setupPresenter() {
        observable = new ImagesAddedObservable();
        observer = new ImagesAddedObservable();
        mainThreadExecutor = new MainThreadExecutorImpl();
        interactorExecutor = new ThreadExecutor();

        // On the referrer path, neither repository nor getImages is created, so the presenter
        // below is constructed with getImages still null.
        if (isReferrer == false) {
            albumsRepository = new CreatedAlbumsApi(album.getAlbumId(), getActivity().getApplicationContext());
            getImages = new AlbumImagesInteractorImpl<>(interactorExecutor, mainThreadExecutor, albumsRepository);
        }
        viewPresenter = new CreatedAlbumImagesGridViewPresenterImpl(getActivity().getApplicationContext(), getImages);

        iGeneratePresignedUrl = new S3PresignedUrlGeneratorApi();
        generatePreSignedUrlInteractor = new GeneratePreSignedUrlInteractorImpl(interactorExecutor, mainThreadExecutor, iGeneratePresignedUrl);
        deleteAlbumImages = new DeleteAlbumImagesApi(getActivity().getApplicationContext());
        deleteAlbumImagesInteractor = new DeleteAlbumImagesInteractorImpl(interactorExecutor, mainThreadExecutor, deleteAlbumImages);

        getAlbumInfoApi = new GetAlbumInfoFromUUIDApi(getActivity().getApplicationContext());

        getAlbumInfoFromUUIDInteractor = new GetAlbumInfoFromUUIDInteractorImpl(interactorExecutor, mainThreadExecutor, getAlbumInfoApi);

        sendTaskApi = new CreateTaskApi(getActivity().getApplicationContext());

        createTaskInteractor = new TaskInteractorImpl(interactorExecutor, mainThreadExecutor, sendTaskApi);
    }

    /**
     * Inflates the layout, binds every view field used later, sets up the toolbar as the support
     * action bar and wires the click and touch listeners. The view must be built before
     * onViewCreated asks the presenter to load data into it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.activity_detail_demo, container, false);
        progressWheel = rootView.findViewById(R.id.progressWheel);
        mProgressHelper = new ProgressHelper(getActivity().getApplicationContext());
        mProgressHelper.setProgressWheel(progressWheel);
        // The wheel takes the primary color through ProgressHelper. showLoading and hideLoading
        // then toggle only its visibility.
        mProgressHelper.setBarColor(this.getResources().getColor(R.color.colorPrimary));

        this.imageGridView = rootView.findViewById(R.id.albumImageListView);
        this.tsShareCounter = rootView.findViewById(R.id.tsShareCounter);
        this.tsImagesCount = rootView.findViewById(R.id.tsImageCount);
        this.tsLikesCount = rootView.findViewById(R.id.tsLikesCounter);
        this.tsCommentsCount = rootView.findViewById(R.id.tsCommentsCounter);
        this.coordinatorLayout = rootView.findViewById(R.id.coordnatorLayout);
        // Gives the app bar a fixed transition name so a shared-element transition from the
        // opening screen can match it.
        ViewCompat.setTransitionName(rootView.findViewById(R.id.app_bar_layout), "com.rentalio.nextpix.ui.activity.extra_image");

        toolbar = rootView.findViewById(R.id.toolbar);
        // Starts an action mode on the toolbar with this fragment as its callback. The returned
        // mode is not stored in actionMode, so onLongPress still sees null and starts its own
        // mode.
        toolbar.startActionMode(this);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        getActivity().getIntent().getStringExtra("album_name");
        actionBar.setDisplayHomeAsUpEnabled(true);

        collapsingToolbarLayout = rootView.findViewById(R.id.collapsing_toolbar);
        // A transparent expanded title hides the collapsing title while the header is expanded, so
        // the name is seen in tvAlbumName until the toolbar collapses.
        collapsingToolbarLayout.setExpandedTitleColor(this.getResources().getColor(android.R.color.transparent));
        this.tvAlbumName = rootView.findViewById(R.id.title);
        this.tvCreatedOn = rootView.findViewById(R.id.tv_created_on);
        this.tvCreatedOnLabel = rootView.findViewById(R.id.tv_created_at_label);
        tvSharedBy = rootView.findViewById(R.id.tvSharedBy);

        this.image = rootView.findViewById(R.id.image_album_cover);
        vRevealBackground = rootView.findViewById(R.id.vRevealBackground);
        vAlbumInfoRoot = rootView.findViewById(R.id.vAlbumInfoRoot);
        vAlbumInfo = rootView.findViewById(R.id.vAlbumDetails);
        vAlbumStats = rootView.findViewById(R.id.vAlbumStats);
        fab = rootView.findViewById(R.id.fab_add_image_album);

        llShareCounter = rootView.findViewById(R.id.llShareCounter);
        llLikesCounter = rootView.findViewById(R.id.llLikesCounter);
        llCommentsCounter = rootView.findViewById(R.id.llCommentsCounter);

        fab.setOnClickListener(this);
        llShareCounter.setOnClickListener(this);
        llLikesCounter.setOnClickListener(this);
        llCommentsCounter.setOnClickListener(this);
        // Only the intent path has an album at this point. On the referrer path, title and cover
        // are set once updateAlbumInfo and add run.
        if (isReferrer == false) {
            loadCoverImage(album.getAlbumCoverImageUri());
            collapsingToolbarLayout.setTitle(album.getAlbumName());
        }
        // Raw grid touches go to gestureDetector through onInterceptTouchEvent, which turns them
        // into the single-tap and long-press callbacks in RecyclerViewOnGestureListener.
        imageGridView.addOnItemTouchListener(this);
        gestureDetector = new GestureDetectorCompat(getActivity(), new RecyclerViewOnGestureListener());

        return rootView;
    }

    /**
     * A null URI is replaced by an empty string before parsing. The 150x150 resize options ask
     * Fresco to decode a reduced bitmap rather than the full image.
     */
    private void loadCoverImage(String albumCoverImageUri) {
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(albumCoverImageUri == null ? "" : albumCoverImageUri))
                .setResizeOptions(new ResizeOptions(150, 150)).build();
        DraweeController controller = Fresco
                .newDraweeControllerBuilder()
                .setOldController(image.getController())
                .setImageRequest(request)
                .build();
        image.setController(controller);
    }

    /**
     * On first creation, the reveal is queued to start on the next draw from the view's horizontal
     * centre. For example, a view at screen x 0 and 1080 pixels wide starts at x 540, with y left
     * at the view's top. After a restore, the reveal jumps straight to its finished frame, which
     * calls onStateChange and shows the grid without animating.
     */
    private void setupRevealBackground(Bundle savedInstanceState) {
        vRevealBackground.setOnStateChangeListener(this);
        if (savedInstanceState == null) {
            final int[] startingLocation = new int[2];
            vRevealBackground.getLocationOnScreen(startingLocation);
            startingLocation[0] += vRevealBackground.getWidth() / 2;
            // The listener removes itself before starting the reveal, so the animation starts
            // once, on the first frame drawn. Returning true lets that frame proceed.
            vRevealBackground.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    vRevealBackground.getViewTreeObserver().removeOnPreDrawListener(this);
                    vRevealBackground.startFromLocation(startingLocation);
                    return true;
                }
            });
        } else {
            vRevealBackground.setToFinishedFrame();
        }
    }

    /**
     * The presenter view is bound before any presenter call, and the grid adapter is created
     * before data can reach add. A fresh start fetches data by whichever path onCreate chose. A
     * restore takes both the image list and the album from the bundle without a network call.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.e("AlbumImage", "onViewCreated");
        viewPresenter.setView(this);
        viewPresenter.onViewCreate();
        initializeImageView();
        addClickListenerToAlbumList();
        if (savedInstanceState == null) {
            viewPresenter.initialize();
            if (isReferrer == false) {
                viewPresenter.callApiForAlbums();
            } else {
                getAlbumInfoFromUUID(referrer);
            }
        } else {
            Log.e("AlbumImage", "onViewStateRestored");
            // The restored images go to the presenter. The adapter is created empty in
            // initializeImageView, so it depends on the presenter to refill it.
            Parcelable albumsWrapped = savedInstanceState.getParcelable(EXTRA_ALBUM_COLLECTION);
            List<UserImage> imageList = Parcels.unwrap(albumsWrapped);
            this.viewPresenter.restoreParcelableCollection(imageList);
            Parcelable albumWrapped = savedInstanceState.getParcelable(EXTRA_ALBUM);
            album = Parcels.unwrap(albumWrapped);
        }
        // Runs after the data request is issued, so a fast response can arrive before the reveal
        // finishes. isDataReceived then keeps the wheel hidden.
        setupRevealBackground(savedInstanceState);
        // Needs album to be non-null on the intent path: it comes from onCreate on a fresh start
        // or from the bundle on a restore.
        if (isReferrer == false) {
            loadCoverImage(album.getAlbumCoverImageUri());
            displayAlbumInfo();
        }
    }

    /**
     * Saves the presenter's image list and the current album so onViewCreated can rebuild the
     * screen without fetching again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        List<UserImage> imageList = this.viewPresenter.getParcelableCollection();
        Parcelable albumsWrapped = Parcels.wrap(imageList);
        outState.putParcelable(EXTRA_ALBUM_COLLECTION, albumsWrapped);

        Parcelable albumWrapped = Parcels.wrap(album);
        outState.putParcelable(EXTRA_ALBUM, albumWrapped);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Fills the header from album. Integer counts are turned into strings by concatenating with an
     * empty string. Created albums show their creation time. Albums shared with the user show the
     * sender line, when a sender name exists, and the share time.
     */
    private void displayAlbumInfo() {

        tvAlbumName.setText(album.getAlbumName());
        tsImagesCount.setText(album.getPhotosCount() + "");
        tsShareCounter.setText("" + album.getSharedCount());
        tsCommentsCount.setText("" + album.getTotalComments());
        tsLikesCount.setText("" + album.getTotalLikes());

        if (!album.isCreated()) {
            if (album.getSenderName() != null) {
                tvSharedBy.setVisibility(View.VISIBLE);
                tvSharedBy.setText(album.getSenderName() + " shared this with you");
            }
            tvCreatedOnLabel.setText("shared at");
            // If formatting the share time throws, the label switches back to "created at" and the
            // creation time is shown instead.
            try {
                tvCreatedOn.setText(Utility.formatTimeStamp(album.getShareTime()));
            } catch (Exception e) {
                tvCreatedOnLabel.setText("created at");
                tvCreatedOn.setText(Utility.formatTimeStamp(album.getCreatedTime()));
            }
        } else {
            tvCreatedOn.setText(Utility.formatTimeStamp(album.getCreatedTime()));
        }
    }

    /**
     * The grid spans three columns per row. The same GridLayoutManager is handed to the adapter as
     * well. The adapter receives the presigned URL interactor at construction.
     */
    private void initializeImageView() {
        adapter = new SectionedAlbumImagesAdapter(getActivity(), generatePreSignedUrlInteractor);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        imageGridView.setLayoutManager(manager);
        adapter.setLayoutManager(manager);
        imageGridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only SCROLL_STATE_SETTLING sets isAnimate. The idle and dragging states both
                // clear it.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_SETTLING: {
                        isAnimate = true;
                        break;
                    }
                    default:
                        isAnimate = false;
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the content is scrolling down, which shrinks the fab to
                // nothing over 200 ms. Scrolling up, or a zero dy, grows it back to full size.
                // Each animator starts on the next frame without an explicit start call.
                if (dy > 0) {
                    fab.animate()
                            .scaleY(0.0f)
                            .scaleX(0.0f)
                            .setInterpolator(INTERPOLATOR)
                            .setDuration(200);

                } else {
                    fab.animate()
                            .scaleY(1.0f)
                            .scaleX(1.0f)
                            .setInterpolator(INTERPOLATOR)
                            .setDuration(200);
                }
            }
        });
    }

    private void addClickListenerToAlbumList() {
        imageGridView.setOnItemClickListener(new ImageClickListener());

    }

    /**
     * Visibility changes are wrapped in try blocks, so a call made before onCreateView has bound
     * progressWheel only prints a stack trace.
     */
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

    @Override
    public void activateLastAlbumViewListener() {


    }

    /**
     * Registers on each resume. Both shareAlbum and onDestroy unregister from the same observer.
     */
    @Override
    public void onResume() {
        super.onResume();
        observer.register(this);

    }

    /**
     * Reuses the single alertDialog, clearing the old confirm listener before setting the new one.
     * A second call replaces the text of a dialog already showing. When msgType is SUCCESS_TYPE,
     * confirming bumps the shared count in both the switcher and album, e.g. 4 becomes 5.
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
                        if (msgType == SweetAlertDialog.SUCCESS_TYPE) {
                            tsShareCounter.setText("" + (album.getSharedCount() + 1));
                            album.setSharedCount(album.getSharedCount() + 1);
                        }
                    }

                    @Override
                    public void onInput(String inputValue) {

                    }
                }).changeAlertType(msgType);
        if (!alertDialog.isShowing())
            alertDialog.show();
    }

    /**
     * Receives grid data from the presenter, or from updateAlbumInfo on the referrer path. The
     * count and cover are refreshed only when the first section has at least one image, using that
     * section's first image as the cover. An empty adapter triggers the empty-album dialog, but
     * only while the fragment is visible. Any exception is printed and otherwise ignored.
     */
    @Override
    public void add(List<UserImage> models) {
        try {
            isDataReceived = true;
            progressWheel.setVisibility(View.GONE);
            adapter.add(models);
            if (models.size() > 0) {
                // Example: if the first section holds three images and the adapter holds ten in
                // all, the switcher shows 10 and the cover becomes the first of those three.
                if (models.get(0).getImages().size() > 0) {
                    tsImagesCount.setText(adapter.getImageCount() + "");
                    String coverPhotoUrl = models.get(0).getImages().get(0).getImageUrl();
                    loadCoverImage(coverPhotoUrl);
                }
            }
            if (adapter.getItemCount() == 0 && isVisibleToUser) {
                showEmptyAlbumDialog();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Checks getActivity first because this can run from asynchronous callbacks after the fragment
     * is detached. Confirming opens the album picker so the user can add images.
     */
    private void showEmptyAlbumDialog() {
        if (getActivity() != null)
            new SweetAlertDialog(
                    getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Empty album")
                    .setContentText("Add some images to this album")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onInput(String text) {

                        }

                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            startSocialAlbumsActivity();
                        }
                    })
                    .show();
    }

    /**
     * The adapter is attached only once the reveal reaches STATE_FINISHED, so images never appear
     * under the reveal. Every other state keeps the header and grid invisible. The wheel stays up
     * only if add has not yet run.
     */
    @Override
    public void onStateChange(int state) {
        if (RevealBackgroundView.STATE_FINISHED == state) {
            this.vAlbumInfoRoot.setVisibility(View.VISIBLE);
            if (isDataReceived) {
                progressWheel.setVisibility(View.GONE);
            } else {
                progressWheel.setVisibility(View.VISIBLE);
            }

            imageGridView.setVisibility(View.VISIBLE);
            imageGridView.setAdapter(adapter);
            animateFabIcon();
            animateAlbumInfo();

        } else {
            vAlbumInfoRoot.setVisibility(View.INVISIBLE);
            imageGridView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_share, menu);
    }

    /**
     * Every header block first moves up by its own height and the stats and grid become
     * transparent. They then return with staggered delays: root at 0 ms, cover at 100 ms, sender
     * line and details at 200 ms, stats fading in at 400 ms and the grid at 600 ms, so the grid is
     * fully visible about 800 ms after the reveal.
     */
    private void animateAlbumInfo() {
        this.vAlbumInfoRoot.setTranslationY(-vAlbumInfoRoot.getHeight());
        image.setTranslationY(-image.getHeight());
        tvSharedBy.setTranslationY(-tvSharedBy.getHeight());
        this.vAlbumInfo.setTranslationY(-vAlbumInfo.getHeight());
        this.vAlbumStats.setAlpha(0f);
        this.imageGridView.setAlpha(0f);

        vAlbumInfoRoot.animate().translationY(0).setDuration(300).setInterpolator(INTERPOLATOR);
        image.animate().translationY(0).setDuration(300).setStartDelay(100).setInterpolator(INTERPOLATOR);
        tvSharedBy.animate().translationY(0).setDuration(300).setStartDelay(200).setInterpolator(INTERPOLATOR);
        vAlbumInfo.animate().translationY(0).setDuration(300).setStartDelay(200).setInterpolator(INTERPOLATOR);
        this.vAlbumStats.animate().alpha(1f).setDuration(200).setStartDelay(400).setInterpolator(INTERPOLATOR).start();
        imageGridView.animate().alpha(1f).setDuration(200).setStartDelay(600).setInterpolator(INTERPOLATOR).start();


    }

    private void animateFabIcon() {

    }

    /**
     * Called when images have been added elsewhere. The adapter is cleared before the presenter
     * reloads, so the fresh result replaces the old sections rather than being appended to them.
     */
    @Override
    public void onImagesAdded() {
        adapter.removeAll();
        viewPresenter.initialize();
        viewPresenter.callApiForAlbums();
    }

    /**
     * The position stored here is read in onCreate to pick the album from the intent's list.
     */
    public static Fragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("arg_selected_image_position", position);
        Fragment fragment = new AlbumImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {

        // Returning true lets the mode start, with the delete item as its only menu entry.
        mode.getMenuInflater().inflate(R.menu.menu_cab_delete, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu did not change.
        return false;
    }

    /**
     * Only menu_delete is handled. getUrlsJsonArray can throw CantDeleteException before loading
     * is shown, and in that case a warning dialog opens instead of sending a request. The item
     * counts as handled in both cases.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.menu_delete: {
                try {
                    String urlJsonArray = adapter.getUrlsJsonArray();
                    showLoading();
                    deleteAlbumImagesInteractor.deleteAlbumImages(album.getAlbumId(), urlJsonArray, new DeleteAlbumImagesInteractor.Callback() {

                        @Override
                        public void onSuccess() {
                            // This fragment is unregistered before notifying, so it does not
                            // receive its own onImagesAdded and reload the grid. It updates the
                            // adapter locally instead.
                            observable.unregister(AlbumImageFragment.this);
                            observable.notifyObservers();
                            hideLoading();
                            // The images are removed from the adapter before the count and cover
                            // are read, so the switcher and the new cover reflect what remains.
                            // Finishing the mode then clears the selections through
                            // onDestroyActionMode.
                            adapter.removeImages();
                            actionMode.finish();
                            viewPresenter.onRemoveSelectedItems();
                            tsImagesCount.setText(adapter.getImageCount() + "");
                            loadCoverImage(adapter.getNewCoverPhotoUrl());
                            fab.animate()
                                    .scaleY(1.0f)
                                    .scaleX(1.0f)
                                    .setInterpolator(INTERPOLATOR)
                                    .setDuration(200);
                        }

                        @Override
                        public void onError(String errorMessage) {
                            actionMode.finish();
                            hideLoading();
                            showAlertDialog("Error", errorMessage, SweetAlertDialog.ERROR_TYPE);
                        }
                    });
                } catch (CantDeleteException e) {

                    new SweetAlertDialog(
                            getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Can't delete!")
                            .setContentText("Can't delete images those are not added by you.")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                         @Override
                                                         public void onInput(String text) {

                                                         }

                                                         @Override
                                                         public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                             sweetAlertDialog.dismiss();
                                                         }
                                                     }
                            )
                            .show();
                }
                result = true;
                break;
            }
            default:
                break;
        }
        return result;
    }

    /**
     * Runs on every way the mode ends, including after a delete succeeds or fails, and clears the
     * adapter's selections so no image stays marked.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        adapter.clearSelections();
    }

    /**
     * Every touch is passed to the gesture detector. Returning false never claims the stream, so
     * the grid still scrolls and its item click listener still fires.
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
     * Turns detected gestures into actions on whichever grid child lies under the touch point.
     */
    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // The tapped child goes to onClick. A tap on empty space yields null, and the
            // exception that follows in onClick is caught there. In selection mode, this path
            // toggles the tapped image.
            View view = imageGridView.findChildViewUnder(e.getX(), e.getY());
            onClick(view);
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // A long press starts selection only when no mode is active. A header row starts the
            // mode but selects nothing. Otherwise the item is toggled, and the presenter receives
            // its position with the section headers counted out.
            View view = imageGridView.findChildViewUnder(e.getX(), e.getY());
            if (actionMode == null) {
                actionMode = getActivity().startActionMode(AlbumImageFragment.this);
                int idx = imageGridView.getChildAdapterPosition(view);
                if (!adapter.isHeader(idx)) {
                    myToggleSelection(idx);
                    viewPresenter.onItemSelectedForRemove(adapter.getAbsoluteItemPosition(idx));
                }
                super.onLongPress(e);
            }
        }
    }

    /**
     * Updates the mode title with the number selected. Example: deselecting the only selected
     * image gives a count of 0, which finishes the mode, and onDestroyActionMode then clears the
     * adapter's selections.
     */
    private void myToggleSelection(int idx) {
        adapter.toggleSelection(idx);
        Integer count = (Integer) adapter.getSelectedItemCount();
        if (count > 0) {
            String title = getString(R.string.selected_count, count);
            actionMode.setTitle(title);
        } else {
            actionMode.finish();
        }

    }

    /**
     * Routes clicks by view id. Any exception, including one from a null view or a null album, is
     * caught and printed.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {

                case R.id.fab_add_image_album:
                    // Only an edit permission of exactly 1 lets the user add images, and
                    // registering on observable first lets a later notification reach this
                    // fragment. Every other value shows the denial dialog.
                    if (album.getEditPermission() == 1) {
                        observable.register(this);
                        startSocialAlbumsActivity();
                    } else {
                        String msg = getResources().getString(R.string.no_editing_permission);
                        showNoPermissionDialog(msg);
                    }
                    break;
                case R.id.container_list_item:
                    // Grid taps reach here with the container view. Selection toggles only in
                    // selection mode and never for a header row.
                    int idx = imageGridView.getChildPosition(v);
                    if (actionMode != null && !adapter.isHeader(idx)) {
                        myToggleSelection(idx);
                        viewPresenter.onItemSelectedForRemove(adapter.getAbsoluteItemPosition(idx));
                    }
                    break;
                case R.id.llShareCounter:
                    // The y coordinate of the tapped counter is passed on so the opened screen can
                    // start drawing from that point.
                    int[] startingLocation = new int[2];
                    v.getLocationOnScreen(startingLocation);

                    Intent intent = new Intent(getActivity(), SharesActivity.class);
                    intent.putExtra("com.extra.album_id", album.getAlbumId());
                    intent.putExtra("arg_drawing_start_location", startingLocation[1]);
                    // Request code 0 is read back in onActivityResult for the new share count.
                    // Likes are opened with startActivity, so nothing comes back for them.
                    startActivityForResult(intent, 0);
                    getActivity().overridePendingTransition(0, 0);
                    break;
                case R.id.llLikesCounter:
                    startingLocation = new int[2];
                    v.getLocationOnScreen(startingLocation);

                    intent = new Intent(getActivity(), LikesActivity.class);
                    intent.putExtra("com.extra.album_id", album.getAlbumId());
                    intent.putExtra("arg_drawing_start_location", startingLocation[1]);
                    startActivity(intent);
                    getActivity().overridePendingTransition(0, 0);

                    break;
                case R.id.llCommentsCounter:
                    startingLocation = new int[2];
                    v.getLocationOnScreen(startingLocation);

                    intent = new Intent(getActivity(), CommentsActivity.class);
                    intent.putExtra("com.extra.album_id", album.getAlbumId());
                    intent.putExtra("arg_drawing_start_location", startingLocation[1]);
                    // Request code 6 brings the updated comment count back to onActivityResult.
                    startActivityForResult(intent, 6);
                    getActivity().overridePendingTransition(0, 0);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the album screen with this album's title, id and creator id, sliding in from the
     * right.
     */
    private void startSocialAlbumsActivity() {
        Intent intent;
        intent = new Intent(getActivity(), AllAlbumsActivity.class);
        intent.putExtra("com.rentalio.nextpix.ui.activity.extra_title", album.getAlbumName());
        intent.putExtra("com.rentalio.nextpix.ui.activity.extra_album_id", album.getAlbumId());
        intent.putExtra("com.rentalio.nextpix.ui.activity.extra_album_creator_id", album.getCreatorId());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * When the intent's detail type is 1, a share permission of 0 always blocks sharing. For any
     * other type, only albums not created by the user are checked. Example: a created album opened
     * with type 0 skips the check. An album with no items shows the empty dialog instead of
     * creating a share task.
     */
    private void shareAlbum() {
        int type = getActivity().getIntent().getIntExtra("com.rentalio.nextpix.ui.activity.extra_detail_type", 0);
        if (type == 1) {
            if (album.getSharePermission() == 0) {
                String msg = getResources().getString(R.string.no_sharing_permission);
                showNoPermissionDialog(msg);
                return;
            }
        } else {
            if (!album.isCreated()) {
                if (album.getSharePermission() == 0) {
                    String msg = getResources().getString(R.string.no_sharing_permission);
                    showNoPermissionDialog(msg);
                    return;
                }
            }
        }
        if (adapter.getItemCount() == 0) {
            showEmptyAlbumDialog();
        } else {
            // The observer is unregistered before the share task starts, and onResume registers it
            // again when the screen returns.
            observer.unregister(this);
            createTask();
        }

    }

    /**
     * Updates header counters from screens this fragment started, keeping the switcher and album
     * in step so a later save or share uses the new values.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes from both SharesActivity and the share chooser. Only a result code
        // of 1 is read, and share_count must be a numeric string for parseInt.
        if (requestCode == 0) {
            if (resultCode == 1) {
                String shareCount = data.getStringExtra("share_count");
                tsShareCounter.setText(shareCount);
                album.setSharedCount(Integer.parseInt(shareCount));
            }
        } else if (requestCode == 6) {
            // -1 marks a missing extra. The counter changes only when a real count differs from
            // the stored one.
            int commentsCount = data.getIntExtra("com.extra.comment_count", -1);
            if (commentsCount != album.getTotalComments() && commentsCount != (-1)) {
                tsCommentsCount.setText(String.valueOf(commentsCount));
                album.setTotalComments(commentsCount);
            }
        }
    }

    /**
     * Reuses the shared alertDialog the same way showAlertDialog does, but with the error style.
     * Since it cannot be cancelled, only the OK button dismisses it.
     */
    private void showNoPermissionDialog(String msg) {
        alertDialog.setTitleText("Denied!")
                .setContentText(msg)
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
                }).changeAlertType(SweetAlertDialog.ERROR_TYPE);

        alertDialog.show();
        alertDialog.setCancelable(false);
    }

    /**
     * Runs only on Lollipop and later. The slide transition is used for both entering and
     * re-entering the host window, with the status bar background excluded so it does not slide.
     */
    private void initActivityTransitions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide transition = new Slide();
            transition.excludeTarget(android.R.id.statusBarBackground, true);
            getActivity().getWindow().setEnterTransition(transition);
            getActivity().getWindow().setReenterTransition(transition);
        }
    }

    /**
     * Detaches the presenter, if one was built, and the image-added observer, and releases the
     * dialog. The adapter is nulled, so grid callbacks after this point would fail.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewPresenter != null)
            this.viewPresenter.onViewDestroy();
        observer.unregister(this);
        alertDialog.onDestroy();
        this.adapter = null;
    }

    /**
     * Lets the host end selection mode from outside, for example when leaving this page. It does
     * nothing when no mode is active.
     */
    public void destroyActionMode() {
        if (actionMode != null)
            actionMode.finish();
    }

    /**
     * Home delegates to the activity's back handling, and the share action goes through the
     * permission checks in shareAlbum. Other items fall through to the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isConsumed = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            case R.id.action_share:
                shareAlbum();
                break;
            default:
                isConsumed = super.onOptionsItemSelected(item);
                break;
        }
        return isConsumed;
    }

    /**
     * The flag is copied so add can tell whether the empty-album dialog should be shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }


    /**
     * Ignores taps while selection mode is active and taps on headers. Otherwise it converts the
     * grid position into a position that excludes headers before passing it to the presenter,
     * along with the tapped view.
     */
    private class ImageClickListener implements ClickRecyclerView.OnItemClickListener {

        @Override
        public void onItemClick(RecyclerView parent, View view, int position, long id) {

            if (actionMode == null && !adapter.isHeader(position)) {
                final int absoluteItemPosition = adapter.getAbsoluteItemPosition(position);
                viewPresenter.onItemSelected(absoluteItemPosition, view, getActivity(), "");
            }

        }
    }

    /**
     * Looks up the album by the referrer string and the stored email, with an empty string when no
     * email is saved. A failure shows a Snackbar that stays until the user acts, and RETRY repeats
     * the whole lookup with the same string.
     */
    private void getAlbumInfoFromUUID(final String uuid) {
        showLoading();
        String emailID = sharedPreferences.getString("email", "");
        getAlbumInfoFromUUIDInteractor.getAlbumInfoFromInteractor(uuid, emailID, new GetAlbumInfoFromUUIDInteractor.Callback() {
            @Override
            public void onSuccess(AlbumInfoResponse albumInfoResponse) {
                hideLoading();
                updateAlbumInfo(albumInfoResponse);
            }

            @Override
            public void onError(String errMsg) {
                hideLoading();
                Snackbar.make(coordinatorLayout, errMsg, Snackbar.LENGTH_INDEFINITE)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getAlbumInfoFromUUID(uuid);
                            }
                        })
                        .show();
            }

        });
    }

    /**
     * Builds album from the response's details and marks it as not created, so displayAlbumInfo
     * shows the sender line and share time. The title and header are set before images are handed
     * to the presenter and then to add, which also picks the cover. Any exception in that sequence
     * is printed and stops the remaining steps.
     */
    private void updateAlbumInfo(AlbumInfoResponse albumInfoResponse) {
        album = new CreatedAlbum();
        album.setAlbumId(albumInfoResponse.getAlbumDetails().getAlbumId());
        album.setAlbumName(albumInfoResponse.getAlbumDetails().getAlbumName());
        album.setCreatorId(albumInfoResponse.getAlbumDetails().getCreatorId());
        album.setPhotosCount(albumInfoResponse.getAlbumDetails().getPhotosCount());
        album.setSharedCount(albumInfoResponse.getAlbumDetails().getSharedCount());
        album.setTotalLikes(albumInfoResponse.getAlbumDetails().getTotalLikes());
        album.setTotalComments(albumInfoResponse.getAlbumDetails().getTotalComments());
        album.setSharePermission(albumInfoResponse.getAlbumDetails().getSharePermission());
        album.setEditPermission(albumInfoResponse.getAlbumDetails().getEditPermission());
        album.setShareTime(albumInfoResponse.getAlbumDetails().getSharedTime());
        album.setSenderName(albumInfoResponse.getAlbumDetails().getSharedBy());
        album.setIsCreated(false);


        try {
            collapsingToolbarLayout.setTitle(albumInfoResponse.getAlbumDetails().getAlbumName());
            displayAlbumInfo();
            List<UserImage> userImages = albumInfoResponse.getAlbumDetails().getUserImages();
            viewPresenter.initializeImages(userImages);
            add(userImages);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends a share task tagged with a newly generated uuid, but only when the album has an id. On
     * success, a referral link carrying that uuid as its referrer parameter is appended to the
     * share message.
     */
    private void createTask() {
        final String albumId = album.getAlbumId();
        showLoading();
        if (albumId != null) {
            final String uuid = Utility.getUUID();
            createTaskInteractor.sendTask(album.getAlbumId(), uuid, new TaskInteractor.Callback() {
                @Override
                public void onSuccess() {
                    hideLoading();
                    String shareMsg = getResources().getString(R.string.share_msg) + " " +
                            "https://albums.example/nextpix/task/Referrer.php?referrer=" + uuid;
                    showShareDialog(shareMsg, uuid, albumId);
                }

                @Override
                public void onError(String errMsg) {
                    hideLoading();
                    Snackbar.make(coordinatorLayout, errMsg, Snackbar.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Sends the message through the system chooser as plain text, with the album id and referrer
     * string as extra fields. Request code 0 routes any result to the share-count branch of
     * onActivityResult.
     */
    private void showShareDialog(String shareMsg, String referrer, String albumId) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);

        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
        sendIntent.putExtra("com.extra.album_id", albumId);
        sendIntent.putExtra("referrer", referrer);
        sendIntent.setType("text/plain");
        startActivityForResult(Intent.createChooser(sendIntent, getResources().getText(R.string.share_by)), 0);
    }
}
