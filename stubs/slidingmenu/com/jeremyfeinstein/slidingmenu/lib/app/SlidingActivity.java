/*
 * Stand-in for the SlidingMenu library (see SlidingMenu): the activity whose content slides
 * aside to show its menu.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingActivity extends Activity {
	private SlidingMenu slidingMenu;

	/**
	 * Puts the given layout in the menu behind the content that setContentView has set, inside
	 * this activity's window, so that findViewById finds the menu's views too.
	 */
	public void setBehindContentView(int layoutRes) {
		ViewGroup window = (ViewGroup) findViewById(android.R.id.content);
		View content = window.getChildAt(0);
		window.removeView(content);
		slidingMenu = new SlidingMenu(this);
		slidingMenu.attach(getLayoutInflater().inflate(layoutRes, slidingMenu, false), content);
		window.addView(slidingMenu);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/** Opens the menu, or closes it when it is open. */
	public void toggle() {
		slidingMenu.toggle();
	}
}
