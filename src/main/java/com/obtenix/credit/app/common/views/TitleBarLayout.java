/*
 * A title bar with a back area, a title, an optional right text button and an optional right
 * image, all inflated from one layout. Back and right-text taps go through onClick to the two
 * listener interfaces, while the right image takes a plain click listener of its own. The height
 * defaults to 52 dp when the layout asks for wrap_content.
 */
package com.obtenix.credit.app.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtenix.credit.app.R;
import com.bravirel.app.common.utils.UIUtil;

public class TitleBarLayout extends RelativeLayout implements View.OnClickListener{
	
	private TextView titleView;
	private TextView rightButton;
	private LinearLayout backButton;
	private BackClickListener backListener;
	private RightClickListener rightListener;
	private ImageView rightImage;
	private View dividerLine;

	public TitleBarLayout(Context context) {
		super(context);
		init(context);
	}
	
	public TitleBarLayout(Context context, AttributeSet attrs) {
		super(context,attrs);
		init(context);
	}
	
	public TitleBarLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		init(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
		int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
		int defaultHeight = UIUtil.INSTANCE.dipToPixels( 52);

		// The default is written back into the layout params, so later passes see a fixed height
		// and skip this branch; other heights keep what super measured.
		if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
			getLayoutParams().height = defaultHeight;
			setMeasuredDimension(selfWidth, defaultHeight);
		}
	}

	private void init(Context context) {
		inflate(context, R.layout.layout_titlebar, this);
		backButton = (LinearLayout) findViewById(R.id.ll_back);
		titleView = (TextView) findViewById(R.id.activity_title);
		rightButton = (TextView) findViewById(R.id.btn_right);
		rightImage = (ImageView) findViewById(R.id.img_right);
		dividerLine = findViewById(R.id.divider_line);
		backButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}
	
	public void setTitle(String title) {
		titleView.setText(title);
	}

	@Override
	public void onClick(View v) {
		// Taps are told apart by view id; when no listener is set, the tap is ignored.
		switch (v.getId()) {
			case R.id.ll_back : {
				if (backListener != null){
					backListener.onBackClick();
				} 
				break;
			}
			case R.id.btn_right : {
				if (rightListener != null){
					rightListener.onRightClick();
				} 
				break;
			}
		}
	}
	
	public void setOnBackClickListener(BackClickListener listener){
		this.backListener = listener;
	}
	
	/**
	 * Shows the right text button; passing a null listener keeps it visible but makes taps do
	 * nothing.
	 */
	public void setRightText(String text,RightClickListener listener){
		rightButton.setText(text);
		rightButton.setVisibility(View.VISIBLE);
		this.rightListener = listener;
	}
	
	public void setRightImageResource(int resID){
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setImageResource(resID);
	}
	
	/**
	 * The right image is not routed through onClick, so its handler is set here directly.
	 */
	public void setRightImgClickListener(OnClickListener clickListener){
		rightImage.setOnClickListener(clickListener);
	}
	
	public static interface  BackClickListener {
		public void onBackClick();
	}
	
	public static interface RightClickListener {
		public void onRightClick();
	}

	/**
	 * Takes a View visibility constant such as View.GONE.
	 */
	public void setBackBtnVisibility(int visibility) {
		backButton.setVisibility(visibility);
	}
	
	public void setBottomLineVisibility(int visibility){
		dividerLine.setVisibility(visibility);
	}
}
