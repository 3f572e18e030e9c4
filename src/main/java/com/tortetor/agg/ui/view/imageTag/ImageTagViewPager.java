/*
 * A ViewPager whose swiping can be switched off: while scrollable is false, touch handling and
 * interception both return false. Swiping starts disabled because the flag defaults to false.
 */
package com.tortetor.agg.ui.view.imageTag;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImageTagViewPager extends ViewPager{

	private boolean scrollable;

	public void setScrollable(boolean scrollable){
		this.scrollable = scrollable;
	}

	public ImageTagViewPager(Context context) {
		super(context);
	}

	public ImageTagViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scrollable) {
			return super.onTouchEvent(ev);
		} else {
			return false;
		}
	}

	/**
	 * Not intercepting while disabled leaves every touch with the child views.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (scrollable) {
			return super.onInterceptTouchEvent(ev);
		} else {
			return false;
		}
	}

}
