/*
 * Holds one row's child views so getView skips repeated findViewById lookups on recycled rows.
 */
package com.welmelio.manager.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.welmelio.manager.utils.UtilsRelativeLayout;

class PackageViewHolder {
    TextView name;
    TextView packageData;
    ImageView icon;
    UtilsRelativeLayout base;
}
