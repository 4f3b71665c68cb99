/*
 * An outlined countdown button: a tap that the listener allows starts a 60 second count, after
 * which the restart text, or the idle text after stop(true), is shown. onClick starts the width
 * animator, whose CountDownAnimatorListener sets animatedWidth, and posts CountDownTicker each
 * second to update remainingSeconds, currentText and animatedWidth. onDraw paints the border and
 * text from those shared fields, and ticks are removed on detach and posted again on attach while
 * running.
 */
package com.obtenix.credit.app.common.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obtenix.credit.app.R;
import com.bravirel.app.common.utils.UIUtil;

public class CountDownView extends View implements View.OnClickListener {
    private static final int COUNT_SECONDS = 60;
    private static final int DELAY_MS = 1000;
    private static final int ANIMATION_MS = 480;

    /**
     * Static, so the colour from the last styled attribute or setColor call becomes the default
     * for each CountDownView created later.
     */
    private static int color = Color.LTGRAY;
    private Paint borderPaint;
    private Paint textPaint;
    private float strokeWidth;
    private CountDownListener listener;
    String idleText;
    String againText;
    String currentText;
    private int verticalPadding;
    private int horizontalPadding;
    int width;
    private int height;
    /**
     * The width of the outline measured from the right edge, used by onDraw for both the border
     * and the text centre.
     */
    int animatedWidth;
    private float textBaseline;
    @SuppressWarnings("FieldCanBeLocal")
    private RectF rect;
    private Rect textBounds;
    private ValueAnimator animator;
    boolean running = false;
    int remainingSeconds;
    private Runnable ticker = new CountDownTicker(this);
    boolean keepIdleText;


    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        verticalPadding = UIUtil.INSTANCE.dipToPixels(8);
        horizontalPadding = UIUtil.INSTANCE.dipToPixels(10);

        // Only attributes that are actually set are visited, so any other keeps the default above;
        // dimensions are truncated to whole pixels.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CountDownView, defStyleAttr, 0);
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = typedArray.getIndex(i);
            // attribute indices: 0 = color, 1 = horizontal padding, 2 = vertical padding
            if (index == R.styleable.CountDownView_cdv_color) {
                color = typedArray.getColor(index, color);
            } else if (index == R.styleable.CountDownView_cdv_vertical_padding) {
                verticalPadding = (int) typedArray.getDimension(index, verticalPadding);
            } else if (index == R.styleable.CountDownView_cdv_horizontal_padding) {
                horizontalPadding = (int) typedArray.getDimension(index, horizontalPadding);
            }
        }
        typedArray.recycle();


        strokeWidth = UIUtil.INSTANCE.dipToPixels(0.5f);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(color);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(color);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(UIUtil.INSTANCE.dipToPixels(12));

        idleText = getResources().getString(R.string.login_count_down);
        againText = getResources().getString(R.string.login_count_down_again);
        currentText = idleText;

        textBounds = new Rect();
        rect = new RectF();

        setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        textPaint.getTextBounds(idleText, 0, idleText.length(), textBounds);
        // The parent's spec is overridden. For example, 60 px of idle text with 20 px of padding
        // on each side measures 100 px wide.
        setMeasuredDimension(textBounds.width() + horizontalPadding * 2,
                textBounds.height() + verticalPadding * 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        animatedWidth = w;
        animateWidth(w, h);
    }

    private void animateWidth(int w, int h) {
        // Going from w to h shrinks the outline to a square as tall as the view, which the
        // half-height radius draws as a circle.
        animator = ValueAnimator.ofFloat(w,  h).setDuration(ANIMATION_MS);
        animator.addUpdateListener(new CountDownAnimatorListener(this));
    }

    public void stop(boolean keepIdleText) {
        // Only zeroes the count; the pending tick ends it, so the view changes up to a second
        // later.
        if (!isRunning()) return;
        this.keepIdleText = keepIdleText;
        remainingSeconds = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Insetting each edge by the stroke width keeps the stroke inside the view.
        float radius = (height - strokeWidth * 2) / 2;

        rect.left = width - animatedWidth + strokeWidth;
        rect.top = 0 + strokeWidth;
        rect.right = width - strokeWidth;
        rect.bottom = height - strokeWidth;
        canvas.drawRoundRect(rect, radius, radius, borderPaint);

        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Removing the font's top and bottom centres the glyphs vertically, and x = width -
        // animatedWidth / 2 is the centre of the visible outline.
        textBaseline = (rect.top + rect.bottom - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
        canvas.drawText(currentText, width - animatedWidth / 2, textBaseline, textPaint);
    }

    @Override
    public void onClick(View v) {
        if (running || listener == null) return;
        if (!listener.canStart()) return;
        running = true;
        // Trace: the text starts at 60, each tick a second apart lowers it, 0 shows for one
        // second, and the next tick ends the count, about 61 s after the tap.
        remainingSeconds = COUNT_SECONDS;
        currentText = "" + remainingSeconds;
        // The animator is built in onSizeChanged, so this needs the view to have been laid out.
        animator.start();
        listener.onCountDownStart();
        scheduleTick();
    }

    public void setColor(int color) {
        CountDownView.color = color;
        borderPaint.setColor(CountDownView.color);
        textPaint.setColor(CountDownView.color);
        setEnabled(true);
    }

    public boolean isRunning() {
        return running;
    }

    void scheduleTick() {
        postDelayed(ticker, DELAY_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Picks a running count up again after a detach dropped its pending tick.
        if (running) {
            scheduleTick();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // running stays true, so the count pauses while detached instead of ending.
        removeCallbacks(ticker);
    }

    public boolean isCountingDown() {
        // Compares with the idle string, so it is also true while the restart text shows after a
        // count.
        return !getResources().getString(R.string.login_count_down).equals(currentText);
    }

    public interface CountDownListener {
        boolean canStart();

        void onCountDownStart();
    }

    public void setCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

}
