/*
 * Shows albums in a two-column recycler grid, loaded through a presenter that onCreate wires by
 * hand to two album interactors sharing one repository, a background executor and a main-thread
 * executor. On view creation, if a current Facebook SDK access token exists, albums are requested
 * at once and a one-minute timer reports failure if the adapter is still empty. Otherwise a login
 * card is scaled in, and its button hands control to the hosting activity, whose success callback
 * starts the fetch and scales the card out. The AlbumGridView callbacks add models to the adapter,
 * toggle the progress wheel, and attach or detach a scroll listener that reports when the last
 * grid item is visible. The album collection is saved to and restored from the instance-state
 * bundle as a Parceler-wrapped object.
 */
package com.rentalio.smartalbum.ui.fragment;

import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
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

import com.facebook.AccessToken;
import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.app.BaseFragment;
import com.rentalio.smartalbum.domain.interactor.GetAlbums;
import com.rentalio.smartalbum.domain.interactor.GetAlbumsImpl;
import com.rentalio.smartalbum.domain.interactor.GetPaginatedAlbums;
import com.rentalio.smartalbum.domain.interactor.GetPaginatedAlbumsImpl;
import com.rentalio.smartalbum.domain.model.FacebookAlbumList;
import com.rentalio.smartalbum.domain.repository.AlbumsRepository;
import com.rentalio.smartalbum.domain.repository.FacebookResponseMapper;
import com.rentalio.smartalbum.domain.repository.api.FacebookAlbumsApi;
import com.rentalio.smartalbum.domain.repository.mapper.FacebookApiResponseMapper;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutorImpl;
import com.rentalio.smartalbum.executor.ThreadExecutor;
import com.rentalio.smartalbum.ui.activity.AllAlbumsActivity;
import com.rentalio.smartalbum.ui.adapter.FacebookAlbumsAdapter;
import com.rentalio.smartalbum.ui.customview.recycler.ClickRecyclerView;
import com.rentalio.smartalbum.ui.presenter.AlbumGridViewPresenterImpl;
import com.rentalio.smartalbum.ui.presenter.ItemGridViewPresenter;
import com.rentalio.smartalbum.ui.view.AlbumGridView;
import com.rentalio.smartalbum.ui.viewmodel.Model;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

import org.parceler.Parcels;

/**
 * Fragment to generate the Album List screen
 */
public class ImageGridFragment extends BaseFragment implements
		  View.OnClickListener, AllAlbumsActivity.OnFacebookLoginListener, AlbumGridView {

	protected static final String TAG = ImageGridFragment.class.getName();

	/**
	 * Created in onCreate and cleared in onDestroy; add() skips the update once it is null.
	 */
	private FacebookAlbumsAdapter adapter;
	private ItemGridViewPresenter presenter;
	private InteractorExecutor threadExecutor;
	private MainThreadExecutor mainThreadExecutor;
	private AlbumsRepository facebookRepository;

	private GetAlbums interactor;
	private GetPaginatedAlbums getPaginatedAlbums;

	private FacebookResponseMapper responseMapper;

	private ClickRecyclerView albums;

	private ProgressHelper mProgressHelper;
	/**
	 * A single instance is created in onCreate so that disableApiOnFinish removes exactly the
	 * listener that enableApiOnFinish added.
	 */
	private FinishScollListener scrollListener;
	private ProgressWheel progressWheel;

	/**
	 * Two spans; the scroll listener reads the last visible position from this manager, so it must
	 * be the one installed on the recycler view.
	 */
	private GridLayoutManager mLayoutManager;

	private AppCompatButton mBtnLogin;

	/**
	 * Runs the one-minute album timeout; onDestroy clears its pending callbacks so the timeout
	 * cannot run after destruction.
	 */
	private Handler mHandler;

	/**
	 * Login card whose scale is animated between 0 and 1 by startAnimation.
	 */
	private  CardView mCardView;
	private View rootView;




	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the returned view is attached by the fragment framework.
		rootView = inflater.inflate(R.layout.fragment_albums, container, false);

		progressWheel = rootView.findViewById(R.id.progressWheel);

		mProgressHelper = new ProgressHelper(getActivity().getApplicationContext());
		mProgressHelper.setProgressWheel(progressWheel);
		mProgressHelper.setBarColor(getResources().getColor(R.color.colorPrimary));

		albums = rootView.findViewById(R.id.albums);
		mCardView = rootView.findViewById(R.id.cvFacebook);
		mBtnLogin = rootView.findViewById(R.id.btn_loginFacebook);
		mBtnLogin.setOnClickListener(this);
		// Built here but only installed on the recycler view in initializeAlbumView.
		mLayoutManager = new GridLayoutManager(getActivity(), 2);

		return rootView;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scrollListener = new FinishScollListener();
		// Both ids come from the host activity's intent, are null when the extras are absent, and
		// are passed unchanged to the presenter on every item click.
		albumid = getActivity().getIntent().getStringExtra("com.rentalio.nextpix.ui.activity.extra_album_id");
		albumCreatorId = getActivity().getIntent().getStringExtra("com.rentalio.nextpix.ui.activity.extra_album_creator_id");



		adapter = new FacebookAlbumsAdapter(getActivity());
		threadExecutor = new ThreadExecutor();
		mainThreadExecutor = new MainThreadExecutorImpl();

		responseMapper = new FacebookApiResponseMapper();
		// One repository instance backs both the full-list and the paginated interactors, which
		// also share the same executors.
		facebookRepository = new FacebookAlbumsApi(responseMapper);
		interactor = new GetAlbumsImpl<>(threadExecutor, mainThreadExecutor,
				facebookRepository);
		getPaginatedAlbums = new GetPaginatedAlbumsImpl<>(threadExecutor, mainThreadExecutor,
				facebookRepository);
		presenter = new AlbumGridViewPresenterImpl(getActivity(), interactor,
				getPaginatedAlbums, false);
		// Created on the thread running onCreate, so posted runnables run on that thread.
		mHandler = new Handler();

	}

	/**
	 * Assigned only in the logged-out branch of onViewCreated; onLoginSucees reuses it for the
	 * scale-out.
	 */
	private Interpolator interpolator;
	private String albumid;
	private String albumCreatorId;

	/**
	 * On Lollipop and up, ofFloat with two properties and a Path takes each point's x as scaleX
	 * and y as scaleY, so mPathIn (0,0 to 1,1) grows the card evenly and mPathOut shrinks it.
	 * Below Lollipop the scale is reset to the start value, and then both axes are animated to the
	 * end value.
	 */
	private void startAnimation(Interpolator interpolator, int duration, Path path) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			ObjectAnimator anim =
					ObjectAnimator.ofFloat(mCardView, View.SCALE_X, View.SCALE_Y, path);
			anim.setDuration(duration);
			anim.setInterpolator(interpolator);
			anim.start();
		}else{
			// Compared by reference: mPathOut scales the card out, and any other path, including
			// mPathIn, scales it in.
			if(path == mPathOut){
				mCardView.setScaleY(1.0f);
				mCardView.setScaleX(1.0f);
				mCardView.animate().scaleX(0.0f).scaleY(0.0f).setDuration(duration).setInterpolator(interpolator).start();
			}else{
				mCardView.setScaleY(0.0f);
				mCardView.setScaleX(0.0f);
				mCardView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(duration).setInterpolator(interpolator).start();
			}
		}
	}

	private Path mPathIn;
	private Path mPathOut;



	private Interpolator[] mInterpolators;


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The view is attached before any presenter call; initialize runs only on first creation,
		// because a restored collection arrives later through onViewStateRestored.
		presenter.setView(this);
		presenter.onViewCreate();

		if (savedInstanceState == null) {
			presenter.initialize();
		}

		addClickListenerToAlbumList();
		initializeAlbumView();
		if(AccessToken.getCurrentAccessToken()!=null && !AccessToken.getCurrentAccessToken().equals("")){
			presenter.callApiForAlbums();
			// Report a failure if no albums have arrived within a minute
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// getActivity is null once the fragment is detached; only an empty adapter
					// counts as failure, so any albums received within the minute suppress the
					// toast.
					if(getActivity()!=null) {
						if (adapter.getItemCount() == 0) {
							hideLoading();
							Toast.makeText(getActivity(), getResources().getString(R.string.api_failed), Toast.LENGTH_LONG).show();
						}
					}
				}
			},60*1000);

		}else{
			// Path points are read as (scaleX, scaleY) pairs by startAnimation.
			mPathIn = new Path();
			mPathIn.moveTo(0.0f, 0.0f);
			mPathIn.lineTo(1f, 1f);

			mPathOut = new Path();
			mPathOut.moveTo(1.0f, 1.0f);
			mPathOut.lineTo(0f, 0f);

			// On Lollipop and up, fast_out_slow_in (index 2) is used; older versions get only the
			// linear interpolator.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				AnimationUtils animationUtils = new AnimationUtils();
				mInterpolators = new Interpolator[]{
						animationUtils.loadInterpolator(getActivity(),
								android.R.interpolator.linear),
						animationUtils.loadInterpolator(getActivity(),
								android.R.interpolator.fast_out_linear_in),
						animationUtils.loadInterpolator(getActivity(),
								android.R.interpolator.fast_out_slow_in),
						animationUtils.loadInterpolator(getActivity(),
								android.R.interpolator.linear_out_slow_in)
				};
				interpolator = mInterpolators[2];
			}else{
				AnimationUtils animationUtils = new AnimationUtils();
				mInterpolators = new Interpolator[]{
						animationUtils.loadInterpolator(getActivity(),
								android.R.interpolator.linear)
				};
				interpolator = mInterpolators[0];
			}
			// The card starts at scale 0 and becomes visible as it grows over 1000 ms.
			startAnimation(interpolator, 1000, mPathIn);
			mCardView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The presenter's collection is cast to FacebookAlbumList and wrapped by Parceler so it
		// can be stored under the key that onViewStateRestored reads.
		FacebookAlbumList albums = (FacebookAlbumList) presenter
				  .getParcelableCollection();
		Parcelable albumsWrapped = Parcels.wrap(albums);
		outState.putParcelable("extraAlbumCollection", albumsWrapped);

	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		// Null on first creation, where onViewCreated has already called initialize instead.
		if (savedInstanceState != null) {
			Parcelable albumsWrapped = savedInstanceState
					  .getParcelable("extraAlbumCollection");
			FacebookAlbumList albumCollection = Parcels
					  .unwrap(albumsWrapped);
			presenter.restoreParcelableCollection(albumCollection);
		}

	}

	private void initializeAlbumView() {
		albums.setLayoutManager(mLayoutManager);
		albums.setAdapter(adapter);
		albums.setItemAnimator(new DefaultItemAnimator());

	}

	/**
	 * Forwards the tapped position, the item view, the activity and the two intent ids to the
	 * presenter.
	 */
	private class AlbumItemCLickListener implements ClickRecyclerView.OnItemClickListener {

		@Override
		public void onItemClick(RecyclerView parent, View view, int position,
				long id) {
			presenter.onItemSelected(position,view,getActivity(),albumid,albumCreatorId);
		}
	}

	@Override
	public void showLoading() {
		// Any exception is printed, not rethrown, so a failed visibility change does not stop the
		// caller.
		try{
			progressWheel.setVisibility(View.VISIBLE);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void showPaginationLoading() {

	}

	@Override
	public void hideLoading() {
		try{
			// onDestroy sets the wheel to null, so later calls to hideLoading must skip it.
			if(progressWheel!=null){
				progressWheel.setVisibility(View.GONE);
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	@Override
	public void hidePaginationLoading() {

	}

	@Override
	public void onError() {
		Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();

	}

	@Override
	public void activateLastAlbumViewListener() {
		// Adds the shared scrollListener so that scrolling to the end can request the next page.
		enableApiOnFinish();

	}

	private void enableApiOnFinish() {
		try {
			albums.addOnScrollListener(scrollListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void disableLastAlbumViewListener() {
		// Removes the same shared instance that was added earlier.
		disableApiOnFinish();

	}

	private void disableApiOnFinish() {
		albums.removeOnScrollListener(scrollListener);
	}

	@Override
	public void onLoginSucees() {
		presenter.callApiForAlbums();
		startAnimation(interpolator, 1000, mPathOut);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

			case R.id.btn_loginFacebook:
				((AllAlbumsActivity) getActivity()).loginToFacebook(this);
				break;
			default:
				break;
		}

	}

	@Override
	public void add(List<Model> models) {
		try {
			if (adapter != null) {
				adapter.add(models);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class FinishScollListener extends RecyclerView.OnScrollListener {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);

			// findLastVisibleItemPosition is zero-based, so adding 1 turns it into a count; with
			// 10 items, a last visible index of 9 gives 10 and matches the item count. This check
			// runs on every scroll event while the last item is in view.
			int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition() + 1;
			int itemCount = adapter.getItemCount();
			if (lastVisibleItemPosition == itemCount) {
				Log.e("Facebook Albums", "last item viewed");
				presenter.onLastItemViewed();
			}
		}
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


	private void addClickListenerToAlbumList() {

		  albums.setOnItemClickListener(new AlbumItemCLickListener());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The wheel is cleared first so that later loading calls are skipped by the null check in
		// hideLoading.
		progressWheel = null;
		if (presenter != null) {
			presenter.onViewDestroy();
		}
		adapter = null;

		if(mHandler!=null){
			// A null token removes every pending runnable and message, including the album
			// timeout.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}


	}

}
