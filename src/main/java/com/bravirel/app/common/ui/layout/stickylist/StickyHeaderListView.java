/*
 * A FrameLayout that builds its own ListView and floats a copy of the current section's header
 * view above it. updatePinnedHeader alone chooses, rebinds, shows, hides and offsets that view,
 * and it runs on every scroll, after every layout pass, when an adapter is set and when the
 * adapter's data changes. pinnedSection records which section the header was last bound for, so
 * getSectionHeaderView is called again only when the first visible row's section changes; setting
 * it to -1 forces a rebind.
 */
package com.bravirel.app.common.ui.layout.stickylist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A ListView over a SectionedBaseAdapter whose current section header stays pinned on top. The
 * next section's header pushes the pinned one up as it arrives.
 */
public class StickyHeaderListView extends FrameLayout {
    private ListView listView;
    private SectionedBaseAdapter adapter;
    private View pinnedHeader;
    /**
     * -1 matches no real section, so the next update always rebinds the header.
     */
    private int pinnedSection = -1;

    public StickyHeaderListView(Context context) {
        this(context, null);
    }

    public StickyHeaderListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyHeaderListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The list is the first child, so the pinned header, added later, is drawn over it.
        listView = new ListView(context);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnScrollListener(new PinnedHeaderScrollListener());
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ListView getListView() {
        return listView;
    }

    public void setAdapter(SectionedBaseAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // The data may have changed under the same section index, so the cached section is
                // dropped to force fresh header contents.
                pinnedSection = -1;
                updatePinnedHeader();
            }
        });
        listView.setAdapter(adapter);
        // Drops a header bound for a previous adapter even if the section number happens to match.
        pinnedSection = -1;
        updatePinnedHeader();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Child positions and the header's height are only known after layout, and the offset
        // below depends on both.
        updatePinnedHeader();
    }

    void updatePinnedHeader() {
        int first = listView.getFirstVisiblePosition();
        // No adapter, an empty one, or a first row past the end all give -1, which hides the
        // header.
        int section = adapter == null || adapter.getCount() == 0 ? -1 : adapter.getSectionForPosition(first);
        if (section < 0 || !adapter.hasSectionHeader(section)) {
            if (pinnedHeader != null) pinnedHeader.setVisibility(GONE);
            return;
        }
        if (section != pinnedSection) {
            // The current header is passed as the view to reuse; if the adapter hands back the
            // same view it stays in place and is not re-added.
            View header = adapter.getSectionHeaderView(section, pinnedHeader, this);
            if (header != pinnedHeader) {
                if (pinnedHeader != null) removeView(pinnedHeader);
                pinnedHeader = header;
                addView(pinnedHeader);
            }
            pinnedSection = section;
        }
        pinnedHeader.setVisibility(VISIBLE);
        // The next section's header row, once it reaches the pinned one, pushes it up.
        float offset = 0;
        // Child 1 is row first + 1. Example: header 40px tall, that row's top at 25 gives offset
        // -15, sliding the header up 15px; at 40 or below the offset stays 0.
        View next = listView.getChildAt(1);
        if (next != null && adapter.isSectionHeader(first + 1) && next.getTop() < pinnedHeader.getHeight()) {
            offset = next.getTop() - pinnedHeader.getHeight();
        }
        pinnedHeader.setTranslationY(offset);
    }

    private class PinnedHeaderScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Runs on every scroll step, so the push-up offset follows the finger.
            updatePinnedHeader();
        }
    }
}
