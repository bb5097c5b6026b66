/*
 * Shows the user's albums in a scrolling list and handles creating, deleting, liking, sharing,
 * searching and refreshing them. Work flows from list-row callbacks and dialogs into presenter or
 * interactor calls; results come back through view callbacks such as add(), onCreateAlbumSuccess()
 * and the interactor callbacks, which update the adapter. A single reusable SweetAlertDialog is
 * retyped in place for each flow: input, then progress, then success or error. Two lists are
 * shared state: mModels holds the full load, and filteredModelList holds what is on screen.
 * Adapter positions always index into filteredModelList. onCreate must run first, because it
 * builds the executors, interactors and adapter that the view callbacks rely on.
 */
package com.rentalio.smartalbum.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.SimpleArrayMap;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import cn.pedant.SweetAlert.ProgressHelper;

import com.androidguru.contextmenu.ContextMenuDialogFragment;
import com.androidguru.contextmenu.MenuObject;
import com.androidguru.contextmenu.MenuParams;
import com.androidguru.contextmenu.listener.OnMenuItemClickListener;
import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.app.BaseFragment;
import com.rentalio.smartalbum.domain.interactor.CheckForUpdateInteractor;
import com.rentalio.smartalbum.domain.interactor.CheckForUpdateInteractorImpl;
import com.rentalio.smartalbum.domain.interactor.CreatedAlbumInteractor;
import com.rentalio.smartalbum.domain.interactor.CreatedAlbumInteractorImpl;
import com.rentalio.smartalbum.domain.interactor.DeleteAlbumInteractor;
import com.rentalio.smartalbum.domain.interactor.DeleteAlbumInteractorImpl;
import com.rentalio.smartalbum.domain.interactor.GeneratePreSignedUrlInteractor;
import com.rentalio.smartalbum.domain.interactor.GeneratePreSignedUrlInteractorImpl;
import com.rentalio.smartalbum.domain.interactor.GetAlbums;
import com.rentalio.smartalbum.domain.interactor.GetAlbumsImpl;
import com.rentalio.smartalbum.domain.interactor.LikeAlbumInteractor;
import com.rentalio.smartalbum.domain.interactor.LikeAlbumInteractorImpl;
import com.rentalio.smartalbum.domain.interactor.S3CredentialsInteractor;
import com.rentalio.smartalbum.domain.interactor.S3CredentialsInteractorImpl;
import com.rentalio.smartalbum.domain.interactor.TaskInteractor;
import com.rentalio.smartalbum.domain.interactor.TaskInteractorImpl;
import com.rentalio.smartalbum.domain.interactor.UpdateSharesFromUUIDInteractor;
import com.rentalio.smartalbum.domain.interactor.UpdateSharesFromUUIDInteractorImpl;
import com.rentalio.smartalbum.domain.model.AWSCredentials;
import com.rentalio.smartalbum.domain.model.CheckUpdateResponse;
import com.rentalio.smartalbum.domain.model.CreatedAlbum;
import com.rentalio.smartalbum.domain.model.CreatedAlbumList;
import com.rentalio.smartalbum.domain.repository.AlbumsRepository;
import com.rentalio.smartalbum.domain.repository.api.CheckForUpdateApi;
import com.rentalio.smartalbum.domain.repository.api.CreateTaskApi;
import com.rentalio.smartalbum.domain.repository.api.CreatedAlbumsApi;
import com.rentalio.smartalbum.domain.repository.api.DeleteAlbumApi;
import com.rentalio.smartalbum.domain.repository.api.LikeAlbumApi;
import com.rentalio.smartalbum.domain.repository.api.S3CredentialsApi;
import com.rentalio.smartalbum.domain.repository.api.S3PresignedUrlGeneratorApi;
import com.rentalio.smartalbum.domain.repository.api.UpdateSharesApi;
import com.rentalio.smartalbum.domain.repository.database.SmartAlbumDatabaseHelper;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutorImpl;
import com.rentalio.smartalbum.executor.ThreadExecutor;
import com.rentalio.smartalbum.ui.Utils.Utility;
import com.rentalio.smartalbum.ui.activity.AlbumImagesActivity;
import com.rentalio.smartalbum.ui.activity.CommentsActivity;
import com.rentalio.smartalbum.ui.activity.LikesActivity;
import com.rentalio.smartalbum.ui.activity.SharesActivity;
import com.rentalio.smartalbum.ui.adapter.CreatedAlbumsAdapter;
import com.rentalio.smartalbum.ui.customview.CreatedAlbumContextMenuManager;
import com.rentalio.smartalbum.ui.customview.SweetAlertDialog;
import com.rentalio.smartalbum.ui.presenter.CreatedAlbumPresenter;
import com.rentalio.smartalbum.ui.presenter.CreatedAlbumPresenterImpl;
import com.rentalio.smartalbum.ui.reactive.ImagesAddedObservable;
import com.rentalio.smartalbum.ui.reactive.ImagesAddedObserver;
import com.rentalio.smartalbum.ui.reactive.NotificationListenerObservable;
import com.rentalio.smartalbum.ui.reactive.NotificationListenerObserver;
import com.rentalio.smartalbum.ui.reactive.Ovservable;
import com.rentalio.smartalbum.ui.view.CreatedAlbumGridView;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.parceler.Parcels;

/**
 * Acts as the view for CreatedAlbumPresenter through CreatedAlbumGridView, and as the receiver for
 * row clicks, search text, swipe refresh, context-menu picks and the images-added and notification
 * observables.
 */
public class CreatedAlbumFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        SearchView.OnQueryTextListener, View.OnClickListener, OnMenuItemClickListener, CreatedAlbumsAdapter.OnAlbumItemClickListener,
        ImagesAddedObserver, NotificationListenerObserver, CreatedAlbumGridView {

    /**
     * Shared by every fab scale animation, so hiding and showing the button ease out the same way.
     */
    private final static Interpolator INTERPOLATOR = new DecelerateInterpolator();

    /**
     * Full album list from the last add() call, and the source every search filters from. It stays
     * null until the first load arrives, which is why onQueryTextChange and
     * updateUiFromNotification check it first.
     */
    private List<CreatedAlbum> mModels;
    /**
     * Bundle key under which the presenter's album collection is saved and restored across
     * re-creation.
     */
    private final String EXTRA_ALBUM_COLLECTION = "extraCreatedAlbumImageCollection";
    private ProgressHelper mProgressHelper;
    private ProgressWheel progressWheel;
    private ContextMenuDialogFragment mMenuDialogFragment;
    private FragmentManager fragmentManager;
    private Ovservable observer;
    private NotificationListenerObservable observable;
    /**
     * Set when the user confirms a newly created album. The next add() reads it, opens the album
     * at index 0 of the fresh list, then clears it, so only one load is affected.
     */
    private boolean isNewAlbumCreated = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View rootView;
    /**
     * Turned off during swipe-to-refresh so showLoading() does not show the wheel on top of the
     * swipe spinner. hideLoading() turns it back on for later loads.
     */
    private boolean isShowLoading = true;
    private CoordinatorLayout coordinatorLayout;
    private CardView cardViewNoAlbum;
    private RecyclerView albums;
    private FloatingActionButton fab;
    /**
     * Row whose more-options button opened the context menu. onMenuItemClick uses it because the
     * menu reports only the menu entry, not the row.
     */
    private int mItemPosition;
    /**
     * One dialog instance reused by the update, create, delete and permission flows. Each flow
     * rewrites its title, buttons, listeners and type before use. It is created in onCreateView
     * and dismissed and released in onDestroy.
     */
    private SweetAlertDialog alertDialog;
    /**
     * Kept only so onDestroy can dismiss the empty-album warning if it is still open.
     */
    private SweetAlertDialog emptyAlbumDialog;
    private InteractorExecutor threadExecutor;
    private MainThreadExecutor mainThreadExecutor;
    private AlbumsRepository albumsRepository;
    private GetAlbums interactor;
    private CreatedAlbumInteractor createdAlbumInteractor;
    private CreatedAlbumInteractorImpl.CreateAlbum createAlbum;
    private DeleteAlbumInteractor deleteAlbumInteractor;
    private DeleteAlbumInteractorImpl.DeleteAlbum deleteAlbum;
    private CreatedAlbumPresenter presenter;
    /**
     * The list the adapter is showing. add() makes it the same list object as mModels, and
     * filter() replaces it with a new list. Positions from row callbacks are looked up here, so it
     * must stay in step with the adapter.
     */
    private List<CreatedAlbum> filteredModelList;
    private LikeAlbumInteractor likeAlbumInteractor;
    private LikeAlbumInteractorImpl.LikeAlbum likeAlbum;
    private TaskInteractor createTaskInteractor;
    private TaskInteractorImpl.ISendTask sendTaskApi;
    private CheckForUpdateInteractor checkForUpdateInteractor;
    private CheckForUpdateInteractorImpl.OnCheckForUpdate checkForUpdateApi;
    /**
     * Holds albums by id while a like request is in flight, because the like callbacks receive
     * only the album id. An entry is removed once a successful result is applied.
     */
    private SimpleArrayMap<String, CreatedAlbum> likeAlbumSimpleArrayMap;
    private boolean isAnimate = false;
    private CreatedAlbumsAdapter createdAlbumsAdapter;
    private SmartAlbumDatabaseHelper databaseHelper;
    private GeneratePreSignedUrlInteractor generatePreSignedUrlInteractor;
    private GeneratePreSignedUrlInteractorImpl.IGeneratePresignedUrl iGeneratePresignedUrl;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them after
     * process death or a configuration change.
     */
    public CreatedAlbumFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Makes the framework call onCreateOptionsMenu, which wires the search box to this
        // fragment.
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.fragment_created_album, container, false);
        // Built before checkForUpdate() so the update callback has a dialog to show.
        // checkForUpdateInteractor already exists because onCreate runs before onCreateView.
        alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
        checkForUpdate();
        coordinatorLayout = rootView.findViewById(R.id.coordnatorLayout);
        albums = rootView.findViewById(R.id.created_album_collection_view);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        cardViewNoAlbum = rootView.findViewById(R.id.cvNoAlbum);
        progressWheel = rootView.findViewById(R.id.progressWheel);
        // The helper drives the progress wheel's bar colour, taken from the primary theme colour.
        mProgressHelper = new ProgressHelper(getActivity().getApplicationContext());
        mProgressHelper.setProgressWheel(progressWheel);
        mProgressHelper.setBarColor(getResources().getColor(R.color.colorPrimary));
        fab = rootView.findViewById(R.id.fab_create_album);
        fab.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);
        return rootView;
    }

    /**
     * Reads this app's own versionCode from the package manager and sends it to the update check.
     * The dialog appears only when the response reports an update. Failures are logged and
     * otherwise ignored. NameNotFoundException cannot occur in practice for the app's own package,
     * but the API declares it, so it is caught and printed.
     */
    private void checkForUpdate() {
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            int verCode = pInfo.versionCode;
            checkForUpdateInteractor.checkForUpdate(verCode, new CheckForUpdateInteractor.Callback() {
                @Override
                public void onSuccess(CheckUpdateResponse response) {
                    if (response.isUpdateAvailable()) {
                        showUpdateAvailableDialog();
                    }
                }

                @Override
                public void onError(String errMsg) {
                    Log.e("CheckUpdate", "Error");
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reconfigures the shared dialog as a two-button prompt. "Later" only dismisses it. "Update
     * now" opens the store listing for this package, and the surrounding try stops a detached
     * fragment or failed resource lookup from crashing the caller.
     */
    private void showUpdateAvailableDialog() {
        try {
            alertDialog.changeAlertType(SweetAlertDialog.NORMAL_TYPE);
            alertDialog.setTitleText("Update available!")
                    .setContentText(getResources().getString(R.string.update_available))
                    .setCancelText("Later")
                    .setConfirmText("Update now")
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
                            sDialog.dismiss();
                            String appPackageName = getActivity().getPackageName();
                            try {
                                // Tries the store app's market scheme first. If no installed
                                // activity handles it, startActivity throws
                                // ActivityNotFoundException and the catch opens the web page for
                                // the same package id instead.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }

                        }

                        @Override
                        public void onInput(String inputValue) {

                        }
                    })
                    .show();
            // The shared dialog may still carry the permission or input sections from an earlier
            // flow, such as the album-name field. They are hidden after show() so this prompt
            // appears with text and buttons only.
            alertDialog.hidePermissionLayout();
            alertDialog.hideInputLayout();
            // Back presses and outside taps are ignored, so the user has to choose one of the two
            // buttons.
            alertDialog.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Builds everything the fragment depends on, once per instance: the menu, the deep-link
     * handling, the observers, the executors, the interactors and the adapter. The order matters:
     * the executors must exist before getS3Credentials() and before any interactor constructor
     * receives them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getActivity().getSupportFragmentManager();
        initMenuFragment();

        /*check for notification activity navigation*/
        if (getActivity().getIntent().getBooleanExtra("com.extra.is_notification", false)) {
            Parcelable parcelable = getActivity().getIntent().getParcelableExtra("com.rentalio.nextpix.ui.activity.extra.notification.album");
            CreatedAlbum createdAlbum = Parcels.unwrap(parcelable);
            if (createdAlbum != null) {
                AlbumImagesActivity.navigate(getActivity(), null, createdAlbum, 1);
            }
        }

        /*check for magic link navigation*/
        try {
            // For a plain launch getData() is null, so this line throws. The catch below swallows
            // that, so only link launches that carry a referrer query parameter navigate to the
            // referred album.
            String referrer = getActivity().getIntent().getData().getQueryParameter("referrer");
            if (referrer != null) {
                AlbumImagesActivity.navigate(getActivity(), referrer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Used in onViewCreated to read stored share-task UUIDs and, after they are sent, to
        // delete them.
        databaseHelper=new SmartAlbumDatabaseHelper(getActivity().getApplicationContext());
        // Registering this fragment is what routes onImagesAdded and the like, comment, share and
        // image notifications here. Both registrations are undone in onDestroy.
        observer = new ImagesAddedObservable();
        observable = new NotificationListenerObservable();
        observable.register(this);
        observer.register(this);
        // Background executor for the interactors' work, paired with a main-thread executor for
        // their callbacks. Every interactor below receives both.
        threadExecutor = new ThreadExecutor();
        mainThreadExecutor = new MainThreadExecutorImpl();
        getS3Credentials();
        albumsRepository = new CreatedAlbumsApi(getActivity().getApplicationContext());
        interactor = new GetAlbumsImpl<>(threadExecutor, mainThreadExecutor, albumsRepository);
        // A second CreatedAlbumsApi instance serves the create-album role, separate from the one
        // used as the albums repository.
        createAlbum = new CreatedAlbumsApi(getActivity().getApplicationContext());
        deleteAlbum = new DeleteAlbumApi(getActivity().getApplicationContext());
        createdAlbumInteractor = new CreatedAlbumInteractorImpl(threadExecutor, mainThreadExecutor, createAlbum);
        deleteAlbumInteractor = new DeleteAlbumInteractorImpl(threadExecutor, mainThreadExecutor, deleteAlbum);
        // The presenter receives the load, create and delete interactors; this fragment becomes
        // its view later, in onViewCreated.
        presenter = new CreatedAlbumPresenterImpl(getActivity(), interactor, createdAlbumInteractor, deleteAlbumInteractor);
        likeAlbum = new LikeAlbumApi(getActivity().getApplicationContext());
        likeAlbumInteractor = new LikeAlbumInteractorImpl(threadExecutor, mainThreadExecutor, likeAlbum);
        checkForUpdateApi = new CheckForUpdateApi(getActivity().getApplicationContext());
        checkForUpdateInteractor = new CheckForUpdateInteractorImpl(threadExecutor, mainThreadExecutor, checkForUpdateApi);
        sendTaskApi = new CreateTaskApi(getActivity().getApplicationContext());
        createTaskInteractor = new TaskInteractorImpl(threadExecutor, mainThreadExecutor, sendTaskApi);
        likeAlbumSimpleArrayMap = new SimpleArrayMap<>();
        // The adapter lives as long as the fragment, not its view, so it survives view
        // re-creation. initializeCollectionView attaches it to each new RecyclerView.
        createdAlbumsAdapter = new CreatedAlbumsAdapter(getActivity().getApplicationContext());
    }

    /**
     * Attaches the adapter and binds the presenter on every view creation. A network load is
     * started only on a fresh start. When there is saved state, onViewStateRestored gives the
     * presenter back its saved collection instead.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeCollectionView();
        presenter.setView(this);
        presenter.onViewCreate();
        if (savedInstanceState == null) {
            presenter.initialize();
            /*
            get task from db
            if task list size > 0 then call update shares api
            else call get albums api
            */
            List<String> uuidList = databaseHelper.getTasksFromDb();
            if (uuidList.size() > 0) {
                JSONArray uuidArray = new JSONArray();
                for (String uuid : uuidList) {
                    uuidArray.put(uuid);
                }
                updateShares(uuidArray.toString());
            } else {
                presenter.getAlbums();
            }
        }
        // The adapter reports row taps back to this fragment through OnAlbumItemClickListener.
        addClickListenerToAlbumList();
        startContentAnimation();
    }

    /**
     * Builds its own one-off API and interactor for a single call. Either outcome ends in
     * presenter.getAlbums(), so the list always loads. Stored tasks are deleted only on success,
     * so after a failure they are sent again on the next fresh start.
     */
    private void updateShares(String uuidJsonArray) {
        showLoading();
        UpdateSharesFromUUIDInteractorImpl.IUpdateShares updateSharesApi = new UpdateSharesApi(getActivity().getApplicationContext());
        UpdateSharesFromUUIDInteractor interactor = new UpdateSharesFromUUIDInteractorImpl(threadExecutor, mainThreadExecutor, updateSharesApi);
        interactor.updateShares(uuidJsonArray, new UpdateSharesFromUUIDInteractor.Callback() {
            @Override
            public void onSuccess() {
                databaseHelper.deleteAllTaskFromDb();
                presenter.getAlbums();
            }

            @Override
            public void onError(String errMsg) {
                presenter.getAlbums();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the presenter's current collection, Parceler-wrapped, so a rotation can restore
        // the list without reloading it from the network.
        CreatedAlbumList albumList = presenter.getParcelableCollection();
        Parcelable albumsWrapped = Parcels.wrap(albumList);
        outState.putParcelable(EXTRA_ALBUM_COLLECTION, albumsWrapped);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restores only when there is saved state, which matches onViewCreated skipping the
        // network load in exactly that case.
        if (savedInstanceState != null) {
            Parcelable albumsWrapped = savedInstanceState.getParcelable(EXTRA_ALBUM_COLLECTION);
            CreatedAlbumList albumList = Parcels.unwrap(albumsWrapped);
            presenter.restoreParcelableCollection(albumList);
        }
    }

    private void addClickListenerToAlbumList() {
        createdAlbumsAdapter.setOnAlbumItemClickListener(this);
    }

    private void initializeCollectionView() {
        // A vertical list. The default item animator lets the adapter's remove and filter updates
        // animate.
        albums.setLayoutManager(new LinearLayoutManager(getActivity()));
        albums.setAdapter(createdAlbumsAdapter);
        albums.setItemAnimator(new DefaultItemAnimator());
        albums.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        isAnimate = true;
                        break;
                    default:
                        isAnimate = false;
                        break;
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any downward scroll (dy > 0) shrinks the fab to zero over 200 ms and then marks
                // it GONE. Any other scroll, including dy == 0, grows it back to full size and
                // marks it VISIBLE when the animation ends.
                if (dy > 0) {
                    fab.animate().scaleY(0).scaleX(0).setInterpolator(INTERPOLATOR).setDuration(200L)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    fab.setVisibility(View.GONE);
                                }
                            });
                } else {
                    fab.animate().scaleY(1).scaleX(1).setInterpolator(INTERPOLATOR).setDuration(200L)
                            .setListener(new AnimatorListenerAdapter() {

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    fab.setVisibility(View.VISIBLE);
                                }
                            });
                }
            }
        });
        // Any touch on the list closes an open row context menu. Returning false leaves the event
        // to the RecyclerView, so scrolling and row clicks still work.
        albums.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CreatedAlbumContextMenuManager.getInstance().hideContextMenu();
                return false;
            }
        });
    }


    /**
     * Only the create-album fab is handled. Any other view id falls through without action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_create_album:
                // Resets whatever state the shared dialog was left in, then sets it up as the
                // album-name prompt.
                alertDialog.dismiss();
                alertDialog.changeAlertType(SweetAlertDialog.NORMAL_TYPE);
                alertDialog.setTitleText("Create a new album")
                        .showContentText(false)
                        .setCancelText("Cancel")
                        .setConfirmText("Create")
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
                            // Confirm does nothing in onClick. The typed album name arrives
                            // through onInput below, where the work happens.
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {

                            }

                            @Override
                            public void onInput(String inputValue) {
                                // A blank or whitespace-only name, such as "   ", shows an inline
                                // error and keeps the dialog open. Otherwise the keyboard closes
                                // and the same dialog turns into a non-cancellable progress state.
                                // Its field is cleared, and the untrimmed text goes to the
                                // presenter.
                                if (inputValue.trim().equals("")) {
                                    alertDialog.showEmptyError();
                                } else {
                                    Utility.hideKeyboard(getActivity());
                                    alertDialog.setTitleText("Please wait..").changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                                    alertDialog.setCancelable(false);
                                    alertDialog.showCancelButton(false);
                                    alertDialog.clearField();
                                    presenter.createAlbum(inputValue);
                                }
                            }
                        }).show();
                // The input field and its hint are shown after show(). The permission section,
                // possibly left visible by an earlier flow, is hidden.
                alertDialog.showInputLayout("Album Name");
                alertDialog.hidePermissionLayout();
                alertDialog.setCancelable(false);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the no-album card and slides it up from below the screen. Exceptions are printed, so a
     * call after the view is gone does not crash.
     */
    public void onEmptyAlbum() {
        try {
            cardViewNoAlbum.setVisibility(View.VISIBLE);
            runEnterAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The indefinite snackbar stays until RETRY is pressed. Retry reloads albums and, if the AWS
     * credentials singleton still has no access key, fetches credentials again. The adapter gets
     * its presigned-URL interactor only after credentials succeed.
     */
    @Override
    public void onError() {
        Snackbar.make(coordinatorLayout, getResources().getString(R.string.api_failed), Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.getAlbums();
                        AWSCredentials credentials = AWSCredentials.getInstance();
                        if (credentials.getAwsAccessKey() == null) {
                            getS3Credentials();
                        }
                    }
                })
                .show();
    }

    /**
     * Does nothing while isShowLoading is false, which is during swipe-to-refresh, because the
     * swipe spinner already shows progress.
     */
    @Override
    public void showLoading() {
        try {
            if (isShowLoading) {
                progressWheel.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops both indicators no matter which one is running, and re-arms the wheel for the next
     * load that is not a swipe refresh.
     */
    @Override
    public void hideLoading() {
        try {
            isShowLoading = true;
            swipeRefreshLayout.setRefreshing(false);
            progressWheel.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the shared progress dialog into a success message in place. On OK the presenter is
     * reset, the adapter cleared and albums reloaded. The flag then tells the next add() to open
     * the first album.
     */
    @Override
    public void onCreateAlbumSuccess() {
        try {
            alertDialog.setTitleText("Album created")
                    .setContentText("Your new album is created")
                    .setConfirmText("OK")
                    .showCancelButton(false)
                    .setCancelClickListener(null)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            presenter.initialize();
                            createdAlbumsAdapter.removeAll();
                            presenter.getAlbums();
                            sDialog.dismiss();
                            // Set after getAlbums() is requested; add() reads it when the reloaded
                            // list is delivered.
                            isNewAlbumCreated = true;
                        }

                        @Override
                        public void onInput(String inputValue) {

                        }
                    })
                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the progress dialog into an error that shows the message from the failed create. OK
     * only closes it, and the album list is left as it was.
     */
    @Override
    public void onCreateAlbumError(String errorMsg) {
        try {
            alertDialog.setTitleText("Failed")
                    .setContentText(errorMsg)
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached after deleteAlbum() has already taken the album out of both model lists. The adapter
     * row at the same position is removed only when the user presses OK. The fab is scaled back in
     * because a scroll may have hidden it.
     */
    public void onAlbumDeletedSuccessfully(final int position) {
        try {
            alertDialog.setTitleText("Album Deleted!")
                    .setContentText("Your album is successfully deleted.")
                    .setConfirmText("OK")
                    .showCancelButton(false)
                    .setCancelClickListener(null)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            createdAlbumsAdapter.remove(position);
                            sDialog.dismiss();
                        }

                        @Override
                        public void onInput(String inputValue) {

                        }
                    })
                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            // bring the fab back into view
            fab.animate().scaleY(1.0f).scaleX(1.0f)
                    .setInterpolator(INTERPOLATOR)
                    .setDuration(200L)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            fab.setVisibility(View.VISIBLE);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the delete error in the shared dialog. Nothing is removed from the lists or the
     * adapter.
     */
    public void onAlbumDeletedError(String errMsg) {
        try {
            alertDialog.setTitleText("Failed")
                    .setContentText(errMsg)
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the adapter contents with a fresh load. mModels and filteredModelList become the
     * same list object, so any search text is not re-applied to the new data. An empty list shows
     * the no-album card, and a non-empty list hides it.
     */
    @Override
    public void add(final List<CreatedAlbum> models) {
        try {
            if (createdAlbumsAdapter.getItemCount() != 0) {
                createdAlbumsAdapter.removeAll();
            }
            mModels = models;
            filteredModelList = models;
            createdAlbumsAdapter.add(models);
            if (models.size() == 0) {
                onEmptyAlbum();
            } else {
                cardViewNoAlbum.setVisibility(View.GONE);
            }
            if (isNewAlbumCreated) {
                presenter.onItemSelected(filteredModelList, 0, null);
                isNewAlbumCreated = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Images-added observer callback. It performs the same full reset and reload as after creating
     * an album, so counts and covers come from the server.
     */
    @Override
    public void onImagesAdded() {
        try {
            presenter.initialize();
            createdAlbumsAdapter.removeAll();
            presenter.getAlbums();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The position is the adapter row, resolved against filteredModelList so the album matches
     * what is displayed during a search.
     */
    @Override
    public void onAlbumImageClick(View v, int position) {
        presenter.onItemSelected(filteredModelList, position, v);
        CreatedAlbumContextMenuManager.getInstance().hideContextMenu();
    }

    @Override
    public void onShareAlbumClick(View v, int position) {
        shareAlbum(v, position);
    }


    /**
     * Creates a fresh UUID and sends it, with the album id, as a share task. On success the share
     * text is the share_msg string plus a referrer link ending in that UUID, opened in the system
     * chooser. On failure a snackbar shows the server's message.
     */
    private void createTask(int position) {
        showLoading();
        final String albumId = filteredModelList.get(position).getAlbumId();
        final String uuid = Utility.getUUID();
        createTaskInteractor.sendTask(albumId, uuid, new TaskInteractor.Callback() {
            @Override
            public void onSuccess() {
                hideLoading();
                String shareMsg = getResources().getString(R.string.share_msg) + " https://share.example/task/Referrer.php?referrer=" + uuid;
                showShareDialog(albumId, shareMsg, uuid);
            }

            @Override
            public void onError(String errMsg) {
                hideLoading();
                Snackbar.make(coordinatorLayout, errMsg, Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * For detail type 1 from the activity intent, every album needs share permission. Otherwise
     * only albums not created by the user need it. For example, a non-created album with
     * permission 0 is denied, while a created album with 5 photos goes on to createTask. An album
     * with 0 photos gets the empty warning instead.
     */
    private void shareAlbum(View v, int position) {
        try {
            final CreatedAlbum album = filteredModelList.get(position);
            int albumType = getActivity().getIntent().getIntExtra("com.rentalio.nextpix.ui.activity.extra_detail_type", 0);
            if (albumType == 1) {
                if (album.getSharePermission() == 0) {
                    showNoPermissionDialog(getResources().getString(R.string.no_sharing_permission));
                    return;
                }
            } else {
                if (!album.isCreated()) {
                    if (album.getSharePermission() == 0) {
                        showNoPermissionDialog(getResources().getString(R.string.no_sharing_permission));
                        return;
                    }
                }
            }
            if (album.getPhotosCount() == 0) {
                showEmptyAlbumDialog();
            } else {
                createTask(position);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the flows that reuse an already-open dialog, this one calls show() itself, because no
     * dialog is open when a share is refused.
     */
    private void showNoPermissionDialog(String msg) {
        try {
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses a separate dialog rather than the shared one. The null check skips it when the fragment
     * is detached, which avoids a crash from a missing context.
     */
    private void showEmptyAlbumDialog() {
        if (getActivity() != null) {
            SweetAlertDialog sAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Empty Album!")
                    .setContentText("Add some images to this album.")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }

                        @Override
                        public void onInput(String inputValue) {

                        }

                    });
            sAlertDialog.show();
            emptyAlbumDialog = sAlertDialog;
        }
    }

    /**
     * Asks for confirmation in the shared dialog. Confirming turns it into a non-cancellable
     * progress state and starts the delete. The warning type is applied after show() so the icon
     * matches the question.
     */
    @Override
    public void onDeleteAlbumClick(final int position) {
        alertDialog.setTitleText("Are you sure?")
                .showContentText(false)
                .setCancelText("Cancel")
                .setConfirmText("Delete")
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
                        alertDialog.setTitleText("Please wait..").changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                        alertDialog.setCancelable(false);
                        alertDialog.showCancelButton(false);
                        deleteAlbum(position);
                    }

                    @Override
                    public void onInput(String inputValue) {

                    }
                }).show();
        alertDialog.changeAlertType(SweetAlertDialog.WARNING_TYPE);
    }

    /**
     * The position captured at click time is used both to pick the album id for the request and,
     * in the callback, to find the album to remove.
     */
    private void deleteAlbum(final int position) {
        deleteAlbumInteractor.deleteAlbum(filteredModelList.get(position).getAlbumId(), new DeleteAlbumInteractor.Callback() {
            @Override
            public void onSuccess() {
                // Removes by position from the displayed list, then by object from the full list.
                // For example, if a search shows [B, D] and position 1 is deleted, D leaves both
                // lists.
                CreatedAlbum album = filteredModelList.get(position);
                filteredModelList.remove(position);
                mModels.remove(album);
                onAlbumDeletedSuccessfully(position);
            }

            @Override
            public void onError(String errorMessage) {
                onAlbumDeletedError(errorMessage);
            }
        });
    }

    @Override
    public void onTotalLikesClick(View v, int position) {
        // The stats rows open their screens with the tapped row's on-screen location, then close
        // any open context menu.
        startNewActivity(v, position, LikesActivity.class);
        CreatedAlbumContextMenuManager.getInstance().hideContextMenu();
    }

    @Override
    public void onTotalCommentsClick(View v, int position) {
        startNewActivity(v, position, CommentsActivity.class);
        CreatedAlbumContextMenuManager.getInstance().hideContextMenu();
    }

    @Override
    public void onTotalSharesClick(View v, int position) {
        startNewActivity(v, position, SharesActivity.class);
        CreatedAlbumContextMenuManager.getInstance().hideContextMenu();
    }

    /**
     * Toggles the like state: flag 1 sends a like when the album is not yet liked, and flag 0
     * sends an unlike. The album is stored by id first so the callbacks, which receive only the
     * id, can find it again.
     */
    @Override
    public void onLikeAlbumClick(View v, final int position) {
        CreatedAlbumContextMenuManager.getInstance().hideContextMenu();
        CreatedAlbum album = filteredModelList.get(position);
        likeAlbumSimpleArrayMap.put(album.getAlbumId(), album);
        int itemPosition = mModels.indexOf(album);
        int flag;
        if (filteredModelList.get(position).isAlreadyLiked()) {
            flag = 0;
        } else {
            flag = 1;
        }
        final int likeFlag = flag;
        likeAlbumInteractor.likeAlbum(filteredModelList.get(position).getAlbumId(), flag, new LikeAlbumInteractor.Callback() {
            @Override
            public void onSuccess(String albumId, int totalLikes) {
                try {
                    // Indexes are recomputed from the stored album when the result arrives rather
                    // than at click time, because a search may have changed filteredModelList
                    // while the request was in flight.
                    CreatedAlbum likedAlbum = likeAlbumSimpleArrayMap.get(albumId);
                    int albumIndex = filteredModelList.indexOf(likedAlbum);
                    // the full list can be ordered differently from the filtered one
                    int modelIndex = mModels.indexOf(likedAlbum);
                    // The row shows the server's new total. The like flag in both lists is then
                    // set to true for a like or false for an unlike.
                    createdAlbumsAdapter.updateLikes(albumIndex, totalLikes);
                    mModels.get(modelIndex).setIsAlreadyLiked(true);
                    mModels.get(modelIndex).setTotalLikes(totalLikes);
                    if (likeFlag == 1) {
                        filteredModelList.get(albumIndex).setIsAlreadyLiked(true);
                        filteredModelList.get(albumIndex).setTotalLikes(totalLikes);
                    } else {
                        filteredModelList.get(albumIndex).setIsAlreadyLiked(false);
                        mModels.get(modelIndex).setIsAlreadyLiked(false);
                    }
                    likeAlbumSimpleArrayMap.remove(albumId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String albumId) {
                // On failure the row's like animation stops and a snackbar reports the error. The
                // like state in both model lists is left unchanged.
                CreatedAlbum likedAlbum = likeAlbumSimpleArrayMap.get(albumId);
                int albumIndex = filteredModelList.indexOf(likedAlbum);
                createdAlbumsAdapter.stopLikeAnimation(albumIndex);
                Snackbar.make(coordinatorLayout, getResources().getString(R.string.api_failed), Snackbar.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onCommentAlbumClick(View v, int position) {
        // Closes the row menu before opening the comments screen for the album at this position.
        CreatedAlbumContextMenuManager.getInstance().hideContextMenu();
        startNewActivity(v, position, CommentsActivity.class);
    }

    @Override
    public void onMoreOptionsClick(View v, int position) {
        // Checking for the menu by its tag prevents showing the dialog fragment a second time
        // while it is already open. The row position is recorded only when the menu actually
        // opens.
        if (fragmentManager.findFragmentByTag(ContextMenuDialogFragment.TAG) == null) {
            //if context menu fragment dialog is not showed

            //show context menu fragment dialog
            mMenuDialogFragment.show(fragmentManager, ContextMenuDialogFragment.TAG);
            //set item click listener to menu
            mMenuDialogFragment.addOnMenuItemClickListener(this);
            mItemPosition = position;
        }
    }

    /**
     * Undoes the observer registrations from onCreate so notifications stop reaching this
     * fragment. Open dialogs are closed and references released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        observer.unregister(this);
        observable.unregister(this);
        threadExecutor = null;
        mainThreadExecutor = null;
        // A dialog still showing goes with the screen, so its window does not outlive it.
        alertDialog.dismiss();
        if (emptyAlbumDialog != null) {
            emptyAlbumDialog.dismiss();
        }
        alertDialog = null;
        createdAlbumInteractor = null;
        deleteAlbumInteractor = null;
        interactor = null;
        observer = null;
        Utility.freeMemory();
    }

    private void startContentAnimation() {
    }


    /**
     * The card starts one screen height below its place and slides up to 0 over 700 ms, after a
     * 300 ms delay, with deceleration factor 3.
     */
    private void runEnterAnimation() {
        cardViewNoAlbum.setTranslationY(Utility.getScreenHeight(getActivity()));
        cardViewNoAlbum.animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator(3.f))
                .setDuration(700)
                .setStartDelay(300)
                .start();
    }

    /**
     * Turns the wheel off for this load, so only the swipe spinner shows. hideLoading() stops the
     * spinner and re-arms the wheel when the load ends.
     */
    @Override
    public void onRefresh() {
        isShowLoading = false;
        swipeRefreshLayout.setRefreshing(true);
        presenter.initialize();
        presenter.getAlbums();
    }

    /**
     * Inflates the main menu and makes this fragment the search box's text listener, so typing
     * filters the list live.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setOnQueryTextListener(this);
    }

    /**
     * Returning false leaves submit handling to the SearchView's default behaviour. Filtering
     * already happens on each text change.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Filters from the full list on every keystroke, animates the adapter to the result and
     * scrolls to the top. Before the first load, mModels is null, so it returns false and does
     * nothing.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        boolean handled = false;
        CreatedAlbumContextMenuManager.getInstance().hideContextMenu();
        if (mModels != null) {
            // This local name shadows the field, but filter() also assigns the field, so both
            // refer to the same new list afterwards.
            final List<CreatedAlbum> filteredModelList = filter(mModels, query);
            createdAlbumsAdapter.animateTo(filteredModelList);
            albums.scrollToPosition(0);
            handled = true;
        }
        return handled;
    }

    /**
     * Case-insensitive substring match on the album name or the sender name; a null sender counts
     * as empty text. For example, the query "trip" keeps "Summer Trip" and an album whose sender
     * is "Tripti". An empty query keeps every album, because any string contains "".
     */
    private List<CreatedAlbum> filter(List<CreatedAlbum> models, String query) {
        final String lowerQuery = query.toLowerCase();
        filteredModelList = new ArrayList<>();
        for (CreatedAlbum model : models) {
            final String albumName = model.getAlbumName().toLowerCase();
            final String lowerSender;
            if (model.getSenderName() != null) {
                lowerSender = model.getSenderName().toLowerCase();
            } else {
                lowerSender = "";
            }
            if (albumName.contains(lowerQuery) || lowerSender.contains(lowerQuery)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Passes the album id and the tapped view's on-screen Y coordinate to the new screen.
     * overridePendingTransition(0, 0) turns off the default window animation.
     */
    public void startNewActivity(View v, int position, Class activityClass) {
        int[] startingLocation = new int[2];
        v.getLocationOnScreen(startingLocation);
        Intent intent = new Intent(getActivity(), activityClass);
        intent.putExtra("com.extra.album_id", filteredModelList.get(position).getAlbumId());
        intent.putExtra("arg_drawing_start_location", startingLocation[1]);
        startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void onLikeNotification(String albumId, final int likeCount) {
        // Each notification type maps to one update code: 1 likes, 2 comments, 3 shares, 4 images.
        updateUiFromNotification(1, albumId, likeCount);
    }

    @Override
    public void onCommentNotification(String albumId, final int commentCount) {
        updateUiFromNotification(2, albumId, commentCount);

    }

    @Override
    public void onShareNotification(String albumId, final int shareCount) {
        updateUiFromNotification(3, albumId, shareCount);
    }

    @Override
    public void onImageAddedNotification(String albumId, final int imagesCount) {
        updateUiFromNotification(4, albumId, imagesCount);
    }

    // updateType: 1 likes, 2 comments, 3 shares, 4 images
    void updateUiFromNotification(final int updateType, String albumId, final int count) {
        // mModels is null until the first load, which brings the new counts itself.
        if (mModels == null) {
            return;
        }
        // Finds the album by id in the full list. The UI change is posted with runOnUiThread so
        // the adapter is touched on the main thread, whichever thread delivered the notification.
        for (CreatedAlbum album : mModels) {
            if (album.getAlbumId().equals(albumId)) {
                final CreatedAlbum finalAlbum = album;
                // The index is taken in the displayed list. If a search hides the album this is
                // -1, but the model's count is still set first.
                final int pos = filteredModelList.indexOf(album);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (updateType) {
                            case 1:
                                try {
                                    finalAlbum.setTotalLikes(count);
                                    createdAlbumsAdapter.updateLikesCount(pos, count);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 2:
                                try {
                                    finalAlbum.setTotalComments(count);
                                    createdAlbumsAdapter.updateCommentsCount(pos, count);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 3:
                                try {
                                    finalAlbum.setSharedCount(count);
                                    createdAlbumsAdapter.updateSharesCount(pos, count);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 4:
                                try {
                                    finalAlbum.setPhotosCount(count);
                                    createdAlbumsAdapter.updateImagesCount(pos, count);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                });
                // Stops at the first album with a matching id, so at most one album is updated per
                // notification.
                break;
            }
        }

    }

    /**
     * Sends the share text as plain text, with the album id and referrer UUID as extras. The
     * chooser lets the user pick the target app each time.
     */
    private void showShareDialog(String albumId, String shareMsg, String referrer) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
        sendIntent.putExtra("com.extra.album_id", albumId);
        sendIntent.putExtra("referrer", referrer);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.share_by)));
    }

    /**
     * Fetches S3 credentials. Only on success does it build the presigned-URL interactor and hand
     * it to the adapter. This callback defines no failure handling, so onError's retry refetches
     * when no access key is present.
     */
    private void getS3Credentials() {
        S3CredentialsInteractorImpl.IS3Credentials credentials = new S3CredentialsApi(getActivity().getApplicationContext());
        S3CredentialsInteractor interactor = new S3CredentialsInteractorImpl(threadExecutor, mainThreadExecutor, credentials);
        interactor.getS3Credentials(new S3CredentialsInteractor.Callback() {
            @Override
            public void onSuccess() {
                iGeneratePresignedUrl = new S3PresignedUrlGeneratorApi();
                generatePreSignedUrlInteractor = new GeneratePreSignedUrlInteractorImpl(threadExecutor, mainThreadExecutor, iGeneratePresignedUrl);
                createdAlbumsAdapter.initializePresignedUrlInteractor(generatePreSignedUrlInteractor);
            }
        });
    }


    /**
     * The menu is positioned below a toolbar-height offset and does not close on outside taps. It
     * is built once in onCreate and reused for every row.
     */
    private void initMenuFragment() {
        MenuParams menuParams = new MenuParams();
        menuParams.setmActionBarSize((int) getResources().getDimension(R.dimen.tool_bar_height));
        menuParams.setmMenuObjects(getMenuObjects());
        menuParams.setClosableOutside(false);
        mMenuDialogFragment = ContextMenuDialogFragment.newInstance(menuParams);
    }


    /**
     * The order in this list defines the positions onMenuItemClick sees: 0 share, 1 delete, 2
     * close.
     */
    private List<MenuObject> getMenuObjects() {
        List<MenuObject> menuObjects = new ArrayList<>();

        MenuObject share = new MenuObject();
        share.setmBgColor(getResources().getColor(R.color.colorAccent));
        share.setmResource(R.drawable.ic_share_white_24dp);

        MenuObject delete = new MenuObject();
        delete.setmBgColor(getResources().getColor(R.color.colorAccent));
        delete.setmResource(R.drawable.ic_delete_forever_white_24dp);

        MenuObject close = new MenuObject();
        close.setmBgColor(getResources().getColor(R.color.colorAccent));
        close.setmResource(R.drawable.ic_close_white_24dp);

        menuObjects.add(share);
        menuObjects.add(delete);
        menuObjects.add(close);


        return menuObjects;
    }

    /**
     * Share and delete act on the row saved in mItemPosition. Position 2, close, has no case here
     * and triggers no action from this fragment.
     */
    @Override
    public void onMenuItemClick(View clickedView, int position) {
        switch (position) {
            case 0:
                onShareAlbumClick(clickedView, mItemPosition);
                break;
            case 1:
                onDeleteAlbumClick(mItemPosition);
                break;
        }
    }

}
