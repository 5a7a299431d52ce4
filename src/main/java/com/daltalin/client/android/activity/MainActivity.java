/*
 * Hub screen whose layout entries call these handlers by name. open starts whatever Activity class
 * the clicked view's tag names. openMyCard shows the default card in its template screen, or sends
 * the user to template selection when there is none. checkUpgrade runs CheckUpgradeTask.
 * showVersionDialog shows the already-newest message under the update title.
 */
package com.daltalin.client.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daltalin.client.android.R;
import com.daltalin.client.android.activity.card.CardModelsActivity;
import com.daltalin.client.android.database.CardBean;
import com.daltalin.client.android.dbservice.CardTableService;
import com.daltalin.client.android.tasks.CheckUpgradeTask;
import com.daltalin.client.android.utils.CardMethodUtils;
import com.daltalin.client.android.utils.DialogController;

/**
 * 主界面：各功能的入口（扫描界面按菜单键打开）。
 * 布局main中每个入口用android:onClick="open"，android:tag写要打开的界面类名。
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	}

	/**
	 * 打开入口tag所写的界面
	 */
	public void open(View entry) {
		// The tag must be a String holding a class name in this app; a non-String tag throws
		// ClassCastException here.
		startActivity(new Intent().setClassName(this, (String) entry.getTag()));
	}

	/**
	 * 我的名片：默认名片在它的模板界面打开，没有默认名片时选择模板新建
	 */
	public void openMyCard(View entry) {
		// The card list is prepared before the lookup, so showCard and the template screens work
		// from it.
		CardMethodUtils.setCardList(this);
		CardBean card = new CardTableService(this).queryCardByDefault("1");
		// A null result means no card is stored as default, so the user picks a template and
		// creates one.
		if (card == null) {
			startActivity(new Intent(this, CardModelsActivity.class));
		} else {
			CardMethodUtils.showCard(this, card);
		}
	}

	/**
	 * 检查更新
	 */
	public void checkUpgrade(View entry) {
		new CheckUpgradeTask(this).execute();
	}

	/**
	 * 已是最新版本的提示
	 */
	public void showVersionDialog() {
		new DialogController(this, getString(R.string.update_tips), getString(R.string.newest_version), null);
	}
}
