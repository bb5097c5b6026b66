/*
 * Contract for listing an album's shares and blocking one, with attaching and detaching the view.
 */
package com.rentalio.smartalbum.ui.presenter;

import com.rentalio.smartalbum.ui.view.ShareActivityView;

public interface ShareListPresenter {

    void setView(ShareActivityView view);

    void getSharesList(String albumId);

    void blockShares(String shareId);

    void onViewDestroy();
}
