package com.rentalio.smartalbum.ui.view;

import com.rentalio.smartalbum.domain.model.Share;

import java.util.List;

/**
 * The list of an album's shares. The presenter reports loading, the list, a block and any error
 * through it.
 */
public interface ShareActivityView {

    void showLoading();

    void hideLoading();

    void onError(String errMsg);

    void add(List<Share> shares);

    void onBlockSuccess();
}
