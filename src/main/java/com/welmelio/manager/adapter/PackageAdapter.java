/*
 * List adapter that shows InstalledPackage entries as rows of name, package data and icon,
 * recycling row views through a PackageViewHolder stored in each view's tag. Each row's checked
 * state is read from the parent ListView, so the adapter keeps no selection of its own.
 */
package com.welmelio.manager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmelio.manager.R;
import com.welmelio.manager.InstalledPackage;
import com.welmelio.manager.utils.UtilsRelativeLayout;

import java.util.ArrayList;

public class PackageAdapter extends ArrayAdapter {

	/**
	 * Same reference passed to the superclass, and read directly by getCount, getAppInfo and
	 * getView.
	 */
	private ArrayList items = null;

    public PackageAdapter(Context context, int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, objects);
        items = objects;
    }

    /**
     * Returns null when no list was given; an out-of-range position throws from the list's get.
     */
    public InstalledPackage getAppInfo(int position) {
        return (items != null)? (InstalledPackage)items.get(position) : null;
    }

    @Override
    public int getCount() {
        return (items != null)? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getAppInfo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PackageViewHolder holder;

        // Child views are inflated and looked up only for a new row, while a recycled row reuses
        // the holder saved in its tag.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.installedpkg_base, null);

            holder = new PackageViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.inspkg_name);
            holder.packageData = (TextView) convertView.findViewById(R.id.package_data);
            holder.icon = (ImageView) convertView.findViewById(R.id.inspkg_icon);
            holder.base = (UtilsRelativeLayout) convertView.findViewById(R.id.inspkg_base);

            convertView.setTag(holder);
        } else {
            holder = (PackageViewHolder)convertView.getTag();
        }

        InstalledPackage info = (InstalledPackage)items.get(position);

        holder.name.setText(info.getName());
        holder.packageData.setText(info.getPackageData());
        holder.icon.setImageDrawable(info.getIcon());
        // The parent is cast to ListView, so this adapter only works inside one, and isItemChecked
        // copies that list's choice state onto the row.
        ListView list = (ListView)parent;
        holder.base.setChecked(list.isItemChecked(position));

        return convertView;
    }
}
