/*
 * Shows a titled list dialog offering web searches on the shangpin text or on the codeContent
 * text. Picking a search entry appends that text to a query address and passes the address and a
 * page title to CommonMoreBrowserActivity. It then closes the list, and the last entry only closes
 * it.
 */
package com.daltalin.client.android.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.daltalin.client.android.R;
import com.daltalin.client.android.activity.more.CommonMoreBrowserActivity;

public class SearchDialog extends AlertDialog {
	private Context context;
	private String shangpin;
	private String codeContent;
	private Intent intent;
	private Uri url;
	AlertDialog.Builder alertDialog;

	/**
	 * Zero-based positions of the entries in R.array.searchList, as delivered to onClick's which;
	 * reordering that array without these constants sends a tap to the wrong search.
	 */
	private static final int LIST_ITEM_ONE = 0;
	private static final int LIST_ITEM_TWO = 1;
	private static final int LIST_ITEM_THREE = 2;
	private static final int LIST_ITEM_FOUR = 3;
	private static final int LIST_ITEM_FIVE = 4;

	/**
	 * Stores the two texts only; nothing is shown until SearchList is called.
	 */
	public SearchDialog(Context context, String shangpin, String codeContent) {
		super(context);
		this.context = context;
		this.shangpin = shangpin;
		this.codeContent = codeContent;
	}

	public void SearchList() {
		try {
			// The list is built on a fresh Builder from the stored context, not on this dialog
			// itself, so each call creates and shows a new list.
			alertDialog = new AlertDialog.Builder(context);
			alertDialog.setTitle(R.string.sousuo);
			alertDialog.setItems(R.array.searchList,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// A which outside 0 to 4 matches no case and starts nothing.
							switch (which) {
							// 百度搜索商品
							case LIST_ITEM_ONE:
								 // The shangpin text is appended as-is after word=, and the target
								 // activity gets the address under the "url" extra and its header
								 // under "title_text".
								 url = Uri.parse("http://wap.baidu.com/ssid=0/from=0/bd_page_type=1/uid=bk_1295946383_472/pu=sz%401330_240%2Cusm%401/s?ref=www_touch&prest=111041&rn=10&st=111041&tn=webmain&tj=touch_top&uc_param_str=upssntdnvelami&su=搜索&word="+shangpin);
								 intent = new Intent();
								intent.putExtra("url", url.toString());
								intent.putExtra("title_text", "百度搜索商品");

								intent.setClass(context,
										CommonMoreBrowserActivity.class);
								context.startActivity(intent);
								dialog.dismiss();
								break;
							// 百度搜索条码内容
							case LIST_ITEM_TWO:
								 // Same query as entry 0, but with codeContent as the search word.
								 url = Uri.parse("http://wap.baidu.com/ssid=0/from=0/bd_page_type=1/uid=bk_1295946383_472/pu=sz%401330_240%2Cusm%401/s?ref=www_touch&prest=111041&rn=10&st=111041&tn=webmain&tj=touch_top&uc_param_str=upssntdnvelami&su=搜索&word="+codeContent);
								 intent = new Intent();
								intent.putExtra("url", url.toString());
								intent.putExtra("title_text", "百度搜索条码内容");

								intent.setClass(context,
										CommonMoreBrowserActivity.class);
								context.startActivity(intent);
								dialog.dismiss();
								break;
							// 淘宝搜索商品
							case LIST_ITEM_THREE:

								 // Appends shangpin after q= on the shopping search page.
								 url = Uri.parse("http://s.m.taobao.com/search.htm?top_search=1&sst=1&sid=SESSION_ID_PLACEHOLDER&iwRet=true&q="+shangpin);
								Intent intent = new Intent();
								intent.putExtra("url", url.toString());
								intent.putExtra("title_text", "淘宝搜索商品");

								intent.setClass(context,
										CommonMoreBrowserActivity.class);
								context.startActivity(intent);
								dialog.dismiss();
								break;
							// 谷歌搜索商品
							case LIST_ITEM_FOUR:

								Uri url = Uri.parse("http://www.google.com.hk/search?q="+shangpin);
								Intent intent1 = new Intent();
								intent1.putExtra("url", url.toString());
								intent1.putExtra("title_text", "谷歌搜索商品");
								intent1.setClass(context,
										CommonMoreBrowserActivity.class);
								context.startActivity(intent1);
								dialog.dismiss();
								break;
							// 取消
							case LIST_ITEM_FIVE:
								dialog.dismiss();
								break;
							}

						}
					});
			// Any exception while building or showing the list is printed and swallowed, so the
			// caller gets no signal and no dialog appears.
			alertDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
