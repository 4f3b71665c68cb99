package com.bravirel.app.common.ui.layout.stickylist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Flattens sections into one list: each section gives a header row (when hasSectionHeader) followed
 * by its item rows. Header rows have no item (getItem gives null).
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract Object getSectionItem(int section, int position);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    public abstract boolean hasSectionHeader(int section);

    /**
     * Flat row of the section a side-bar letter stands for, or -1.
     */
    public abstract int getPositionForLetter(String letter);

    @Override
    public int getCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += rowsOfSection(section);
        }
        return count;
    }

    /**
     * Section of a flat row, or -1 past the end.
     */
    public int getSectionForPosition(int position) {
        for (int section = 0; section < getSectionCount(); section++) {
            int rows = rowsOfSection(section);
            if (position < rows) return section;
            position -= rows;
        }
        return -1;
    }

    /**
     * Index of a flat row within its section's items; -1 for a header row or past the end.
     */
    public int getPositionInSectionForPosition(int position) {
        for (int section = 0; section < getSectionCount(); section++) {
            int rows = rowsOfSection(section);
            if (position < rows) {
                return hasSectionHeader(section) ? position - 1 : position;
            }
            position -= rows;
        }
        return -1;
    }

    public boolean isSectionHeader(int position) {
        return getSectionForPosition(position) != -1 && getPositionInSectionForPosition(position) == -1;
    }

    private int rowsOfSection(int section) {
        return getCountForSection(section) + (hasSectionHeader(section) ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        int section = getSectionForPosition(position);
        int index = getPositionInSectionForPosition(position);
        return index < 0 ? null : getSectionItem(section, index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
