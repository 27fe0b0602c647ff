/*
 * List adapter that turns ResolveInfo entries into rows showing each activity's label, icon and
 * developer name, recycling rows through a ResolveViewHolder kept in the view tag. Label and icon
 * are loaded through the PackageManager taken once in the constructor. The developer text is
 * looked up in the target package's own string resources on every getView call.
 */
package com.welmelio.manager.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmelio.manager.R;

import java.util.List;

public class ResolveInfoAdapter extends ArrayAdapter {

	private List items = null;
	private PackageManager pm;
	
	public ResolveInfoAdapter(Context context, int textViewResourceId,
			List objects) {
		super(context, textViewResourceId, objects);
		items = objects;
		// Taken once from the context and reused for every icon, label and resource lookup.
		pm = context.getPackageManager();
	}

	public ResolveInfo getResolveInfo(int position) {
		return (items != null)? (ResolveInfo)items.get(position) : null;
	}

	@Override
	public int getCount() {
		return (items != null)? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getResolveInfo(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResolveViewHolder holder;

		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.installedicn_base, null);

			holder = new ResolveViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.installed_name);
			holder.developer = (TextView) convertView.findViewById(R.id.installed_dev);
			holder.icon = (ImageView) convertView.findViewById(R.id.installed_icon);

			convertView.setTag(holder);
		} else {
			holder = (ResolveViewHolder)convertView.getTag();
		}

		ResolveInfo resinfo = (ResolveInfo) items.get(position);

		// Shows any drawable type that loadIcon returns, adaptive and vector icons too.
		Drawable icon = resinfo.loadIcon(pm);

		holder.name.setText(resinfo.loadLabel(pm));
		holder.icon.setImageDrawable(icon);

		// show the developer name if the package defines one in its string resources
		try {
			Resources res = pm.getResourcesForApplication(resinfo.activityInfo.packageName);

			// getIdentifier returns 0 when no such string exists, so the checks below prefer
			// developer_name, then developerName, and otherwise clear the field so a recycled row
			// does not keep a previous entry's text.
			int devAuthor = res.getIdentifier("developer_name","string",resinfo.activityInfo.packageName);
			int altAuthor = res.getIdentifier("developerName","string",resinfo.activityInfo.packageName);

			if (devAuthor > 0 ){
				holder.developer.setText(res.getText(devAuthor));
			} else if (altAuthor > 0){
				holder.developer.setText(res.getText(altAuthor));
			} else {
				holder.developer.setText("");
			}

		} catch (PackageManager.NameNotFoundException e) {
			// If the package is not found, the developer field is left untouched and the row is
			// still returned.
			e.printStackTrace();
		}

		return convertView;
	}
}
