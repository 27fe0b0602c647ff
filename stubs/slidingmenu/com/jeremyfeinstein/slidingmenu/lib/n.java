/*
 * Stand-in for the SlidingMenu library (see SlidingMenu): told when the menu has closed.
 */
package com.jeremyfeinstein.slidingmenu.lib;

public interface n {
	void c();
}
