package com.rentalio.smartalbum.ui.presenter;

import com.rentalio.smartalbum.domain.interactor.GetAlbums;
import com.rentalio.smartalbum.domain.interactor.GetPaginatedAlbums;
import com.rentalio.smartalbum.ui.view.AlbumGridView;

import java.util.List;

/**
 * The part of a grid presenter that is the same for every photo source: loads the first page of
 * items into the view, then the next page while the last item is in view.
 *
 * @param <T> the items the source loads (albums or images)
 * @param <C> the list that keeps them, which is saved in the instance state
 */
public abstract class AbstractItemGridViewPresenter<T, C> implements ItemGridViewPresenter {

    private GetAlbums getAlbums;
    private GetPaginatedAlbums getPaginatedAlbums;
    protected AlbumGridView view;
    protected C itemList;
    private String nextPage = "";
    private boolean pageLoading;

    protected AbstractItemGridViewPresenter(GetAlbums getAlbums, GetPaginatedAlbums getPaginatedAlbums) {
        this.getAlbums = getAlbums;
        this.getPaginatedAlbums = getPaginatedAlbums;
        itemList = newItemList();
    }

    /**
     * A new, empty list of items.
     */
    protected abstract C newItemList();

    /**
     * Keeps the items and adds them to the grid.
     */
    protected abstract void addItems(List<T> items);

    @Override
    public void setView(AlbumGridView view) {
        this.view = view;
    }

    @Override
    public void onViewCreate() {
    }

    @Override
    public void initialize() {
        itemList = newItemList();
        nextPage = "";
        pageLoading = false;
    }

    @Override
    public void callApiForAlbums() {
        view.showLoading();
        getAlbums.execute(new GetAlbums.Callback<T>() {
            @Override
            public void onAlbums(List<T> items) {
                if (view != null) {
                    addFirstPage(items);
                    view.hideLoading();
                }
            }

            @Override
            public void nextPage(String page) {
                onNextPage(page);
            }

            @Override
            public void onError() {
                if (view != null) {
                    view.hideLoading();
                    view.onError();
                }
            }
        });
    }

    /**
     * Adds the first page's items to those kept.
     */
    protected void addFirstPage(List<T> items) {
        addItems(items);
    }

    /**
     * Whether a page without items is the last one, whatever next page the source names.
     */
    protected boolean emptyPageEndsPaging() {
        return false;
    }

    @Override
    public void onLastItemViewed() {
        // Scrolling reports the last item many times; one page is asked for at a time.
        if (pageLoading || nextPage == null || nextPage.isEmpty()) {
            return;
        }
        pageLoading = true;
        view.showPaginationLoading();
        getPaginatedAlbums.execute(nextPage, new GetPaginatedAlbums.Callback<T>() {
            private boolean emptyPage;

            @Override
            public void onAlbums(List<T> items) {
                emptyPage = items.isEmpty();
                if (view != null) {
                    addItems(items);
                }
            }

            @Override
            public void nextPage(String page) {
                pageLoading = false;
                if (view != null) {
                    view.hidePaginationLoading();
                }
                onNextPage(emptyPage && emptyPageEndsPaging() ? "" : page);
            }

            @Override
            public void onError() {
                pageLoading = false;
                if (view != null) {
                    view.hidePaginationLoading();
                    view.onError();
                }
            }
        });
    }

    /**
     * Keeps the next page and lets the view report the last item only while there is one.
     */
    protected void onNextPage(String page) {
        nextPage = page;
        if (view == null) {
            return;
        }
        if (page != null && !page.isEmpty()) {
            view.activateLastAlbumViewListener();
        } else {
            view.disableLastAlbumViewListener();
        }
    }

    @Override
    public Object getParcelableCollection() {
        return itemList;
    }

    /**
     * Only keeps the items, when they are of this source's list.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void restoreParcelableCollection(Object collection) {
        if (itemList.getClass().isInstance(collection)) {
            itemList = (C) collection;
        }
    }

    @Override
    public void onViewDestroy() {
        view = null;
    }
}
