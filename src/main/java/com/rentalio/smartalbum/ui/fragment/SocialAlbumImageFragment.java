/*
 * Shows one album's images in a three-column grid and lets the user multi-select them to add to a
 * created album. The album comes from a repository (GooglePhotosApi when flagged, otherwise
 * FacebookAlbumsImagesApi) or from a device gallery folder passed in the intent. onCreate reads
 * the intent extras and wires the repository, interactors and presenter, and onViewCreated binds
 * the presenter and either asks it to load the album or fills the adapter from the gallery list.
 * The presenter calls back through the AlbumGridView methods to toggle spinners, append models,
 * switch the paging scroll listener and report results. Selected social images are added directly
 * as a JSON array of URLs; gallery images are first uploaded to S3 behind a progress dialog, and
 * the returned URLs are then added the same way.
 */
package com.rentalio.smartalbum.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import cn.pedant.SweetAlert.ProgressHelper;

import com.google.gdata.data.photos.AlbumEntry;
import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.app.BaseFragment;
import com.rentalio.smartalbum.domain.interactor.AddImagesInteractor;
import com.rentalio.smartalbum.domain.interactor.AddImagesInteractorImpl;
import com.rentalio.smartalbum.domain.interactor.AlbumImagesInteractorImpl;
import com.rentalio.smartalbum.domain.interactor.GetAlbums;
import com.rentalio.smartalbum.domain.interactor.GetAlbumsImpl;
import com.rentalio.smartalbum.domain.interactor.GetPaginatedAlbums;
import com.rentalio.smartalbum.domain.interactor.GetPaginatedAlbumsImpl;
import com.rentalio.smartalbum.domain.interactor.S3UploadImageInteractorImpl;
import com.rentalio.smartalbum.domain.interactor.S3UploaderInteractor;
import com.rentalio.smartalbum.domain.model.GalleryAlbumModel;
import com.rentalio.smartalbum.domain.model.Image;
import com.rentalio.smartalbum.domain.model.ImageList;
import com.rentalio.smartalbum.domain.repository.AlbumsRepository;
import com.rentalio.smartalbum.domain.repository.ImageResponseMapper;
import com.rentalio.smartalbum.domain.repository.api.CreatedAlbumsApi;
import com.rentalio.smartalbum.domain.repository.api.FacebookAlbumsImagesApi;
import com.rentalio.smartalbum.domain.repository.api.GooglePhotosApi;
import com.rentalio.smartalbum.domain.repository.api.S3UploadImageApi;
import com.rentalio.smartalbum.domain.repository.mapper.ImageApiResponseMapper;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutorImpl;
import com.rentalio.smartalbum.executor.ThreadExecutor;
import com.rentalio.smartalbum.ui.activity.SocialAlbumImagesActivity;
import com.rentalio.smartalbum.ui.adapter.SocialAlbumsAdapter;
import com.rentalio.smartalbum.ui.customview.SweetAlertDialog;
import com.rentalio.smartalbum.ui.customview.recycler.ClickRecyclerView;
import com.rentalio.smartalbum.ui.presenter.S3UploaderPresenter;
import com.rentalio.smartalbum.ui.presenter.SocialAlbumGridViewPresenterImpl;
import com.rentalio.smartalbum.ui.reactive.ImageSelectedObservable;
import com.rentalio.smartalbum.ui.reactive.ImageSelectedObserver;
import com.rentalio.smartalbum.ui.reactive.ImagesAddedObservable;
import com.rentalio.smartalbum.ui.reactive.Ovservable;
import com.rentalio.smartalbum.ui.view.AlbumGridView;
import com.rentalio.smartalbum.ui.viewmodel.ImageViewModel;
import com.rentalio.smartalbum.ui.viewmodel.Model;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Acts as its own touch listener, contextual action bar callback, click handler and selection
 * observer, so all selection state lives in the adapter plus the actionMode field.
 */
public class SocialAlbumImageFragment extends BaseFragment implements RecyclerView.OnItemTouchListener, ActionMode.Callback, View.OnClickListener, ImageSelectedObserver, AlbumGridView {
	private static final DecelerateInterpolator DECCELERATE_INTERPOLATOR = new DecelerateInterpolator();
	private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
	private S3UploaderPresenter presenter;
	private ClickRecyclerView gridView;
	private GridLayoutManager mLayoutManager;
	private ProgressWheel progressWheel;
	private View rootView;
	private ProgressWheel progressWheelPaging;
	private ProgressHelper mProgressHelper;
	private ProgressHelper mProgressHelperPaging;
	private SocialAlbumsAdapter adapter;
	private GetAlbums getSocialImages;
	private GetPaginatedAlbums getSocialPaginatedImages;
	private AddImagesInteractor addImagesInteractor;
	private InteractorExecutor threadExecutor;
	private MainThreadExecutor mainThreadExecutor;
	private FinishScrollListener scrollListener;
	private ImageResponseMapper responseMapper;
	private AlbumsRepository imageRepository;
	private AddImagesInteractorImpl.AddImages addImages;
	private GestureDetectorCompat gestureDetector;
	/**
	 * Set when the fragment starts action mode and cleared in onDestroyActionMode; while null,
	 * taps open an image instead of toggling its selection.
	 */
	private ActionMode actionMode;
	/**
	 * albumId is read only for social albums; createdAlbumId is the target album that selected
	 * images are added to.
	 */
	private String albumId, createdAlbumId;
	private boolean isSocialAlbum;
	private boolean isGooglePhotos;
	private AlbumEntry albumEntry;
	private Toolbar toolbar;
	private S3UploaderInteractor s3UploaderInteractor;
	private SweetAlertDialog alertDialog;
	private ImagesAddedObservable observable;
	private Ovservable observer;
	private String albumCreatorId;
	private ArrayList<GalleryAlbumModel> albumsModels;
	private SharedPreferences sharedpreferences;
	/**
	 * Index into albumsModels of the gallery folder to show; used only on the gallery path.
	 */
	private int mPosition;

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedpreferences = getActivity().getSharedPreferences("com.rentalio.nextpix.preference", Context.MODE_PRIVATE);
		observable = new ImagesAddedObservable();
		observer = new ImageSelectedObservable();
		// One dialog instance is reused as the upload progress dialog for every S3 upload.
		alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);

		// A missing is_social_album extra defaults to true, so only an explicit false selects the
		// gallery path; is_google_photos defaults to false.
		isSocialAlbum = getActivity().getIntent().getBooleanExtra("is_social_album", true);
		isGooglePhotos = getActivity().getIntent().getBooleanExtra("is_google_photos", false);
		createdAlbumId = getActivity().getIntent().getStringExtra("com.rentalio.nextpix.ui.activity.extra_album_id");
		// Social albums need only the album id, while gallery albums read the folder list, the
		// chosen position and the creator id used for the S3 upload. On the gallery path albumId
		// stays null and is passed on as such.
		if(this.isSocialAlbum){
            albumId = getActivity().getIntent().getStringExtra("album_id");
        }else{
            mPosition = getActivity().getIntent().getIntExtra("com.extra.image.position", 0);
            albumsModels = (ArrayList<GalleryAlbumModel>) getActivity().getIntent().getSerializableExtra("com.extra.gallery.images");
            albumCreatorId = getActivity().getIntent().getStringExtra("com.rentalio.nextpix.ui.activity.extra_album_creator_id");
        }
		adapter = new SocialAlbumsAdapter(getActivity());
		scrollListener = new FinishScrollListener();
		threadExecutor = new ThreadExecutor();
		mainThreadExecutor = new MainThreadExecutorImpl();
		responseMapper = new ImageApiResponseMapper();
		if(isGooglePhotos){
			// The cast requires this fragment to be hosted by SocialAlbumImagesActivity whenever
			// the Google Photos flag is set.
			albumEntry = ((SocialAlbumImagesActivity)getActivity()).getAlbumEntry();
			imageRepository = new GooglePhotosApi(albumEntry);
		}else {
			imageRepository = new FacebookAlbumsImagesApi(responseMapper, albumId);
		}
		if(isGooglePhotos){
			getSocialImages = new AlbumImagesInteractorImpl(threadExecutor, mainThreadExecutor, imageRepository);
		}else{
			getSocialImages = new GetAlbumsImpl(threadExecutor, mainThreadExecutor, imageRepository);
		}
		// Paging uses the same repository instance as the first load, so both read from the same
		// album source.
		getSocialPaginatedImages = new GetPaginatedAlbumsImpl(threadExecutor, mainThreadExecutor, imageRepository);
		addImages = new CreatedAlbumsApi(getActivity());
		addImagesInteractor = new AddImagesInteractorImpl(threadExecutor, mainThreadExecutor, addImages);
		s3UploaderInteractor = new S3UploadImageInteractorImpl(threadExecutor, mainThreadExecutor, new S3UploadImageApi(getActivity()));
		presenter = new SocialAlbumGridViewPresenterImpl(getActivity().getApplicationContext(), getSocialImages, getSocialPaginatedImages, addImagesInteractor, s3UploaderInteractor);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_social_albums_images, container, false);
		mLayoutManager = new GridLayoutManager(getActivity(), 3);
		progressWheel = rootView.findViewById(R.id.progressWheel);
		mProgressHelper = new ProgressHelper(getActivity().getApplicationContext());
		mProgressHelper.setProgressWheel(progressWheel);
		mProgressHelper.setBarColor(getResources().getColor(R.color.colorPrimary));
		progressWheelPaging = rootView.findViewById(R.id.progressWheelPaging);
		mProgressHelperPaging = new ProgressHelper(getActivity().getApplicationContext());
		mProgressHelperPaging.setProgressWheel(progressWheelPaging);
		mProgressHelperPaging.setBarColor(getResources().getColor(R.color.colorPrimary));
		toolbar = rootView.findViewById(R.id.toolbar);
		toolbar.startActionMode(this);
		((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
		ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		actionBar.setTitle(getActivity().getIntent().getStringExtra("album_name"));
		actionBar.setDisplayHomeAsUpEnabled(true);
		gridView = rootView.findViewById(R.id.socialImageListView);
		gridView.addOnItemTouchListener(this);
		gestureDetector = new GestureDetectorCompat(getActivity(), new RecyclerViewOnGestureListener());
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The fragment registers as an image-selection observer only when it opens an image;
		// returning to this screen stops listening again.
		observer.unregister(this);
		// The adapter outlives the action bar, so selections still present on resume bring the
		// action mode back with its count title.
		if(actionMode == null && adapter.getSelectedItemCount() > 0){
			actionMode = getActivity().startActionMode(this);//Show  action mode if an item is selected.
			updateCount();
		}
		
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		presenter.setView(this);
		presenter.onViewCreate();

		// Initialization runs only on a fresh creation, not when the fragment is restored from
		// saved state.
		if (savedInstanceState == null) {
			presenter.initialize();
		}
		initializeImageView();
		addClickListenerToAlbumList();
		// Social and Google Photos albums are both loaded through the presenter; gallery folders
		// are built locally and added at once.
		if (this.isSocialAlbum && !this.isGooglePhotos) {
			presenter.callApiForAlbums();
		} else if(this.isGooglePhotos){
			presenter.callApiForAlbums();
		}else{
			add(getGalleryAlbumImages());
		}
	}

	private void addClickListenerToAlbumList() {
		gridView.setOnItemClickListener(new ImageClickListener());
	}

	private void initializeImageView() {
		gridView.setLayoutManager(mLayoutManager);
		gridView.setAdapter(adapter);
		gridView.setItemAnimator(new DefaultItemAnimator());
	}

	@Override
	public void showLoading() {
		// Any exception here, such as a null wheel before onCreateView, is printed rather than
		// propagated.
		try {
			progressWheel.setVisibility(View.VISIBLE);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void showPaginationLoading() {
		progressWheelPaging.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading() {
		try {
			progressWheel.setVisibility(View.GONE);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void hidePaginationLoading() {
		try {
			if(progressWheelPaging != null){
				progressWheelPaging.setVisibility(View.GONE);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onError() {
		try {
			Toast.makeText(getActivity(), getResources().getString(R.string.api_failed), Toast.LENGTH_LONG).show();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void activateLastAlbumViewListener() {
		enablePaginationOnFinish();
	}

	/**
	 * Attached when the presenter reports that more pages exist, so scrolling to the end asks it
	 * for the next page.
	 */
	private void enablePaginationOnFinish(){
		try {
			gridView.addOnScrollListener(scrollListener);//Add listener for last item viewed when albums list loaded.
		}catch (Exception e){
			e.printStackTrace();
		}
		Log.e("SocialAlbums", "removing listener");
	}

	@Override
	public void disableLastAlbumViewListener() {
		try {
			disablePaginationOnFinish();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onImagesAddedSuccessfully() {
		try {
			// Registered ImagesAddedObservable observers are notified before the success dialog
			// appears; confirming it also closes the upload dialog if it is still open.
			observable.notifyObservers();
			new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
					.setTitleText("Image(s) added!")
					.setContentText("You have added "+adapter.getUploadImagesCount()+" image(s) to your album.")
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
							try {
								if (alertDialog.isShowing()) {
									alertDialog.dismiss();
								}
							}catch (Exception e){
								e.printStackTrace();
							}
						}

						@Override
						public void onInput(String code) {

						}
					})
					.show();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onImagesAddedFailed() {
		try {
			new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
					.setTitleText("Failed!")
					.setContentText("Images not added to your album")
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
							try {
								if (alertDialog.isShowing()) {
									alertDialog.dismiss();
								}
							}catch (Exception e){
								e.printStackTrace();
							}
						}

						@Override
						public void onInput(String code) {

						}
					})
					.show();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onUploadedToS3Successfully(List<String> uploadedImagesUrls) {
		try {
			// The progress dialog is closed before the uploaded URLs are converted to a JSON array
			// string and added to createdAlbumId.
			alertDialog.dismiss();
			alertDialog.hide();
			presenter.addImagesToAlbums(createdAlbumId, getUrlsJsonArray(uploadedImagesUrls));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Text is refreshed on every call; only the first call, while the dialog is hidden, sets the
	 * title, makes it non-cancelable, shows it and resets the progress frame. Each later call
	 * resets progress to 1 for the next file, so three files show "Adding image(s) 1/3", then
	 * "2/3", then "3/3".
	 */
	public void showUploadDialog(int uploadCount, int totalCount) {
		try {
			alertDialog.setContentText("Adding image(s) " + uploadCount + "/" + totalCount);
			if (!alertDialog.isShowing()) {
				alertDialog.setTitleText("Please Wait..");
				alertDialog.showCancelButton(false);
				alertDialog.setCancelable(false);
				alertDialog.show();
				alertDialog.updateUploadProgressFrame(0);
				alertDialog.updateUploadProgress(1);
			} else {
				alertDialog.updateUploadProgress(1);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	@Override
	public void onUploadProgress(int uploadPercent) {
		// A reported 0 percent is shown as 1, matching the starting value set in showUploadDialog.
		alertDialog.updateUploadProgress(uploadPercent == 0? 1:uploadPercent);
	}

	@Override
	public void onUpdateFileCount(int fileCount, int totalCount) {
		// The count is clamped so the text never exceeds the total: fileCount 4 with totalCount 3
		// shows "3/3".
		showUploadDialog((fileCount>totalCount)? totalCount:fileCount, totalCount);
	}

	private void disablePaginationOnFinish(){
		gridView.removeOnScrollListener(scrollListener);//Remove listener for last item viewed when no more albums left.
		Log.e("SocialAlbums", "removing listener");
	}

	@Override
	public void add(List<Model> models) {
		try {
			adapter.add(models);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.container_list_item:
					// Taps toggle a cell only while action mode is open; otherwise
					// ImageClickListener handles them. A tap outside any cell arrives with a null
					// view, and the resulting exception is caught and printed.
					int idx = gridView.getChildPosition(v);
					if (actionMode != null) {
						myToggleSelection(idx);
					}
					break;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		// The detector only observes the event; returning false lets the RecyclerView keep
		// scrolling and dispatching item clicks.
		gestureDetector.onTouchEvent(e);
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {

	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

	}

	@Override
	public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
		actionMode.getMenuInflater().inflate(R.menu.menu_cab_recyclerviewactivity, menu);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
		// Returning false tells the framework the menu was not changed.
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
		boolean handled = false;
		if (item.getItemId() == R.id.menu_add) {

			// Social images already have remote URLs and are added directly. Gallery images are
			// local paths that are uploaded first, with the dialog starting at 1 of the selected
			// count.
			if(isSocialAlbum) {
				presenter.addImagesToAlbums(createdAlbumId, adapter.getUrlsJsonArray());
			}else{
				presenter.uploadToS3Bucket(albumCreatorId, createdAlbumId, adapter.getImagesPathsList());
				showUploadDialog(1, adapter.getImagesPathsList().size());
			}
			// Clearing before finish means onDestroyActionMode sees no selection and skips its
			// confirmation dialog.
			adapter.clearSelections();//Clear images selections.
			actionMode.finish();//Close Action Mode
			handled = true;
		}
		return handled;
	}

	@Override
	public void onDestroyActionMode(ActionMode actionmode) {
		// Reaching here with items still selected means the bar was dismissed without adding.
		// Cancel restarts action mode and keeps the selection; Ok clears it.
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
							actionMode = getActivity().startActionMode(SocialAlbumImageFragment.this);//Show action mode again to keep the selection.
							updateCount();
							sweetAlertDialog.dismiss();
						}

						@Override
						public void onInput(String code) {

						}
					})
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							adapter.clearSelections();//Clear images selections.
							sweetAlertDialog.dismiss();
						}

						@Override
						public void onInput(String code) {

						}
					})
					.show();
		}
	}

	@Override
	public void onImageSelected(int position) {//Image selected event callback.
		myToggleSelection(position);
	}

	@Override
	public void onImageUnselected(int position) {//Image unselected event callback.
		myToggleSelection(position);
	}

	/**
	 * Every toggle, whether from a tap, a long press or the image viewer, goes through here so the
	 * title stays in step with the adapter.
	 */
	private void myToggleSelection(int idx) {
		adapter.toggleSelection(idx);//Update Adapter.
		updateCount();//To update CAB title on any item selected, removed.
	}

	private void updateCount() {
		int count = adapter.getSelectedItemCount();
		// With one or more items the title shows the formatted count. At zero the action mode is
		// finished, and because nothing is selected onDestroyActionMode shows no dialog.
		if (count > 0) {
			String title = getString(R.string.selected_count, count);
			if (actionMode != null) {
				actionMode.setTitle(title);
			}
		} else
			if(actionMode != null) {
				actionMode.finish();//Close CAB if not items selected.
			}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// References are dropped and the gallery folder list is emptied when the fragment is
		// destroyed.
		adapter = null;
		threadExecutor = null;
		mainThreadExecutor = null;
		addImagesInteractor = null;
		scrollListener = null;
		responseMapper = null;
		imageRepository = null;
		s3UploaderInteractor = null;
		if(albumsModels != null){
			albumsModels.clear();
		}
	}

	private ArrayList<Model> getGalleryAlbumImages() {

		// Requires albumsModels to be set and mPosition in range, which holds only on the gallery
		// path.
		Object[] imagesArray = albumsModels.get(mPosition).folderImages.toArray();
		ImageList imageList = new ImageList();
		Log.i("imagesLength", "" + imagesArray.length);
		ArrayList<Model> imageViewModels = new ArrayList<>();
		List<Image> images = new ArrayList<>();
		for (int i = imagesArray.length - 1; i >= 0; i--) {
			Image image = new Image();
			image.setImageUrl("file://"+imagesArray[i]);
			images.add(image);
			ImageViewModel imageViewModel = new ImageViewModel(image, 0, 0, 0);
			imageViewModels.add(imageViewModel);
		}
		imageList.addAll(images);
		// The presenter gets the same images, in the same reversed order, as the grid models.
		presenter.restoreParcelableCollection(imageList);
		return imageViewModels;
	}

	/**
	 * Create a JSONArray string for list of image url full path on S3Bucket.
     */
	public String getUrlsJsonArray(List<String> uploadedImagesPaths){
		// Entries keep the list order; an empty list yields the string [].
		JSONArray urlsArray = new JSONArray();
		for(int i=0; i< uploadedImagesPaths.size(); i++){
			urlsArray.put(uploadedImagesPaths.get(i));
		}
		Log.e("Urls", urlsArray.toString());
		return urlsArray.toString();
	}

	private class ImageClickListener implements ClickRecyclerView.OnItemClickListener {

		@Override
		public void onItemClick(RecyclerView parent, View view, int position, long id) {
			// An image is opened only outside selection mode. The fragment registers first so
			// selections made in the opened view come back through onImageSelected and
			// onImageUnselected.
			if(actionMode == null){
				observer.register(SocialAlbumImageFragment.this);
				presenter.onItemSelected(position, view, getActivity(), albumId, albumCreatorId);
			}
		}
	}

	private class FinishScrollListener extends RecyclerView.OnScrollListener{

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);

			// Adding 1 turns the zero-based index into a count: with 30 items the last visible
			// index 29 gives 30, which equals the item count and triggers onLastItemViewed. This
			// fires on every scroll event while the last cell is visible.
			int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition()+1;
			int modelsCount = adapter.getItemCount();
			if (lastVisibleItemPosition == modelsCount) {
				Log.e("SocialAlbums", "last item viewed");
				presenter.onLastItemViewed();
			}
		}
	}

	private class  RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Confirmed single taps are routed to onClick, which toggles selection only while
			// action mode is open.
			View view = gridView.findChildViewUnder(e.getX(), e.getY());
			onClick(view);
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			View view = gridView.findChildViewUnder(e.getX(), e.getY());
			// A long press on an image starts selection only when no action mode is open. During
			// selection, and beside the images, long presses do nothing.
			if (actionMode == null && view != null) {
				actionMode = getActivity().startActionMode(SocialAlbumImageFragment.this);//Start action mode and select the pressed item.
				// The adapter position, not the child index within visible views, identifies the
				// item to toggle.
				int idx = gridView.getChildAdapterPosition(view);
				myToggleSelection(idx);
				super.onLongPress(e);
			}
		}

	}
}
