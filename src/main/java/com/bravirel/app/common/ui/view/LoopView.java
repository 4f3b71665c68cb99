package com.bravirel.app.common.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items that loops round: the item on the centre line is the selected one. A drag
 * turns the wheel, a fling turns it on, and where it comes to rest the listener is told the
 * selected index.
 */
public class LoopView extends View {

	public interface OnItemSelectedListener {
		void onItemSelected(int index);
	}

	private static final int VISIBLE_ITEMS = 5;

	// A fling runs on as far as its velocity carries in this many seconds.
	private static final float FLING_SECONDS = 0.3f;

	private static final long SETTLE_DURATION = 300;

	private List<String> items = new ArrayList<String>();

	OnItemSelectedListener onItemSelectedListener;

	private Paint textPaint;

	private Paint selectedPaint;

	private Paint linePaint;

	private int itemHeight;

	// Item i sits on the centre line when offset is i * itemHeight.
	float offset;

	private float lastY;

	private ValueAnimator scroller;

	private GestureDetector gestureDetector;

	public LoopView(Context context) {
		this(context, null);
	}

	public LoopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.parseColor("#999999"));
		selectedPaint = new Paint(textPaint);
		selectedPaint.setColor(Color.parseColor("#333333"));
		linePaint = new Paint();
		linePaint.setColor(Color.parseColor("#DDDDDD"));
		itemHeight = (int) (textSize * 2.5f);
		gestureDetector = new GestureDetector(context, new FlingListener(this));
	}

	public void setItems(List<String> items) {
		this.items = items;
		invalidate();
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.onItemSelectedListener = listener;
	}

	public int getSelectedItem() {
		if (items.isEmpty()) {
			return 0;
		}
		return wrap(Math.round(offset / itemHeight));
	}

	/**
	 * The item at a wheel position, counted round the loop (Math.floorMod needs API 24).
	 */
	private int wrap(int position) {
		return (position % items.size() + items.size()) % items.size();
	}

	/**
	 * Turns the wheel on by the fling and settles it on the nearest item. A fling upwards (negative
	 * velocity) brings the later items to the centre.
	 */
	void fling(float velocityY) {
		settleTo(offset - velocityY * FLING_SECONDS);
	}

	private void settleTo(float target) {
		if (scroller != null) {
			scroller.cancel();
		}
		scroller = ValueAnimator.ofFloat(offset, Math.round(target / itemHeight) * (float) itemHeight);
		scroller.setDuration(SETTLE_DURATION);
		scroller.setInterpolator(new DecelerateInterpolator());
		LoopScrollListener listener = new LoopScrollListener(this);
		scroller.addUpdateListener(listener);
		scroller.addListener(listener);
		scroller.start();
	}

	/**
	 * Called when the wheel comes to rest.
	 */
	void onSettled() {
		post(new SelectionCallbackTask(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (scroller != null) {
					scroller.cancel();
					scroller = null;
				}
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				offset += lastY - event.getY();
				lastY = event.getY();
				invalidate();
				break;
			default:
				break;
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		// A release that was no fling settles where the finger left the wheel.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller == null) {
			settleTo(offset);
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (items.isEmpty()) {
			return;
		}
		float centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);

		int selected = Math.round(offset / itemHeight);
		float textCenter = (textPaint.ascent() + textPaint.descent()) / 2;
		for (int i = selected - VISIBLE_ITEMS / 2 - 1; i <= selected + VISIBLE_ITEMS / 2 + 1; i++) {
			float y = centerY + i * itemHeight - offset;
			Paint paint = i == selected ? selectedPaint : textPaint;
			canvas.drawText(items.get(wrap(i)), getWidth() / 2f, y - textCenter, paint);
		}
	}
}
