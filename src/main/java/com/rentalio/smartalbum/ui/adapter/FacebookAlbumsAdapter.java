/*
 * Shows album tiles from a list that only grows: add appends and notifies just the inserted range,
 * so tiles already on screen are not rebound. Each bind casts its item to AlbumViewModel, so every
 * Model handed to add must be one.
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
import com.rentalio.smartalbum.ui.viewmodel.AlbumViewModel;
import com.rentalio.smartalbum.ui.viewmodel.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the albums of a photo source (Facebook, Google Photos): one tile per album, with its
 * name and number of photos over its cover. The items are AlbumViewModels.
 */
public class FacebookAlbumsAdapter extends RecyclerView.Adapter<FacebookAlbumsAdapter.ViewHolder> {

    private Context context;
    private List<Model> models = new ArrayList<>();

    public FacebookAlbumsAdapter(Context context) {
        this.context = context;
    }

    public void add(List<Model> newModels) {
        int start = models.size();
        models.addAll(newModels);
        // E.g. with 4 albums shown and 3 added, positions 4 to 6 are announced as inserted.
        notifyItemRangeInserted(start, newModels.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.facebook_album_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Any other Model type here throws ClassCastException.
        AlbumViewModel album = (AlbumViewModel) models.get(position);
        holder.name.setText(album.getAlbumName());
        holder.count.setText(String.valueOf(album.getPhotosCount()));
        // The cover is set only for a non-empty path; otherwise the drawee is left as it was.
        if (album.getCoverPhotoPath() != null && album.getCoverPhotoPath().length() > 0) {
            holder.cover.setImageURI(Uri.parse(album.getCoverPhotoPath()));
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Keeps the three views so findViewById runs once per holder, not on each bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView cover;
        TextView name;
        TextView count;

        ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.ivAlbumCover);
            name = itemView.findViewById(R.id.tvAlbumName);
            count = itemView.findViewById(R.id.tvAlbumCount);
        }
    }
}
