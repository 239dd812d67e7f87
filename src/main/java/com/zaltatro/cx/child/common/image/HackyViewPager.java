/*
 * ViewPager whose touch interception catches three runtime exception types thrown by the base
 * implementation and logs a tag per type.
 */
package com.zaltatro.cx.child.common.image;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	boolean ret = false;
        // Swallow known ViewPager touch-handling crashes instead of crashing the app
        try {
        	ret = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
        	Log.e("HackyViewPager", "hacky viewpager error1");
        } catch (ArrayIndexOutOfBoundsException e) {
        	Log.e("HackyViewPager", "hacky viewpager error2");
        } catch (NullPointerException e) {
        	Log.e("HackyViewPager", "hacky viewpager error3");
        }
        
        // After a caught exception this stays false, so the pager does not intercept and the event
        // goes on to its child views.
        return ret;
    }
}
