/*
 * Stand-in for the SlidingMenu library, which no registry serves: a small working replacement
 * written from this app's callers, with only the members they call.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the menu behind the screen's content. While the menu is open, the content is moved to
 * the right so that the menu shows beside it, with the behind offset of the content still in
 * view and the shadow drawn at its left edge.
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private View menu;
	private View content;
	private boolean showing;
	private int shadowWidth, behindOffset;
	private Drawable shadow;
	private OnClosedListener closedListener;
	private OnCloseListener closeListener;

	/** Told when the menu has closed. */
	public interface OnClosedListener {
		void onClosed();
	}

	/** Told when the menu closes. */
	public interface OnCloseListener {
		void onClose();
	}

	public SlidingMenu(Context context) {
		super(context);
	}

	public void attach(View menu, View content) {
		this.menu = menu;
		this.content = content;
		menu.setVisibility(GONE);
		addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/*
	 * The menu here is always on the left and opens and closes at once when the app calls for it:
	 * with no swipe, scroll or fade, the mode, touch mode, scroll scale and fade degree have
	 * nothing to set.
	 */
	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int touchModeAbove) {
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		((LayoutParams) menu.getLayoutParams()).rightMargin = behindOffset;
		requestLayout();
	}

	public void setBehindScrollScale(float behindScrollScale) {
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setFadeDegree(float fadeDegree) {
	}

	public View getContent() {
		return content;
	}

	/** Whether the menu is open. */
	public boolean isMenuShowing() {
		return showing;
	}

	/** Closes the menu to show the content; there is no animation either way. */
	public void showContent(boolean animate) {
		if (showing) {
			toggle();
		}
	}

	public void setOnClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		closeListener = listener;
	}

	public void toggle() {
		showing = !showing;
		menu.setVisibility(showing ? VISIBLE : GONE);
		if (!showing) {
			if (closeListener != null) {
				closeListener.onClose();
			}
			if (closedListener != null) {
				closedListener.onClosed();
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		content.setTranslationX(showing ? getWidth() - behindOffset : 0);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (showing && shadow != null) {
			int edge = (int) content.getX();
			shadow.setBounds(edge - shadowWidth, 0, edge, getHeight());
			shadow.draw(canvas);
		}
	}
}
