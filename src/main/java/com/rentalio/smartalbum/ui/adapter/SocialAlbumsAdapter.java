package com.rentalio.smartalbum.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.ui.viewmodel.ImageViewModel;
import com.rentalio.smartalbum.ui.viewmodel.Model;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the images of a photo source (a Facebook or Google album, Instagram, a device folder),
 * with multi-selection keyed by adapter position. The selected images are handed out as a JSON
 * array of URLs or as file paths, and the number handed out last is kept for the result message.
 */
public class SocialAlbumsAdapter extends RecyclerView.Adapter<SocialAlbumsAdapter.ViewHolder> {

    private static final String FILE_SCHEME = "file://";

    private Context context;
    private List<Model> models = new ArrayList<>();
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    /**
     * Set when the selected URLs or paths are read, so it outlives clearSelections().
     */
    private int uploadImagesCount;

    public SocialAlbumsAdapter(Context context) {
        this.context = context;
    }

    public void add(List<Model> newModels) {
        int start = models.size();
        models.addAll(newModels);
        notifyItemRangeInserted(start, newModels.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.social_image_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String url = getImageUrl(position);
        if (url != null) {
            holder.image.setImageURI(Uri.parse(url));
        }
        holder.selected.setVisibility(selectedItems.get(position, false) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public void toggleSelection(int position) {
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }

    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * The URLs of the selected images as a JSON array string, in grid order.
     */
    public String getUrlsJsonArray() {
        JSONArray urls = new JSONArray();
        for (int i = 0; i < selectedItems.size(); i++) {
            urls.put(getImageUrl(selectedItems.keyAt(i)));
        }
        uploadImagesCount = urls.length();
        return urls.toString();
    }

    /**
     * The file system paths of the selected device images, in grid order.
     */
    public List<String> getImagesPathsList() {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < selectedItems.size(); i++) {
            String url = getImageUrl(selectedItems.keyAt(i));
            paths.add(url.startsWith(FILE_SCHEME) ? url.substring(FILE_SCHEME.length()) : url);
        }
        uploadImagesCount = paths.size();
        return paths;
    }

    /**
     * How many images were handed out by the last getUrlsJsonArray or getImagesPathsList.
     */
    public int getUploadImagesCount() {
        return uploadImagesCount;
    }

    private String getImageUrl(int position) {
        return ((ImageViewModel) models.get(position)).getImage().getImageUrl();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        View selected;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivSocialImage);
            selected = itemView.findViewById(R.id.vSocialImageSelected);
        }
    }
}
