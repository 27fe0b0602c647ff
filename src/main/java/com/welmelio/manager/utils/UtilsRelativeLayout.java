/*
 * Keeps a checked flag that a multiple-choice ListView sets through Checkable, and adds
 * state_checked to the view's drawable state while the flag is on. A state-list background can
 * then switch its look.
 */
package com.welmelio.manager.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

/**
 * A list row that a multiple-choice ListView checks and unchecks; its background shows the
 * checked state.
 */
public class UtilsRelativeLayout extends RelativeLayout implements Checkable {
	private static final int[] CHECKED_STATE = { android.R.attr.state_checked };
	private boolean checked;

	public UtilsRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		// Rebuilds the drawable state so the background follows the new flag at once.
		refreshDrawableState();
	}

	public void toggle() {
		setChecked(!checked);
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Asks for one extra slot so mergeDrawableStates has room for state_checked; without the
		// +1 the merge would not fit.
		int[] state = super.onCreateDrawableState(extraSpace + 1);
		if (checked) {
			mergeDrawableStates(state, CHECKED_STATE);
		}
		return state;
	}
}
