package com.rentalio.smartalbum.ui.customview;

import android.view.View;

/**
 * The share and delete menu of an album card. The list shows these actions through
 * ContextMenuDialogFragment; this class only carries the listener the album adapter implements.
 */
public class CreatedAlbumContextMenu {

    public interface OnCreatedAlbumeContextMenuItemClickListener {
        void onShareClick(View v, int albumItem);

        void onDeleteClick(int albumItem);
    }
}
