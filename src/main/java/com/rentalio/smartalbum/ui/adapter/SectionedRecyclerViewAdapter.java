package com.rentalio.smartalbum.ui.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A list made of sections, each a header row followed by the section's items. Positions come in
 * three kinds: the adapter position, which counts headers ("actual"); the item's index among all
 * items, without headers ("absolute"); and its index within its section ("relative").
 */
public abstract class SectionedRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected static final int VIEW_TYPE_HEADER = -2;
    protected static final int VIEW_TYPE_ITEM = -1;

    public abstract int getSectionCount();

    public abstract int getItemCount(int section);

    public abstract void onBindHeaderViewHolder(VH holder, int section);

    public abstract void onBindViewHolder(VH holder, int section, int relativePosition, int absolutePosition, int actualPosition);

    /**
     * Makes each header span the whole row of the grid.
     */
    public final void setLayoutManager(final GridLayoutManager layoutManager) {
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return isHeader(position) ? layoutManager.getSpanCount() : 1;
            }
        });
    }

    /**
     * Returns {section, relative position}; the relative position of a header is -1. A position past
     * the end gives {-1, -1}.
     */
    public int[] getSectionIndexAndRelativePosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            if (position == start) {
                return new int[]{section, -1};
            }
            int count = getItemCount(section);
            if (position <= start + count) {
                return new int[]{section, position - start - 1};
            }
            start += count + 1;
        }
        return new int[]{-1, -1};
    }

    public boolean isHeader(int position) {
        int[] sectionAndPosition = getSectionIndexAndRelativePosition(position);
        return sectionAndPosition[0] != -1 && sectionAndPosition[1] == -1;
    }

    /**
     * The item's index among all items, e.g. 3 for adapter position 5 in sections of 2 and 4 items.
     */
    public int getAbsoluteItemPosition(int position) {
        int section = getSectionIndexAndRelativePosition(position)[0];
        return position - (section + 1);
    }

    /**
     * The number of items in all sections, headers not counted.
     */
    public int getImageCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += getItemCount(section);
        }
        return count;
    }

    @Override
    public int getItemCount() {
        return getSectionCount() + getImageCount();
    }

    public int getItemViewType(int section, int relativePosition, int absolutePosition) {
        return VIEW_TYPE_ITEM;
    }

    @Override
    public final int getItemViewType(int position) {
        int[] sectionAndPosition = getSectionIndexAndRelativePosition(position);
        if (sectionAndPosition[1] == -1) {
            return VIEW_TYPE_HEADER;
        }
        return getItemViewType(sectionAndPosition[0], sectionAndPosition[1], getAbsoluteItemPosition(position));
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        int[] sectionAndPosition = getSectionIndexAndRelativePosition(position);
        if (sectionAndPosition[1] == -1) {
            onBindHeaderViewHolder(holder, sectionAndPosition[0]);
        } else {
            onBindViewHolder(holder, sectionAndPosition[0], sectionAndPosition[1], getAbsoluteItemPosition(position), position);
        }
    }
}
