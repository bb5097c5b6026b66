package com.rentalio.smartalbum.ui.customview;

/**
 * The one place that closes an open album card menu before the list reacts to a tap or a search.
 */
public class CreatedAlbumContextMenuManager {

    private static CreatedAlbumContextMenuManager instance;

    public static CreatedAlbumContextMenuManager getInstance() {
        if (instance == null) {
            instance = new CreatedAlbumContextMenuManager();
        }
        return instance;
    }

    private CreatedAlbumContextMenuManager() {
    }

    /**
     * No code opens a card menu of its own (the menu is a ContextMenuDialogFragment, which closes
     * itself), so there is nothing to close here.
     */
    public void hideContextMenu() {
    }
}
