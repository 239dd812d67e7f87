/*
 * ImageView that reports its measured width and height to an optional listener after each measure
 * pass. It also logs and suppresses exceptions thrown while drawing instead of letting them
 * propagate.
 */
package com.zaltatro.cx.child.common.image;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatro.cx.common.log.LogUtils;

/**                                                                               
 * @ClassName: MyImageView                                       
 * @Description: 自定义ImageView，扩展onMeasure方法
 */
public class MyImageView extends ImageView { 
	
	public interface OnMeasureListener {
		public void onMeasured(int width, int height);
	}
	
	private OnMeasureListener measureListener;
	
	public void setOnMeasureListener(OnMeasureListener listener) {
		measureListener = listener;
	}
	
	public MyImageView(Context context, AttributeSet attrs) { 
		super(context, attrs); 
	} 

	public MyImageView(Context context, AttributeSet attrs, int defStyle) { 
		super(context, attrs, defStyle); 
	} 

	@Override 
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
		super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
		// Called after super.onMeasure, so getMeasuredWidth and getMeasuredHeight already hold
		// this pass's values. It may fire several times per layout.
		if(measureListener != null)
			measureListener.onMeasured(getMeasuredWidth(), getMeasuredHeight());
	} 

	@Override 
	protected void onDraw(Canvas canvas) { 
		// Any exception from the base draw is caught here, so that frame skips the image.
		try {
			 super.onDraw(canvas); 
		}
		catch (Exception ex) {
			LogUtils.debugTagged("RecycleImageView", "RecycleImageView  -> onDraw() Canvas: trying to use a recycled bitmap");
		} 
	} 
}
