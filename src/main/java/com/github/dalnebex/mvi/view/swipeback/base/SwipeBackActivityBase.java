package com.github.dalnebex.mvi.view.swipeback.base;

import com.github.dalnebex.mvi.view.swipeback.SwipeBackLayout;

/**
 * SwipeBack Activity base interface
 * 
 */

public interface SwipeBackActivityBase {
	/**
	 * @return SwipeBackLayout
	 */
	 SwipeBackLayout getSwipeBackLayout();

	/**
	 * Scrolls the content off screen and finishes the activity.
	 */
	 void scrollToFinishActivity();

	 /**
	  * Turns the swipe gesture on or off.
	  */
	 void setSwipeBackEnable(boolean enable);
}
