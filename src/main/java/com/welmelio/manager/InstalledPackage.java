package com.welmelio.manager;

import android.graphics.drawable.Drawable;

/**
 * One launcher app in the icon-request list: its "package/activity" component text, label, store
 * page and icon.
 */
public class InstalledPackage {
	private final String component;
	private final String label;
	private final String storeUrl;
	private final Drawable icon;

	public InstalledPackage(String component, String label, String storeUrl, Drawable icon) {
		this.component = component;
		this.label = label;
		this.storeUrl = storeUrl;
		this.icon = icon;
	}

	public String getLabel() {
		return label;
	}

	public String getComponent() {
		return component;
	}

	public String getStoreUrl() {
		return storeUrl;
	}

	/** The row's name: the label. */
	public String getName() {
		return label;
	}

	/** The line under the row's name: the component text. */
	public String getPackageData() {
		return component;
	}

	public Drawable getIcon() {
		return icon;
	}
}
