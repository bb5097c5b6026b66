/*
 * Shows the albums of a Google account as a two-column grid, after the user picks an account and
 * its access token is obtained. onCreate reads the stored account name and the album ids from the
 * launching intent and builds the adapter and executors. onCreateView looks that account up and
 * asks AccountManager for a token, whose answer arrives in OnTokenAcquired. That callback either
 * starts a consent screen, answered in onActivityResult, or wires a repository, two interactors
 * and a presenter to this fragment and loads albums. The presenter then reports back through the
 * AlbumGridView methods, such as add, showLoading and onError.
 */
package com.rentalio.smartalbum.ui.fragment;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Path;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Toast;

import cn.pedant.SweetAlert.ProgressHelper;

import com.google.android.gms.common.AccountPicker;
import com.google.gdata.client.photos.PicasawebService;
import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.app.BaseFragment;
import com.rentalio.smartalbum.domain.interactor.GetAlbums;
import com.rentalio.smartalbum.domain.interactor.GetAlbumsImpl;
import com.rentalio.smartalbum.domain.interactor.GetPaginatedAlbums;
import com.rentalio.smartalbum.domain.interactor.GetPaginatedAlbumsImpl;
import com.rentalio.smartalbum.domain.repository.AlbumsRepository;
import com.rentalio.smartalbum.domain.repository.FacebookResponseMapper;
import com.rentalio.smartalbum.domain.repository.api.GooglePhotosApi;
import com.rentalio.smartalbum.domain.repository.mapper.FacebookApiResponseMapper;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutorImpl;
import com.rentalio.smartalbum.executor.ThreadExecutor;
import com.rentalio.smartalbum.ui.Utils.Utility;
import com.rentalio.smartalbum.ui.adapter.FacebookAlbumsAdapter;
import com.rentalio.smartalbum.ui.customview.SweetAlertDialog;
import com.rentalio.smartalbum.ui.customview.recycler.ClickRecyclerView;
import com.rentalio.smartalbum.ui.presenter.GooglePhotosPresenterImpl;
import com.rentalio.smartalbum.ui.presenter.ItemGridViewPresenter;
import com.rentalio.smartalbum.ui.view.AlbumGridView;
import com.rentalio.smartalbum.ui.viewmodel.Model;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.IOException;
import java.util.List;

public class GooglePhotosFragment extends BaseFragment
        implements View.OnClickListener, AlbumGridView {

    /**
     * Request code for the account picker; the result is read in the first case of
     * onActivityResult.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * Request code for the GET_ACCOUNTS runtime permission, checked in onRequestPermissionsResult.
     */
    private static final int PERMISSION_CODE = 3;

    private FacebookAlbumsAdapter adapter;
    private ClickRecyclerView albums;
    private View rootView;
    private AccountManager accountManager;
    /**
     * Every account AccountManager returns, searched for a Google account whose name matches the
     * wanted one.
     */
    private Account[] accounts;
    /**
     * Stays null when no account matches, and the login card is then shown in onViewCreated.
     */
    private Account selectedAccount;
    private OnTokenAcquired tokenAcquired;
    /**
     * Name read from preferences in onCreate; it is null when nothing has been stored under that
     * key.
     */
    private String accountName;
    /**
     * Name handed to GooglePhotosApi once the token arrives; it is copied from accountName or from
     * the picker result.
     */
    private String selectedAccountName;
    private AppCompatButton mBtnLogin;
    private CardView mCardView;
    private Interpolator[] mInterpolators;
    private Interpolator interpolator;
    private Path mPathIn;
    private Path mPathOut;
    private ProgressWheel progressWheel;
    private ProgressHelper mProgressHelper;
    private AlbumsRepository googlePhotosRepository;
    private GetAlbums interactor;
    private GetPaginatedAlbums getPaginatedAlbums;
    private InteractorExecutor threadExecutor;
    private MainThreadExecutor mainThreadExecutor;
    private FacebookResponseMapper responseMapper;
    private ItemGridViewPresenter presenter;
    private SharedPreferences sharedpreferences;
    /**
     * Both ids come from the launching activity's intent and go to the presenter each time an
     * album is tapped.
     */
    private String albumid;
    private  String albumCreatorId;
    /**
     * Package-private so the static OnTokenAcquired callback can set it; it is created only once a
     * token is received.
     */
    PicasawebService picasaService;


    /**
     * Returns false on every call; the fragment takes no back action of its own.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preference file is private to the app, so the chosen account name persists across
        // launches.
        sharedpreferences = getActivity().getSharedPreferences("com.rentalio.nextpix.preference",
                Context.MODE_PRIVATE);
        // Either extra is null when the launching intent does not carry it.
        albumid = getActivity().getIntent().getStringExtra("com.rentalio.nextpix.ui.activity.extra_album_id");
        albumCreatorId = getActivity().getIntent()
                .getStringExtra("com.rentalio.nextpix.ui.activity.extra_album_creator_id");
        accountName = sharedpreferences.getString("google.photos.account_name", null);
        // The adapter exists before any view, so add can forward models whenever the presenter
        // delivers them.
        adapter = new FacebookAlbumsAdapter(getActivity());
        // The executors and mapper are kept in fields because OnTokenAcquired reads them when it
        // builds the interactors.
        threadExecutor = new ThreadExecutor();
        mainThreadExecutor = new MainThreadExecutorImpl();
        responseMapper = new FacebookApiResponseMapper();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_albums, container, false);
        progressWheel = rootView.findViewById(R.id.progressWheel);
        // The helper colours the progress wheel with the app's primary colour.
        mProgressHelper = new ProgressHelper(getActivity().getApplicationContext());
        mProgressHelper.setProgressWheel(progressWheel);
        mProgressHelper.setBarColor(getResources().getColor(R.color.colorPrimary));
        // albums must be looked up before addClickListenerToAlbumList sets its listener below.
        albums = rootView.findViewById(R.id.albums);
        mCardView = rootView.findViewById(R.id.cvGoogle);
        mBtnLogin = rootView.findViewById(R.id.btn_loginGoogle);
        mBtnLogin.setOnClickListener(this);
        // The token request is started here, before onViewCreated runs, so onViewCreated can
        // already tell from selectedAccount whether to show the login card.
        initializeGoogleAccount();
        addClickListenerToAlbumList();
        return rootView;
    }

    /**
     * Finds the stored Google account and starts an asynchronous token request for it; the result
     * goes to OnTokenAcquired, not back to this method.
     */
    private void initializeGoogleAccount() {
        accountManager = (AccountManager) getActivity().getApplicationContext()
                .getSystemService(Context.ACCOUNT_SERVICE);
        selectedAccount = null;
        accounts = accountManager.getAccounts();
        for (Account account : accounts) {
            // Both name and type must match, so an account of the same name from another provider
            // is skipped; with a null accountName no account matches.
            if (account.name.equals(accountName) && account.type.equals("com.google")) {
                selectedAccount = account;
                break;
            }
        }
        selectedAccountName = accountName;
        // One callback object is kept and reused by onActivityResult, and onDestroy detaches it
        // from the fragment.
        tokenAcquired = new OnTokenAcquired(this);
        try {
            // With a null handler, AccountManager runs the callback on the main thread, so the
            // callback may touch views; any exception thrown here is only logged.
            accountManager.getAuthToken(selectedAccount, "lh2", null,
                    null, tokenAcquired, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the account picker if GET_ACCOUNTS is already granted, and otherwise asks for it,
     * sometimes through an explanation dialog first.
     */
    private void checkPermissionForMarshmallow() {

        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
            // When shouldShowRequestPermissionRationale returns false the warning dialog appears
            // first and its Ok button makes the request; when true the request is made at once.
            if (!shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS)) {
                showPermissionDialog();
            } else {
                requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS},
                        PERMISSION_CODE);
            }
        } else {
            // The permission is already held, so the picker opens at once, as after a grant.
            Intent intent = AccountPicker.newChooseAccountIntent(
                    null, null, new String[]{"com.google"},
                    false, null, null, null, null);
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * A warning dialog whose only action asks for GET_ACCOUNTS and then closes itself.
     */
    private void showPermissionDialog() {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Permission required!")
                .setContentText(getResources().getString(R.string.msg_no_account_permission))
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS},
                                PERMISSION_CODE);
                        sDialog.dismiss();
                    }

                    // Left empty; only the confirm button is used here.
                    @Override
                    public void onInput(String inputValue) {

                    }
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two request codes are handled: REQUEST_CODE for the picker and 2 for the consent screen
        // started by OnTokenAcquired.
        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The picker returns the chosen name under AccountManager.KEY_ACCOUNT_NAME.
                    String accountName = data
                            .getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    Log.d("Selected Account {}", accountName);
                    // The name is saved before the token request, so the next onCreate finds it
                    // even if this request fails.
                    updateGoogleAccountName(accountName);
                    selectedAccount = null;
                    // The array was read in onCreateView, possibly before GET_ACCOUNTS was
                    // granted or before the account was added in the picker, so it is read again.
                    accounts = accountManager.getAccounts();
                    for (Account account : accounts) {
                        if (account.name.equals(accountName) && account.type.equals("com.google")) {
                            selectedAccount = account;
                            break;
                        }
                    }
                    selectedAccountName = accountName;
                    // Reuses the same tokenAcquired callback, so a success here builds the
                    // presenter just as at start-up.
                    accountManager.getAuthToken(selectedAccount, "lh2", null, null,
                            tokenAcquired, null);
                }
                break;

            // The user answered the consent screen; asking again for the same account should now
            // return the token itself.
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    accountManager.getAuthToken(selectedAccount, "lh2", null, null,
                            tokenAcquired, null);

                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no stored account, or one no longer on the device, the login card is shown.
        // Otherwise the token request already under way fills the grid.
        if (selectedAccount == null) {
            mCardView.setVisibility(View.VISIBLE);
            // Both paths run along the diagonal between the points (0,0) and (1,1); in
            // startAnimation x drives scaleX and y drives scaleY, so mPathOut shrinks the card
            // from full size to nothing.
            mPathIn = new Path();
            mPathIn.moveTo(0, 0);
            mPathIn.lineTo(1, 1);
            mPathOut = new Path();
            mPathOut.moveTo(1, 1);
            mPathOut.lineTo(0, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mInterpolators = new Interpolator[]{
                        AnimationUtils.loadInterpolator(getActivity(),
                                android.R.interpolator.linear),
                        AnimationUtils.loadInterpolator(getActivity(),
                                android.R.interpolator.fast_out_linear_in),
                        AnimationUtils.loadInterpolator(getActivity(),
                                android.R.interpolator.fast_out_slow_in),
                        AnimationUtils.loadInterpolator(getActivity(),
                                android.R.interpolator.linear_out_slow_in)
                };

                // Index 2 is fast_out_slow_in; older versions get only the linear interpolator, at
                // index 0.
                interpolator = mInterpolators[2];
            } else {
                mInterpolators = new Interpolator[]{
                        AnimationUtils.loadInterpolator(getActivity(),
                                android.R.interpolator.linear)
                };
                interpolator = mInterpolators[0];
            }
        }

        // The grid is set up in either case, so albums can appear once the token arrives.
        initializeAlbumView();

    }

    private void initializeAlbumView() {
        // Two columns: the item at position 3 lands in row 1, column 1, counting from 0.
        albums.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        albums.setAdapter(adapter);
        albums.setItemAnimator(new DefaultItemAnimator());

    }

    /**
     * The try block keeps a call that comes before onCreateView has found the wheel from ending
     * the caller.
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

    /**
     * Guarded by both the null check and the try block, as a call may come before the wheel
     * exists.
     */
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
     * Uses getActivity(), so it is meant for calls while the fragment is attached.
     */
    @Override
    public void onError() {
        Toast.makeText(getActivity(), getResources().getString(R.string.api_failed),
                Toast.LENGTH_LONG).show();

    }

    @Override
    public void activateLastAlbumViewListener() {

    }

    @Override
    public void disableLastAlbumViewListener() {

    }

    @Override
    public void onImagesAddedSuccessfully() {

    }

    @Override
    public void onImagesAddedFailed() {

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

    /**
     * Passes the presenter's models to the adapter; any exception is logged and the models are
     * dropped.
     */
    @Override
    public void add(List<Model> models) {
        try {
            if (adapter != null) {
                adapter.add(models);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Only the login button is handled; a click on any other view does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_loginGoogle:
                // Below M no runtime permission is needed, so the picker opens directly.
                if (!Utility.checkForM())
                {
                    Intent intent = AccountPicker.newChooseAccountIntent(
                            null, null, new String[]{"com.google"},
                            false, null, null, null, null);
                    startActivityForResult(intent, REQUEST_CODE);
                }else {
                    checkPermissionForMarshmallow();
                }
                break;
        }
    }

    /**
     * The listener reads presenter when an album is tapped, and presenter is set only after a
     * token arrives.
     */
    private void addClickListenerToAlbumList() {
        albums.setOnItemClickListener(new AlbumItemCLickListener());
    }

    /**
     * Stores the chosen name under the key onCreate reads.
     */
    private void updateGoogleAccountName(String accountName) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("google.photos.account_name", accountName);
        // commit writes synchronously, so the value is on disk before the token request that
        // follows.
        editor.commit();

    }

    /**
     * Shrinks the login card. On Lollipop and later the scales follow pathIn; earlier versions
     * ignore the path and go from scale 1 to 0.
     */
    private void startAnimation(Interpolator interpolator, int duration, Path pathIn) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // This overload reads each point of the path as an (x, y) pair for the two properties,
            // so (1,1) to (0,0) takes both scales from 1 to 0.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mCardView, View.SCALE_X,
                    View.SCALE_Y, pathIn);
            animator.setDuration(duration);
            animator.setInterpolator(interpolator);
            animator.start();
        } else {

            // Scales are reset to 1 first, so the card always shrinks from full size.
            mCardView.setScaleY(1);
            mCardView.setScaleX(1);
            mCardView.animate()
                    .scaleX(0)
                    .scaleY(0)
                    .setDuration(duration)
                    .setInterpolator(interpolator)
                    .start();
        }
    }

    /**
     * Only PERMISSION_CODE is handled; other request codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_CODE:
                // An empty result array, as when the request is interrupted, falls to the else
                // branch and counts as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = AccountPicker.newChooseAccountIntent(
                            null, null, new String[]{"com.google"},
                            false, null, null, null, null);
                    // The chosen account reaches the first case in onActivityResult.
                    startActivityForResult(intent, REQUEST_CODE);
                } else {
                    Toast.makeText(getActivity(),
                            getResources().getString(R.string.msg_read_account_failed),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Releases what the fragment holds: the presenter is told its view is gone, and the token
     * callback drops its fragment reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        accountManager = null;
        if (presenter != null) {
            presenter.onViewDestroy();
        }
        // A token request that finishes after this point finds the callback's fragment field null.
        if (tokenAcquired != null){
            tokenAcquired.onDestroy();
        }
    }

    /**
     * Static, so it keeps no hidden reference to the fragment; the only link is the explicit
     * field, which onDestroy clears.
     */
    private static class OnTokenAcquired
            implements AccountManagerCallback<Bundle> {

        /**
         * Every result is applied to this fragment's fields, so they are set through this one
         * reference.
         */
        private GooglePhotosFragment fragment;

        public void onDestroy(){
            fragment = null;
        }

        public OnTokenAcquired(GooglePhotosFragment fragment) {
            this.fragment = fragment;
        }


        /**
         * Reads the AccountManager result; getResult blocks until it is ready, but this callback
         * runs only after completion.
         */
        public void run(AccountManagerFuture<Bundle> result) {
            try {
                Bundle bundle = result.getResult();
                // A bundle carrying KEY_INTENT means the user must approve access first; the token
                // is then asked for again in onActivityResult.
                if (bundle.containsKey(AccountManager.KEY_INTENT)) {
                    Intent intent = bundle.getParcelable(AccountManager.KEY_INTENT);
                    int flags = intent.getFlags();
                    // A new task would deliver the result before the user has answered
                    flags &= ~Intent.FLAG_ACTIVITY_NEW_TASK;
                    intent.setFlags(flags);
                    // Request code 2 is the second case in onActivityResult.
                    fragment.startActivityForResult(intent, 2);
                } else if (bundle.containsKey(AccountManager.KEY_AUTHTOKEN)) {
                    String authToken = bundle.getString(AccountManager.KEY_AUTHTOKEN);
                    Log.d("Auth token {}", "received");
                    // A fresh service carrying the token is built on each success, replacing any
                    // earlier one.
                    fragment.picasaService = new PicasawebService("pictureframe");
                    fragment.picasaService.setUserToken(authToken);
                    // Built in order: the repository needs the service, the interactors need the
                    // repository, and the presenter needs both interactors.
                    fragment.googlePhotosRepository = new GooglePhotosApi(fragment.selectedAccountName,
                            fragment.picasaService, fragment.responseMapper);
                    fragment.interactor = new GetAlbumsImpl<>(fragment.threadExecutor, fragment.mainThreadExecutor,
                            fragment.googlePhotosRepository);
                    fragment.getPaginatedAlbums = new GetPaginatedAlbumsImpl<>(fragment.threadExecutor, fragment.mainThreadExecutor,
                            fragment.googlePhotosRepository);
                    fragment.presenter = new GooglePhotosPresenterImpl(fragment.getActivity(),
                            fragment.interactor,
                            fragment.getPaginatedAlbums, true);
                    // The view is set and the presenter initialised before the album call, so
                    // results reach this fragment's add and loading methods.
                    fragment.presenter.setView(fragment);
                    fragment.presenter.initialize();
                    fragment.presenter.callApiForAlbums();
                    // Uses interpolator and mPathOut, which onViewCreated sets only when the login
                    // card is shown.
                    fragment.startAnimation(fragment.interpolator, 1000, fragment.mPathOut);
                }
            } catch (OperationCanceledException | AuthenticatorException | IOException e) {
                // The request was cancelled or failed: the user is told, unless the fragment is
                // gone.
                e.printStackTrace();
                if (fragment != null) {
                    fragment.onError();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Inner class, so it reads the fragment's current presenter and album ids each time an item is
     * tapped.
     */
    private class AlbumItemCLickListener implements ClickRecyclerView.OnItemClickListener{

        @Override
        public void onItemClick(RecyclerView parent, View view, int position, long id) {
            // The position comes from the grid; the two ids are those read from the intent in
            // onCreate.
            presenter.onItemSelected(position, view ,getActivity(), albumid, albumCreatorId);
        }

    }

}
