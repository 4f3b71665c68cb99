/*
 * Paints LETTERS in equal-height cells down the view and maps a touch's y to a cell. Each time the
 * finger enters a new cell, that letter is highlighted and passed to the OnLetterTouchListener;
 * when the attached ListView's adapter is a SectionedBaseAdapter, the list also jumps to the row
 * it gives for the letter. touchedIndex is shared by touch handling and drawing: it marks the
 * highlighted cell and is -1 while no finger is down.
 */
package com.bravirel.app.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bravirel.app.common.ui.layout.stickylist.SectionedBaseAdapter;

/**
 * Vertical letter index: 位 (location), 热 (hot), A–Z. Touching a letter reports it and moves the
 * list to that letter's section; lifting the finger reports onTouchUp.
 */
public class SideBar extends View {
    /**
     * The array order sets both drawing order and touch mapping: index i owns the i-th of 28 equal
     * bands.
     */
    static final String[] LETTERS = {"位", "热", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private Paint paint;
    private ListView listView;
    private OnLetterTouchListener listener;
    /**
     * -1 highlights nothing and matches no cell, so the first touch always reports a letter.
     */
    private int touchedIndex = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setOnSelectSectionChange(OnLetterTouchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = (float) getHeight() / LETTERS.length;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touchedIndex ? Color.parseColor("#3880F9") : Color.parseColor("#666666"));
            // FontMetrics top is negative, so this centres the glyphs in the cell. Example: cell
            // 20, top -12, bottom 3 gives a baseline (20 - 3 + 12) / 2 = 14.5 below the cell's
            // top.
            float baseline = cellHeight * i + (cellHeight - metrics.bottom - metrics.top) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                // Example: height 560 and y 100 give 100 / 560 * 28 = 5, which is "D".
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                // A finger dragged above or below the view stays on the first or last letter
                // instead of indexing out of range.
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                // Reports only on a change of cell, so a finger held on one letter does not keep
                // calling setSelection.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    selectLetter(LETTERS[index]);
                    invalidate();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                touchedIndex = -1;
                invalidate();
                if (listener != null) {
                    listener.onTouchUp();
                }
                return true;
            }
            default:
                // Every event is consumed, which keeps the later events of the gesture coming to
                // this view.
                return true;
        }
    }

    private void selectLetter(String letter) {
        if (listener != null) {
            listener.onLetterTouched(letter);
        }
        // With no list or another adapter type only the listener hears of the letter; a position
        // of -1 leaves the list where it is.
        ListAdapter adapter = listView == null ? null : listView.getAdapter();
        if (adapter instanceof SectionedBaseAdapter) {
            int position = ((SectionedBaseAdapter) adapter).getPositionForLetter(letter);
            if (position != -1) {
                listView.setSelection(position);
            }
        }
    }

    public interface OnLetterTouchListener {
        void onLetterTouched(String letter);

        void onTouchUp();
    }
}
