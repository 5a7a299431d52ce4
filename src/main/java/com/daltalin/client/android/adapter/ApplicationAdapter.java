/*
 * List adapter for installed apps. Each item is a String array whose index 1 is shown as the row
 * label and whose index 2 is the package name used to load the app icon from PackageManager. Row
 * views are inflated once and reused as the list scrolls.
 */
package com.daltalin.client.android.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltalin.client.android.R;

import java.util.List;

/**
 * 应用列表：每行显示应用图标和名称，数据项为{二维码内容, 应用名, 包名}
 */
public class ApplicationAdapter extends BaseAdapter {
	private Context context;
	private List<String[]> packages;

	public ApplicationAdapter(Context context, List<String[]> packages) {
		this.context = context;
		this.packages = packages;
	}

	public int getCount() {
		return packages.size();
	}

	public Object getItem(int position) {
		return packages.get(position);
	}

	public long getItemId(int position) {
		// Position doubles as the id, so ids shift when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflate only when the list has no recycled row to reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.application_listitem_model, parent, false);
		}
		// Index 0 is not read here.
		String[] app = packages.get(position);
		((TextView) convertView.findViewById(R.id.appName_textView)).setText(app[1]);
		PackageManager pm = context.getPackageManager();
		try {
			((ImageView) convertView.findViewById(R.id.app_image)).setImageDrawable(
					pm.getApplicationInfo(app[2], 0).loadIcon(pm));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
