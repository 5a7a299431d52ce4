/*
 * Shows a list of entries and turns a tapped one into QR content. onCreate shows a progress dialog
 * and passes the packages list to a LoadApplicationListTask. onItemClick later reads from that
 * same list: it takes element 0 of the tapped entry's array and sends it to GenerateResultActivity
 * as the Constants.CODE_CONTETN extra.
 */
package com.daltalin.client.android.activity.generate;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daltalin.client.android.R;
import com.daltalin.client.android.activity.BaseActivity;
import com.daltalin.client.android.adapter.ApplicationAdapter;
import com.daltalin.client.android.config.Constants;
import com.daltalin.client.android.tasks.LoadApplicationListTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 二维码生成引路——生成应用二维码
 * 
 */
public class GenerateApplicationActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private GenerateApplicationActivity instance = this;
	private ApplicationAdapter adapter;
	public ListView appListView;
	public ProgressDialog dialog;
	/**
	 * Shared with the load task started in onCreate. onItemClick indexes it by list position, so
	 * index n is read for the row at position n.
	 */
	private final List<String[]> packages = new ArrayList<String[]>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generate_application);
		appListView = (ListView) findViewById(R.id.app_list);
		dialog = ProgressDialog.show(this, "", getString(R.string.app_dialog),
				true, true);

		if (packages.isEmpty()) {

			// The list is wrapped in a one-element array because execute takes varargs of List.
			new LoadApplicationListTask(this).execute(new List[] { packages });
		}
		appListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Skips any position outside packages, so a tap never indexes past the list, for example
		// while it is still empty.
		if (position >= 0 && position < packages.size()) {
			String marketUrl = packages.get(position)[0];
			Intent intent = new Intent(instance, GenerateResultActivity.class);
			intent.putExtra(Constants.CODE_CONTETN, marketUrl);
			startActivity(intent);
		}
	}
}
