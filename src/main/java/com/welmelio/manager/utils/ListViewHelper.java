package com.welmelio.manager.utils;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Lists here sit inside a ScrollView, where a ListView shows one row only; this gives the list
 * the height of all its rows and dividers, so the whole list scrolls with the page.
 */
public class ListViewHelper {

	public static void adjustListView(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int height = 0;
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, listView);
			row.measure(unspecified, unspecified);
			height += row.getMeasuredHeight();
		}
		listView.getLayoutParams().height = height
				+ listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.requestLayout();
	}
}
