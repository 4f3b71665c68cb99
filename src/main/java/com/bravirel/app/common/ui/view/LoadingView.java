/*
 * Draws a one-shot loading splash: a lines image, three tinted concentric circles, six text
 * images, a laser image and a rings image, all stacked around one center. The first size change
 * places every layer and posts StartAnimationTask 300 ms later. That task starts three animators,
 * and their listeners write into the package-visible matrices, radii, colors and text alphas that
 * onDraw reads. When the 4 s rotation ends, the view is hidden, the finished listener is called
 * and recycleBitmaps cancels all three animators. Bitmaps are decoded in the constructor, so the
 * view holds them from creation onward.
 */
package com.bravirel.app.common.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.bravirel.app.common.R;
import com.bravirel.app.common.utils.BitmapUtil;
import com.bravirel.app.common.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class LoadingView extends View {
	/**
	 * 点坐标
	 */
	static class Point {
		public float x;
		public float y;
		
		public Point(float x, float y) {
			this.x = x;
			this.y = y;
		}
	}
	
	/**
	 * 文字item，用于注入矩阵
	 */
	static class TextItem {
		Bitmap bitmap;
		Matrix matrix;
		/**
		 * Each item has its own paint so its alpha can differ from the others; onDraw copies alpha
		 * into it before each draw.
		 */
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		/**
		 * Starts at 0, so the text stays invisible until the fade animator stores a value from
		 * computeAlpha.
		 */
		int alpha;
		Point offset;		// 移动的偏移
		
		TextItem(Bitmap bitmap) {
			paint.setFilterBitmap(true);
			paint.setDither(true);
			alpha = 0;
			this.bitmap = bitmap;
			matrix = new Matrix();
		}
		
		/**
		 * 设置起始位置的偏移
		 * @param point
		 */
		public void setOffset(Point point) {
			// The offset must be set before the fade animator runs, because its listener reads
			// offset every frame to rebuild this matrix after scaling.
			offset = point;
			matrix.postTranslate(offset.x, offset.y);
		}
	}
	
	// 激光
	private Bitmap laserBitmap;
    // 圈
    private Bitmap ringsBitmap;
    // 线
    private Bitmap linesBitmap;
    // 镂空
	private Paint bitmapPaint;
	
	// 小圆心
	private Paint ringPaint;
	
	// 中间圆心
	private Paint haloPaint;
	
	// 最外层
	private Paint outerPaint;
	
	// 目标绑定区域
	private Rect bounds;
	
	// 小圆的半径
	float baseRadius;
	
	// 中圆半径
	float haloRadius;
	
	// 中圆透明度
	int haloColor;
	
	// 外圆半径
	float outerRadius;
	
	// 外圆透明度
	int outerColor;
	
	// 激光宽高
	int laserHeight;
	
	// 大圆宽高
	int ringsHeight;
	
	// 线宽高
	private int linesHeight;
	
	// 宽
	private int width;
	
	// 圈动画
	Matrix ringsMatrix;
	
	// 激光旋转动画
	Matrix laserMatrix;
	
	// 圈动画的偏移
	Point ringsOffset;
	
	// 激光旋转的偏移
	Point laserOffset;
	
	// 大圈的旋转动画
	ValueAnimator rotateAnimator;
	
	// 中圈的放大缩小动画
	ValueAnimator pulseAnimator;
	
	// 各个文字入场的动画
	ValueAnimator fadeAnimator;
	
	// 是否测量完成
	private boolean positioned = false;
	
	// 文字列表
	List<TextItem> textItems;
	
	public static interface OnLoadingFinishedListener {
		void onFinished();
	}
	
	/**
	 * Called once the rotation animator ends, after the view is set GONE; when null, no callback
	 * is made.
	 */
	OnLoadingFinishedListener loadingListener;

	/**
	 * 加载动画结束后的回调接口
	 * @param listener
	 */
	public void setFundLoadingListener(OnLoadingFinishedListener listener) {
		loadingListener = listener;
	}

	public LoadingView(Context context) {
		this(context, null);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	// 开始动画
	private Runnable startRunnable = new StartAnimationTask(this);
	
	/**
	 * Bitmaps must load before their heights are read. The text items must exist before the fade
	 * listener iterates them. All three radii start at 67 dp, so the circles coincide until the
	 * pulse begins.
	 */
	private void initViews(Context context) {
		initPaints();
		loadBitmaps(context);
		
		// 初始化中圆
		haloColor = Color.argb(77, 56, 194, 240);
		outerColor = Color.argb(77, 56, 194, 240);
		
		// 初始化三张大图的宽高
		laserHeight = laserBitmap.getHeight();
		ringsHeight = ringsBitmap.getHeight();
		linesHeight = linesBitmap.getHeight();
		
		// 初始化三圆的半径大小
		baseRadius = haloRadius = outerRadius = UIUtil.INSTANCE.dipToPixels(67);
		
		// 加载文字bitmap
		loadTextBitmaps(context);
		
		// 初始化矩阵
		initMatrices();
		
		// 文字入场
		initFadeAnimator();
		
		// 旋转动画
		initAnimators();
	}

	/**
	 * 初始化画笔对象
	 */
	private void initPaints() {
		// 设置最小镂空
		bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bitmapPaint.setFilterBitmap(true);
		bitmapPaint.setDither(true);
		
		// 设置圆心画笔
		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The innermost circle keeps this fixed alpha of 115; the halo and outer circles take
		// their colors each frame from haloColor and outerColor.
		ringPaint.setColor(Color.argb(115, 56, 194, 240));
		
		// The colors for these two paints are set in onDraw on every frame.
		haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}
	
	/**
	 * 加载文字bitmap
	 * @param context
	 */
	private void loadTextBitmaps(Context context) {
		// Six items are created, one per text image. The fade listener staggers them by list
		// index, so this order sets the order in which they appear, and onSizeChanged pairs them
		// with positions by the same index.
		textItems = new ArrayList<LoadingView.TextItem>();
		
		// 文字1
		textItems.add(new TextItem(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_loading_text_1)));
		
		// 文字2
		textItems.add(new TextItem(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_loading_text_2)));
		
		// 文字3
		textItems.add(new TextItem(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_loading_text_3)));
		
		// 文字4
		textItems.add(new TextItem(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_loading_text_4)));
		
		// 文字5
		textItems.add(new TextItem(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_loading_text_5)));
		
		// 文字6
		textItems.add(new TextItem(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_loading_text_6)));
	}
	
	/**
	 * 初始化bitmaps
	 * @param context
	 */
	private void loadBitmaps(Context context) {
		// Decode sizes come from the screen size: the laser and lines images are requested at two
		// thirds of the screen's width and height, and the rings image at full screen size.
		int screenWidth = UIUtil.INSTANCE.getScreenWidth();
		int screenHeight = UIUtil.INSTANCE.getScreenHeight();
		
		// 设置激光bitmap
		laserBitmap = BitmapUtil.decodeSampledBitmapFromResource(context.getResources(),
													R.drawable.img_loading_laser, screenWidth * 2 / 3,
													screenHeight * 2 / 3);
		
		ringsBitmap = BitmapUtil.decodeSampledBitmapFromResource(context.getResources(),
													R.drawable.img_loading_rings, screenWidth, screenHeight);
		linesBitmap = BitmapUtil.decodeSampledBitmapFromResource(context.getResources(),
													R.drawable.img_loading_lines, screenWidth * 2 / 3,
													screenHeight * 2 / 3);
	}
	
	/**
	 * 初始化大圈和激光的matrix矩阵
	 */
	private void initMatrices() {
		// 初始化大圈的矩阵
		ringsMatrix = new Matrix();
		
		// 初始化激光旋转的矩阵
		laserMatrix = new Matrix();
	}
	
	/**
	 * 旋转和缩放动画
	 */
	private void initAnimators() {
		// 大圈旋转动画
		
		rotateAnimator = ValueAnimator.ofFloat(0, 1).setDuration(4000);
		
		// The listener rebuilds both image matrices from the animated value, and the linear
		// interpolator keeps the turning speed steady.
		rotateAnimator.addUpdateListener(new RotateUpdateListener(this));
		
		rotateAnimator.setInterpolator(new LinearInterpolator());
		
		// Only the rotation carries the end listener, so its 4 s run sets the splash length. The
		// pulse has 5 runs of 1.2 s (6 s in total) and is cut short by that listener after about
		// 3.3 pulses.
		rotateAnimator.addListener(new LoadingEndListener(this));
		
		// The pulse scales the halo from 1 to 2.46 times baseRadius. In AlphaUpdateListener, 2.46
		// is also where the halo alpha reaches 0, falling from 77 at scale 1.
		pulseAnimator = ValueAnimator.ofFloat(1, 2.46f).setDuration(1200);
		pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
		pulseAnimator.setRepeatCount(4);
		pulseAnimator.setInterpolator(new LinearInterpolator());
		pulseAnimator.addUpdateListener(new AlphaUpdateListener(this));
	}
	
	// 回收bitmaps资源
	final void recycleBitmaps() {
		// Called from LoadingEndListener after the view is GONE, so onDraw no longer reads these
		// bitmaps.
		if (laserBitmap != null) 
			laserBitmap.recycle();
		
		if (ringsBitmap != null)
			ringsBitmap.recycle();
		
		if (linesBitmap != null)
			linesBitmap.recycle();
		
		// 回收字体bitmaps
		for (TextItem item : textItems) {
			if (item.bitmap != null)
				item.bitmap.recycle();
		}
		
		if (fadeAnimator != null)
			fadeAnimator.cancel();
		
		if (rotateAnimator != null)
			rotateAnimator.cancel();
		
		if (pulseAnimator != null) 
			pulseAnimator.cancel();
	}
	
	/**
	 * 初始化文字的透明度
	 */
	private void initFadeAnimator() {
		// The fade runs linearly from 0 to 1 over 4 s, the same span as the rotation, so the last
		// text item (delay 0.45) gets 0.55 of its cycle before the end.
		fadeAnimator = ValueAnimator.ofFloat(0, 1).setDuration(4000);
		fadeAnimator.setInterpolator(new LinearInterpolator());
		fadeAnimator.addUpdateListener(new TextItemUpdateListener(this));
	}
	
	/**
	 * 根据动画插值返回alpha透明度
	 * @param value
	 * @param delta
	 * @return
	 */
    final int computeAlpha(float value, float delta) {
        // Uses d = value - delta. The result is 0 until d > 0, rises to 255 by d 0.25, and then
        // moves between 0.4 and 1.0 of 255: down at 0.5, up at 0.75, down at 1. Example: value 0.5
        // and delta 0.09 give d 0.41, so after = 0.6 × (1 − 0.16/0.25) + 0.4 = 0.616 and alpha is
        // 157.
        int alpha = 0;
        
        if (value <= delta)
            return alpha;
        
        double after = 0.0;
        if (value - delta <= 0.25) {
            after = (value - delta ) / 0.25;
        } else if (value - delta<= 0.5) {
            after = 0.6 * (1 - (value - delta - 0.25) / 0.25) + 0.4;
        } else if (value - delta <= 0.75) {
            after = 0.6 * ((value - delta - 0.5) / 0.25) + 0.4;
        } else if (value - delta <= 1) {
            after = 0.6 * (1 - (value - delta - 0.75) / 0.25) + 0.4;
        }
        alpha = (int) (after * 255);
        
        return alpha;
    }
	
    /**
     * 返回字体缩放大小
     * @param value
     * @param delta
     * @return
     */
    final double computeScale(float value, float delta) {
        // Uses the same quarters of d = value - delta as computeAlpha. Scale is 1.0 before the
        // item starts and through the first quarter, then goes from 1.0 down to 0.9, back up to
        // 1.0 and down to 0.9. Example: d 0.41 gives 0.1 × 0.36 + 0.9 = 0.936.
        double scale = 1.0f;
        
        if (value <= delta)
            return scale;
        
        scale = 0.0;
        if (value - delta <= 0.25) {
            scale = 1.0;
        } else if (value - delta <= 0.5) {
            scale = 0.1 * (1 - (value - delta - 0.25) / 0.25) + 0.9;
        } else if (value - delta  <= 0.75) {
            scale = 0.1 * ((value - delta - 0.5) / 0.25) + 0.9;
        } else if (value - delta <= 1) {
            scale = 0.1 * (1 - (value - delta - 0.75) / 0.25) + 0.9;
        }
        
        return scale;
    }
    
	/* (non-Javadoc)
	 * @see android.view.View#onSizeChanged(int, int, int, int)
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// width feeds onDraw's circle center. bounds is rebuilt on every size change as a square
		// of side 2 × (linesHeight / 2), centered on (w/2, ringsHeight/2), and the lines image is
		// stretched into it.
		this.width = w;
		
		// 目标绑定区域大小
		bounds = new Rect(w / 2 - linesHeight / 2, ringsHeight / 2 - linesHeight / 2,
							w / 2 + linesHeight / 2, ringsHeight / 2 + linesHeight / 2);
		
		// Placement and the start happen only on the first size change; later resizes move only
		// bounds. Example: w 1080, ringsHeight 900 and laserHeight 600 put the rings at (90, 0)
		// and the laser at (240, 150), both centered on (540, 450).
		if (positioned == false) {
			positioned = true;
			
			// 圈的偏移位置
			ringsOffset = new Point(w / 2 - ringsHeight / 2, 0);
			
			// 激光的旋转偏移
			laserOffset = new Point(w / 2 - laserHeight / 2, ringsHeight / 2 - laserHeight / 2);
			
			// These first translations show until the first rotation frame, which resets both
			// matrices with setRotate and applies the offsets again.
			ringsMatrix.postTranslate(ringsOffset.x, ringsOffset.y);
			laserMatrix.postTranslate(laserOffset.x, laserOffset.y);
			
			// 文字的定位
			List<Point> positions = new ArrayList<Point>();
			// Positions are top-left corners. The first three are measured from the right edge and
			// the last three from the left, with y values in dp or taken relative to ringsHeight.
			positions.add(new Point(w - UIUtil.INSTANCE.dipToPixels(125), UIUtil.INSTANCE.dipToPixels(108)));
			positions.add(new Point(w - UIUtil.INSTANCE.dipToPixels(155), ringsHeight / 2 - UIUtil.INSTANCE.dipToPixels(17)));
			positions.add(new Point(w - UIUtil.INSTANCE.dipToPixels(148), ringsHeight - UIUtil.INSTANCE.dipToPixels(140)));
			positions.add(new Point(UIUtil.INSTANCE.dipToPixels(80), ringsHeight - UIUtil.INSTANCE.dipToPixels(160)));
			positions.add(new Point(UIUtil.INSTANCE.dipToPixels(30), ringsHeight / 2 - UIUtil.INSTANCE.dipToPixels(45)));
			positions.add(new Point(UIUtil.INSTANCE.dipToPixels(100), UIUtil.INSTANCE.dipToPixels(86)));
			
			// Stops at the shorter list; both lists hold six entries here.
			for (int index = 0; index < positions.size() && index < textItems.size(); index++) {
				textItems.get(index).setOffset(positions.get(index));
			}
			
			// 开始动画
			scheduleStart();
		}
	}
	
	/**
	 * 300ms后开始动画
	 */
	private void scheduleStart() {
		// The delay is counted from the first size change, and the posted task starts all three
		// animators in the same run.
		postDelayed(startRunnable, 300);
	}


	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 绘制圆环掩盖
		canvas.drawBitmap(linesBitmap, null, bounds, bitmapPaint);
		
		// Layers are drawn back to front: lines image, outer circle, halo, base circle, text,
		// laser, and rings on top. Every circle shares the center (width/2, ringsHeight/2).
		haloPaint.setColor(haloColor);
		outerPaint.setColor(outerColor);
		
		// 绘制圆心
		canvas.drawCircle(width / 2, ringsHeight / 2, outerRadius, outerPaint);
		canvas.drawCircle(width / 2, ringsHeight / 2, haloRadius, haloPaint);
		canvas.drawCircle(width / 2, ringsHeight / 2, baseRadius, ringPaint);
		
        // 绘制文字
        for (TextItem item : textItems) {
            // The stored alpha from the fade listener becomes this item's paint alpha just before
            // it is drawn.
            item.paint.setAlpha(item.alpha);
            canvas.drawBitmap(item.bitmap, item.matrix, item.paint);
        }
        
        // 绘制激光
        canvas.drawBitmap(laserBitmap, laserMatrix, bitmapPaint);
        
        // 绘制大圈
		canvas.drawBitmap(ringsBitmap, ringsMatrix, bitmapPaint);
	}

	@Override
	protected void onDetachedFromWindow() {
		if (laserBitmap != null) 
			laserBitmap.recycle();
		
		if (linesBitmap != null)
			linesBitmap.recycle();
		
		if (ringsBitmap != null)
			ringsBitmap.recycle();
		
		// Removing the pending start means a view detached within the 300 ms delay never starts
		// its animators.
		removeCallbacks(startRunnable);
		
		// A run still going ends here: cancelling the rotation ends it as its normal end does, so
		// the view is hidden, the listener notified and recycleBitmaps stops the other animators.
		if (rotateAnimator != null)
			rotateAnimator.cancel();
		
		super.onDetachedFromWindow();
	}
}
