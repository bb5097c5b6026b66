/*
 * Shows one tile per device image folder from a list that only grows. add appends and notifies
 * just the new range. Each bind turns the folder's image path into a file URI for the drawee.
 */
package com.rentalio.smartalbum.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.model.GalleryAlbumModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the device's image folders: one tile per folder, with its name over its cover image.
 */
public class GalleryAlbumsAdapter extends RecyclerView.Adapter<GalleryAlbumsAdapter.ViewHolder> {

    private Context context;
    private List<GalleryAlbumModel> albums = new ArrayList<>();

    public GalleryAlbumsAdapter(Context context) {
        this.context = context;
    }

    public void add(ArrayList<GalleryAlbumModel> newAlbums) {
        int start = albums.size();
        albums.addAll(newAlbums);
        // E.g. 5 folders present and 2 added: positions 5 and 6 are announced.
        notifyItemRangeInserted(start, newAlbums.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.gallery_album_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GalleryAlbumModel album = albums.get(position);
        holder.name.setText(album.getFolderName());
        // The stored value is a file system path, not a URI, so it is wrapped as a file URI. There
        // is no empty check here, and the path must be non-null for new File.
        holder.cover.setImageURI(Uri.fromFile(new File(album.getFolderImagePath())));
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    /**
     * Caches the cover and name views so lookups happen once per holder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView cover;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.ivGalleryAlbumCover);
            name = itemView.findViewById(R.id.tvGalleryAlbumName);
        }
    }
}
