/*
 * Draws an arc-shaped progress ring that fills from its start angle toward a target fraction of
 * its full sweep. Attributes set the colors, width, caps, angles, duration and target, and
 * onMeasure sizes an offscreen mask bitmap. start() sets started and runs a 0-to-1 animator whose
 * update listener writes sweep and invalidates the view. onDraw paints the background arc into the
 * mask once, then on each frame paints the foreground arc over it with SRC_ATOP and copies the
 * mask to the screen. Nothing is drawn before start() is called or before measuring yields a
 * non-zero size.
 */
package com.bravirel.app.common.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.bravirel.app.common.R;
import com.bravirel.app.common.utils.UIUtil;

public class RingProgressView extends View {

	/**
	 * Read when foreground_color is not set. Whether it is set is asked of the attributes, since -1
	 * is also opaque white (0xFFFFFFFF).
	 */
	private static final int UNSET_COLOR = -1;

	private static final String DEFAULT_BACKGROUND_COLOR = "#DDDDDD";

	private static final String DEFAULT_START_COLOR = "#38C2F0";

	private static final String DEFAULT_END_COLOR = "#40E2AD";

	private static final float DEFAULT_SECTION_WIDTH = 10f;

	private static final int DEFAULT_DURATION = 1000;

	private static final float DEFAULT_START_ANGLE = 135.0f;

	private static final float DEFAULT_END_ANGLE = 45.0f;

	private static final float DEFAULT_TARGET_PERCENT = 0.75f;
	
	private Bitmap maskBitmap;
	
    // 是否已开始动画
    private boolean started = false;
	
	private Paint backgroundPaint;

	private Paint foregroundPaint;

	private int backgroundColor;

	private int foregroundColor;

	private int foregroundStartColor;

	private int foregroundEndColor;

	private float sectionWidth;

	private boolean roundCap;

	private long duration;

	private float startAngle;

	private float endAngle;

	/**
	 * Degrees of the full ring, going clockwise from startAngle to endAngle; set by
	 * computeSweepAngle.
	 */
	private float sweepAngle = 0;

	// 目标百分比
	float targetPercent;
	
	private int viewWidth;

	private int viewHeight;

	private float centerX;

	private float radius;

	/**
	 * True only when foreground_color is set; otherwise the foreground uses a sweep gradient from
	 * the start color to the end color.
	 */
	private boolean useSolidColor = true;

	private Canvas maskCanvas;

	private Matrix gradientMatrix;

	/**
	 * Set after the background arc is first drawn into the mask, which keeps that drawing across
	 * frames.
	 */
	private boolean gradientApplied = false;

	// 画圆弧的百分比
	float sweep;
	
    /**
     * Kept in fields so start() can add the same instances again after the end listener removes
     * them.
     */
    private ValueAnimator.AnimatorUpdateListener updateListener;

    private Animator.AnimatorListener animatorListener;
	
	ValueAnimator animator;

	public RingProgressView(Context context) {
		this(context, null);
	}

	public RingProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RingProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs, defStyle);
	}

	private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RingProgressView, defStyle, 0);
		backgroundColor = a.getColor(R.styleable.RingProgressView_background_color,
									Color.parseColor(RingProgressView.DEFAULT_BACKGROUND_COLOR));
		foregroundColor = a.getColor(R.styleable.RingProgressView_foreground_color, UNSET_COLOR);
		if (!a.hasValue(R.styleable.RingProgressView_foreground_color)) {	// 不使用实体颜色，如果没有设置渐变色使用默认
			foregroundStartColor = a.getColor(R.styleable.RingProgressView_foreground_start_color,
					Color.parseColor(RingProgressView.DEFAULT_START_COLOR));
			foregroundEndColor = a.getColor(R.styleable.RingProgressView_foreground_end_color,
					Color.parseColor(RingProgressView.DEFAULT_END_COLOR));
			useSolidColor = false;
		}
		
		// 圆环端点是否为圆角
		roundCap = a.getBoolean(R.styleable.RingProgressView_cap_round, true);
		// Defaults to 10 dp converted to pixels. The value serves both as the stroke width and as
		// the margin taken off the radius.
		sectionWidth = a.getDimension(R.styleable.RingProgressView_section_width, UIUtil.INSTANCE.dipToPixels(RingProgressView.DEFAULT_SECTION_WIDTH));
		duration = a.getInteger(R.styleable.RingProgressView_animation_duration, RingProgressView.DEFAULT_DURATION);
		
		// 获取圆环角度起始位置
		startAngle = a.getFloat(R.styleable.RingProgressView_start_angle, RingProgressView.DEFAULT_START_ANGLE);
		endAngle = a.getFloat(R.styleable.RingProgressView_end_angle, RingProgressView.DEFAULT_END_ANGLE);
		// The defaults of 135 and 45 give 270 degrees, leaving the gap at the bottom.
		computeSweepAngle();
		
		targetPercent = a.getFloat(R.styleable.RingProgressView_target_percent, RingProgressView.DEFAULT_TARGET_PERCENT);
		// Clamps the attribute into 0..1, so a negative attribute becomes 0 here, while
		// setTargetPercent throws on negatives.
		applyTargetPercent(targetPercent);
		a.recycle();

		backgroundPaint = new Paint();
		backgroundPaint.setStyle(Paint.Style.STROKE);
		backgroundPaint.setAntiAlias(true);

		foregroundPaint = new Paint();
		gradientMatrix = new Matrix();
		
		// The listeners must exist before initAnimator attaches them.
		initListeners();
		initAnimator();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Size, center and radius come from the first non-zero measure only. centerX also serves
		// as the y center, so the ring sits in the top square of the view, sized to its width.
		// Example: width 300 and sectionWidth 30 give centerX 150 and radius 120, with the stroke
		// spanning 105 to 135 from the center.
		if (viewWidth == 0) {
			viewWidth = getMeasuredWidth();
			centerX = viewWidth / 2;
			radius = (viewWidth - 2 * sectionWidth) / 2;
		}
		if (viewHeight == 0) {
			viewHeight = getMeasuredHeight();
		}

		// The mask is created once, at the first measured size, and maskCanvas draws into it.
		if (maskBitmap == null && viewWidth > 0 && viewHeight > 0) {
			maskBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
			maskCanvas = new Canvas(maskBitmap);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (started == true && maskCanvas != null) {
			maskCanvas.save();
			// Rotating by startAngle lets both arcs start at 0 degrees; the restore after the copy
			// undoes the rotation for the next frame.
			maskCanvas.rotate(startAngle, centerX, centerX);
			if (!gradientApplied) {
				gradientApplied = true;
				// The foreground is redrawn on every frame with a growing angle, so each frame's
				// arc covers the previous one.
				drawBackgroundArc(maskCanvas);
			}
			drawForegroundArc(sweep, maskCanvas);
			canvas.drawBitmap(maskBitmap, 0, 0, null);
			maskCanvas.restore();
		}
	}

	/**
	 * Draws background arc. 画圆环灰色的背景部分
	 *
	 * @param canvas
	 */
	private void drawBackgroundArc(Canvas canvas) {
		backgroundPaint.setColor(backgroundColor);
		if (roundCap) {
			backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
		}

		backgroundPaint.setStrokeWidth(sectionWidth);
		backgroundPaint.setStyle(Paint.Style.STROKE);
		// The RectF is a square of side 2 × radius around (centerX, centerX), matching the
		// foreground arc exactly.
		canvas.drawArc(new RectF(centerX - radius, centerX - radius, centerX + radius, centerX + radius), 0, sweepAngle,
				false, backgroundPaint);
	}

	/**
	 * 画圆环动画颜色笔刷部分
	 * @param canvas
	 */
	private void drawForegroundArc(float sweep, Canvas canvas) {
		// Example: sweep 0.75 with sweepAngle 270 gives 202.5 degrees.
		float angle = sweep * sweepAngle;
		if (useSolidColor) {
			foregroundPaint.setColor(foregroundColor);
		} else {
			foregroundPaint.setColor(foregroundStartColor);
			// The gradient spans a full 360 degrees from the start color to the end color, so the
			// end of a 270-degree arc shows about three quarters of the way to the end color.
			int[] colors = new int[] { foregroundStartColor, foregroundEndColor };
			float[] positions = new float[] { 0, 1f };
			SweepGradient gradient = new SweepGradient(centerX, centerX, colors, positions);
			gradientMatrix.reset();
			// Rotating by -2 degrees moves the gradient's seam, where the end color meets the
			// start color, just behind the arc's start.
			gradientMatrix.preRotate(-2f, centerX, centerX);
			gradient.setLocalMatrix(gradientMatrix);
			foregroundPaint.setShader(gradient);
		}
		

		if (roundCap) {
			foregroundPaint.setStrokeCap(Paint.Cap.ROUND);
		}
		foregroundPaint.setStyle(Paint.Style.STROKE);
		foregroundPaint.setStrokeWidth(sectionWidth);
		foregroundPaint.setAntiAlias(true);
		// SRC_ATOP paints only where the mask already has pixels, so the foreground keeps to the
		// background arc's shape.
		foregroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

		canvas.drawArc(new RectF(centerX - radius, centerX - radius, centerX + radius, centerX + radius), 0, angle,
				false, foregroundPaint);
	}

	/**
	 * Computes the angle to sweep for the view.
	 */
	private void computeSweepAngle() {
		// Clockwise distance from start to end: 30 to 120 gives 90, 135 to 45 gives 360 − 135 + 45
		// = 270, and equal angles give 360.
		if (startAngle < endAngle) {
			sweepAngle = endAngle - startAngle;
		} else {
			sweepAngle = 360.0f - startAngle + endAngle;
		}
	}

	/**
	 * Applies TargetPercent property. targetPercent为动画动态向目标靠近的百分比
	 *
	 * @param target
	 */
	private void applyTargetPercent(float target) {
		if (target < 0) {
			target = 0;
		} else if (target > 1) {
			target = 1;
		}
		this.targetPercent = target;
	}

    /**
     * 开始动画
     */
    public void start() {
    	// Until this flag is set, onDraw paints nothing.
    	this.started = true;
    	// The end listener drops both listeners after each run, so a later start adds them again.
    	if (animator.getListeners() == null) {
    		animator.addUpdateListener(updateListener);
    		animator.addListener(animatorListener);
    	}
    	// Each call runs the animated value from 0 to 1 again over the set duration.
    	animator.start();
    }

	/*Setter methods --- */

	/**
	 * start、end angle setter. Applies also recompute of the sweep angle.
	 *
	 * @param start
	 * @param end
	 * @return
	 */
	public RingProgressView setAngles(float start, float end) {
		// Negative angles throw. The sweep is recomputed here, but the view is not invalidated.
		if (start < 0 || end < 0) {
			throw new IllegalArgumentException("startAngle or endAngle must not be negative!");
		}
		this.startAngle = start;
		this.endAngle = end;
		computeSweepAngle();
		return this;
	}

	/**
	 * 0~1 targetPercent setter.
	 *
	 * @param percent
	 * @return
	 */
	public RingProgressView setTargetPercent(float percent) {
		// Negative values throw, and values above 1 are clamped to 1. The update listener reads
		// targetPercent on every frame, so a new value applies from the next frame.
		if (percent < 0) {
			throw new IllegalArgumentException("targetPercent must not be negative!");
		}
		applyTargetPercent(percent);
		return this;
	}

	private void initListeners() {
		updateListener = new RingProgressUpdateListener(this);
		animatorListener = new RingProgressEndListener(this);
	}
	
	private void initAnimator() {
		// No interpolator is set, so the ValueAnimator default easing applies; the update listener
		// scales the 0-to-1 value by targetPercent.
		animator = ValueAnimator.ofFloat(0, 1).setDuration(duration);
		animator.addUpdateListener(updateListener);
	    animator.addListener(animatorListener);
	}
}
