/*
 * Stand-in for the SlidingMenu library (see SlidingMenu): told when the menu closes.
 */
package com.jeremyfeinstein.slidingmenu.lib;

public interface o {
	void d();
}
