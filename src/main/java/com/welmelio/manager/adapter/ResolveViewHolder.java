/*
 * Caches one row's label, developer and icon views for reuse by getView.
 */
package com.welmelio.manager.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ResolveViewHolder {
    TextView name;
    TextView developer;
    ImageView icon;
}
