/*
 * Lists the device's image folders in a two-column grid and opens SocialAlbumImagesActivity for a
 * tapped folder. Folders come from MediaStore image rows sorted newest first and are grouped by
 * Utility.getAllDirectoriesWithImages. When Utility.checkForM returns true, storage permission is
 * checked first. The check may go through an explanation dialog, and the adapter is filled only
 * once permission is granted. The album id and creator id read from the activity's intent are
 * forwarded unchanged with each click.
 */
package com.rentalio.smartalbum.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.app.BaseFragment;
import com.rentalio.smartalbum.domain.model.GalleryAlbumModel;
import com.rentalio.smartalbum.ui.Utils.Utility;
import com.rentalio.smartalbum.ui.activity.SocialAlbumImagesActivity;
import com.rentalio.smartalbum.ui.adapter.GalleryAlbumsAdapter;
import com.rentalio.smartalbum.ui.customview.SweetAlertDialog;
import com.rentalio.smartalbum.ui.customview.recycler.ClickRecyclerView;

import java.util.ArrayList;

public class GalleryFragment extends BaseFragment {

    private View rootView;
    private GalleryAlbumsAdapter adapter;
    ClickRecyclerView albums;
    /**
     * This is the same list handed to the adapter. The click listener indexes it by adapter
     * position, so it must stay in the adapter's order.
     */
    private ArrayList<GalleryAlbumModel> albumsModels;
    /**
     * Read from the activity's intent in onCreate. They are null when those extras are absent.
     */
    String albumid, albumCreatorId;
    @Bind(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    public GalleryFragment() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created here so that it already exists when onCreateView attaches it and
        // adds data.
        adapter = new GalleryAlbumsAdapter(getActivity());
        albumid = getActivity().getIntent().getStringExtra("com.rentalio.nextpix.ui.activity.extra_album_id");
        albumCreatorId = getActivity().getIntent().getStringExtra("com.rentalio.nextpix.ui.activity.extra_album_creator_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_albums, container, false);
        albums = rootView.findViewById(R.id.albums);
        // The layout manager and adapter are attached before any data is added.
        initializeAlbumView();
        if (!Utility.checkForM())
            adapter.add(getGalleryAlbumImages());
        else
            checkPermissionForMarshmallow();
        return rootView;
    }

    /**
     * The request code that onRequestPermissionsResult matches on.
     */
    private final
    int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;

    private void checkPermissionForMarshmallow() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // When no rationale is needed, which covers a first request, the explanation dialog is
            // shown first and its button makes the request. Otherwise the request is made
            // directly.
            if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showPermissionDialog();
            } else {
                // Write permission is requested as well. Only the first result, which is the read
                // permission, decides whether albums load.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            }

        } else {
            adapter.add(getGalleryAlbumImages());
        }
    }

    private void showPermissionDialog() {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Permission required!")
                .setContentText(getResources().getString(R.string.msg_no_storage_permission))
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Calling the fragment's own requestPermissions routes the result back to
                        // this fragment's onRequestPermissionsResult.
                        GalleryFragment.this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

                        sweetAlertDialog.dismiss();
                    }

                    @Override
                    public void onInput(String inputValue) {

                    }
                })
                .show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is attached here because albums is only assigned in onCreateView.
        addClickListenerToAlbumList();
    }

    /**
     * Queries the path and id of every external image, sorted by date taken with the newest first,
     * and groups the rows into folders. Any exception, such as one caused by missing permission,
     * yields an empty list, so the grid is left empty.
     */
    private ArrayList<GalleryAlbumModel> getGalleryAlbumImages() {
        try {
            String[] columns = {MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media._ID};
            Cursor imagecursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            albumsModels = Utility.getAllDirectoriesWithImages(imagecursor);

        } catch (Exception e) {
            e.printStackTrace();
            albumsModels = new ArrayList<>();
        }
        return albumsModels;
    }

    private void addClickListenerToAlbumList() {
        albums.setOnItemClickListener(new AlbumItemCLickListener());
    }

    /**
     * Album list item click listener
     */
    private class AlbumItemCLickListener implements ClickRecyclerView.OnItemClickListener {
        @Override
        public void onItemClick(RecyclerView parent, View view, int position, long id) {
            Intent intent = new Intent(getActivity(), SocialAlbumImagesActivity.class);
            intent.putExtra("is_social_album", false);
            // The whole folder list travels as a Serializable extra, so its elements must be
            // serializable. The position tells the next screen which folder was tapped.
            intent.putExtra("com.extra.gallery.images", albumsModels);
            intent.putExtra("com.extra.image.position", position);
            intent.putExtra("album_name", albumsModels.get(position).getFolderName());
            intent.putExtra("com.rentalio.nextpix.ui.activity.extra_album_id", albumid);
            intent.putExtra("com.rentalio.nextpix.ui.activity.extra_album_creator_id", albumCreatorId);
            startActivity(intent);
        }
    }

    private void initializeAlbumView() {
        // Two columns per row.
        albums.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        albums.setAdapter(adapter);
        albums.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    adapter.add(getGalleryAlbumImages());
                } else {
                    // A denied or cancelled request shows a toast and leaves the grid empty.
                    Toast.makeText(getActivity(), getResources().getString(R.string.msg_read_photos_failed), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
