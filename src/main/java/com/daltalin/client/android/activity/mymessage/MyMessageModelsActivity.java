/*
 * Lists stored messages grouped under date header rows, and lets the user check rows and delete
 * them from the local table. With a network connection, onCreate starts a fetch through
 * GetMyMessageContentUtil; offline, it reads the table directly. init builds the same view from a
 * list and service passed in from outside. getData flattens messages into row maps, with type 0
 * for a date header and 1 for a message. bgChoice derives header and footer row positions for
 * MyMessageAdapter. The edit button toggles between view mode and checkbox mode, where a second
 * tap confirms and deletes the checked rows.
 */
package com.daltalin.client.android.activity.mymessage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltalin.client.android.R;
import com.daltalin.client.android.activity.BaseActivity;
import com.daltalin.client.android.adapter.MyMessageAdapter;
import com.daltalin.client.android.dbservice.MyMessageTableService;
import com.daltalin.client.android.exception.ExceptionUtils;
import com.daltalin.client.android.utils.GetMyMessageContentUtil;
import com.daltalin.client.android.utils.NetWorkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 我的消息 * */
public class MyMessageModelsActivity extends BaseActivity {
	private ListView cardModelListView;
	private TextView edit;
	List<Map<String, Object>> datalist = null;
	List<Map<String, Object>> itemFlag = new ArrayList<Map<String, Object>>();
	/**
	 * True while the adapter shows checkboxes and the edit button reads "删除".
	 */
	private boolean isEdit = false;
	private MyMessageAdapter adapter = null;
	private List<Map<String, Object>> list = null;
	private List<BaseMessage> listmess = new ArrayList<BaseMessage>();
	private MyMessageTableService myMessageTableService = null;
	private boolean isDelete = false;
	/**
	 * Row positions that MyMessageAdapter styles as the first row after a date header; rebuilt by
	 * every bgChoice call.
	 */
	private List<Integer> headerStyleList = null;
	/**
	 * Row positions styled as the last row of a date group; also rebuilt by bgChoice.
	 */
	private List<Integer> footerStyleList = null;
	private int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉系统标题栏

			setContentView(R.layout.my_message);
			edit = (TextView) findViewById(R.id.my_message_edit);
			edit.setOnClickListener(editListener);
			cardModelListView = (ListView) findViewById(R.id.my_message_model_list);
			cardModelListView.setOnItemClickListener(clickItemListener);
			cardModelListView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去掉背景色

			// 初始化服务
			myMessageTableService = new MyMessageTableService(this);

			// 判断网络是否可用

			boolean isconnected = new NetWorkUtils().checkNetWork(this);
			if (isconnected) {
				new GetMyMessageContentUtil(this).getMyMessageToSQLite();
			} else {
				// The offline path shows whatever messages are already stored; an empty table
				// leaves the list without an adapter.
				this.listmess = myMessageTableService.queryAllItem();
				if (listmess.size() > 0) {
					list = getData();
					bgChoice(list);
					adapter = new MyMessageAdapter(this, list, false,
							headerStyleList, footerStyleList);
					cardModelListView.setAdapter(adapter);
				}
			}

		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e, MyMessageModelsActivity.class
					.getName());
		}

	}

	/**
	 * Rebuilds the rows, styles and adapter from a supplied message list and table service. An
	 * empty list leaves the current adapter in place.
	 */
	public void init(List<BaseMessage> listmessage,
			MyMessageTableService myMessageTableService) {
		try {

			this.listmess = listmessage;
			this.myMessageTableService = myMessageTableService;
			if (listmess.size() > 0) {
				list = getData();
				bgChoice(list);
				adapter = new MyMessageAdapter(this, list, false,
						headerStyleList, footerStyleList);
				cardModelListView.setAdapter(adapter);
			}
		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e,MyMessageModelsActivity.class.getName());
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// While in delete mode, any key press returns to view mode without reaching the
		// superclass, so Back does not close the activity then.
		if (edit.getText().equals("删除")) {
			bgChoice(list);
			edit.setText("编辑");
			adapter = new MyMessageAdapter(this, list, false, headerStyleList,
					footerStyleList);
			cardModelListView.setAdapter(adapter);
			isEdit = false;
			result = false;

		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	View.OnClickListener editListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// The confirm listener captures these statuses, one Boolean per row position, as
				// they were when the edit button was tapped.
				final List<Boolean> checkBoxesStatus = adapter
						.getCheckBoxesStatus();
				if (isEdit) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							MyMessageModelsActivity.this);
					builder.setMessage("确定要删除信息吗？");
					builder.setPositiveButton(R.string.button_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// Walking from the last index down means removing row i leaves
									// the positions of rows 0 to i-1 unchanged.
									for (int i = checkBoxesStatus.size() - 1; i >= 0; i--) {
										Boolean flag = checkBoxesStatus.get(i);

										if (flag) {
											// 删除数据库中的记录
											myMessageTableService
													.deleteById(Integer.valueOf(list
															.get(i).get("id")
															.toString()));
											// 删除list中的记录
											list.remove(i);
											// If at most one row is left and the first row is a
											// date header (type 0), that header is removed as
											// well.
											if (list.size() <= 1
													&& Integer.valueOf(list.get(
															0).get("type")
															.toString()) == 0) {
												list.remove(0);
											}

											isDelete = true;
										}
										// After each index is checked, the rows are rebuilt from
										// the table so that list, styles and adapter match the
										// database.
										listmess = myMessageTableService
												.queryAllItem();
										if (listmess.size() > 0) {
											list = getData();
											bgChoice(list);
											adapter = new MyMessageAdapter(
													MyMessageModelsActivity.this,
													list, false, headerStyleList,
													footerStyleList);
											cardModelListView.setAdapter(adapter);
										}

									}

									// The result toast depends on the status list having more than
									// one entry; with one or no entries, only the "nothing
									// selected" toast appears.
									if (checkBoxesStatus.size() - 1 > 0) {

										// isDelete is set once any checked row has been deleted.
										if (isDelete) {
											bgChoice(list);
											edit.setText("编辑");
											adapter = new MyMessageAdapter(
													MyMessageModelsActivity.this,
													list, false, headerStyleList,
													footerStyleList);
											cardModelListView.setAdapter(adapter);
											isEdit = false;
											Toast.makeText(
													MyMessageModelsActivity.this,
													"删除成功！", Toast.LENGTH_SHORT)
													.show();

											adapter.notifyDataSetChanged();
										} else {

											bgChoice(list);
											edit.setText("编辑");
											adapter = new MyMessageAdapter(
													MyMessageModelsActivity.this,
													list, false, headerStyleList,
													footerStyleList);
											cardModelListView.setAdapter(adapter);
											isEdit = false;
											dialog.dismiss();
											Toast.makeText(
													MyMessageModelsActivity.this,
													"你未选择要删除的信息！",
													Toast.LENGTH_SHORT).show();
										}

									} else {
										Toast.makeText(
												MyMessageModelsActivity.this,
												"你未选择要删除的信息！", Toast.LENGTH_SHORT)
												.show();
									}
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									bgChoice(list);
									edit.setText("编辑");
									adapter = new MyMessageAdapter(
											MyMessageModelsActivity.this, list,false,
											headerStyleList, footerStyleList);
									cardModelListView.setAdapter(adapter);
									isEdit = false;
									dialog.dismiss();
								}

							});

					// The confirmation dialog appears only when the adapter reports at least one
					// checked change; otherwise the screen returns to view mode with a toast.
					if (adapter.getChangeCount() >= 1) {
						builder.create();
						builder.show();
					} else {
						bgChoice(list);
						edit.setText("编辑");
						adapter = new MyMessageAdapter(MyMessageModelsActivity.this,
								list, false, headerStyleList, footerStyleList);
						cardModelListView.setAdapter(adapter);
						isEdit = false;
						Toast.makeText(MyMessageModelsActivity.this, "你未选择要删除的信息！",Toast.LENGTH_SHORT).show();
					}
				} else {
					// An empty list never enters checkbox mode.
					if(list.size() == 0){
						bgChoice(list);
						edit.setText("编辑");
						isEdit = false;
					}else{
						bgChoice(list);
						edit.setText("删除");
						adapter = new MyMessageAdapter(MyMessageModelsActivity.this,
								list, true, headerStyleList, footerStyleList);
						cardModelListView.setAdapter(adapter);
						isEdit = true;
					}
					
				}

			} catch (Exception e) {
				ExceptionUtils.printErrorLog(e,MyMessageModelsActivity.class.getName());
				e.printStackTrace();
			}

		}
	};

	private AdapterView.OnItemClickListener clickItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// position indexes datalist, the rows last built by getData or set through
			// setDataList. Taps on header rows (type 0) do nothing.
			Map<String, Object> map = datalist.get(position);
			int type = Integer.valueOf(String.valueOf(map.get("type")));

			if (type != 0) {
				Intent intent = new Intent();
				intent.putExtra("my_title", map.get("title").toString());
				intent.putExtra("my_content", map.get("msg_content").toString());
				intent.setClass(MyMessageModelsActivity.this,MyMessageContentActivity.class);
				startActivity(intent);
			}

		}
	};

	/**
	 * For rows [H, M, M, H, M], the headers at 0 and 3 give headerStyleList [1, 4]. The header at
	 * 3 adds footer 2, the header at 0 adds nothing because 0 - 1 is not above 0, and the last row
	 * adds 4, so footerStyleList is [2, 4].
	 */
	private void bgChoice(List<Map<String, Object>> list) {
		try {

			headerStyleList = new ArrayList<Integer>();
			footerStyleList = new ArrayList<Integer>();
			for (int i = 0; i < list.size(); i++) {
				count--;
				if (Integer.valueOf(list.get(i).get("type").toString()) == 0) {
					headerStyleList.add(i + 1);
				}

				if (Integer.valueOf(list.get(i).get("type").toString()) == 0) {
					if (i - 1 > 0) {
						footerStyleList.add(i - 1);
					}
				}

				if (i == list.size() - 1) {
					footerStyleList.add(i);
				}
			}

		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e, MyMessageModelsActivity.class
					.getName());
		}
	}

	/**
	 * Replaces the rows that the item click listener reads.
	 */
	public void setDataList(List<Map<String, Object>> datalist) {
		this.datalist = datalist;

	}

	/**
	 * Assumes messages with the same date are adjacent. A header row is inserted whenever the
	 * first ten characters of the dateline change.
	 */
	private List<Map<String, Object>> getData() {

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = Calendar.getInstance().getTime();
		formatter.format(curDate);

		SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm");
		Date curDate1 = Calendar.getInstance().getTime();
		formatter1.format(curDate1);

		datalist = new ArrayList<Map<String, Object>>();
		try {

			if (listmess != null && listmess.size() > 0) {
				// The first header comes from the first message, so the loop adds a header only
				// when the date changes.
				String date = listmess.get(0).getDateline().substring(0, 10)
						.trim();
				Map<String, Object> mp = new HashMap<String, Object>();
				mp.put("type", 0);
				mp.put("time", date);
				datalist.add(mp);
				for (BaseMessage entity : listmess) {
					if (!date.equals(entity.getDateline().substring(0, 10).trim())) {
						date = entity.getDateline().substring(0, 10).trim();
						mp = new HashMap<String, Object>();
						mp.put("type", 0);
						mp.put("time", entity.getDateline().substring(0, 10));
						datalist.add(mp);
						count++;
					}
					mp = new HashMap<String, Object>();
					mp.put("msg_image", R.drawable.my_icon);
					mp.put("id", entity.getId());
					mp.put("title", entity.getTitle());
					// Drops the first 11 and last 5 characters of the dateline. For a dateline of
					// length 21, this keeps characters 11 through 15.
					mp.put("msg_detail", entity.getDateline().substring(11,entity.getDateline().length() - 5));
					mp.put("msg_content", entity.getContent());
					mp.put("type", 1);
					datalist.add(mp);
				}
			}
		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e, MyMessageModelsActivity.class.getName());
		}
		// A dateline too short for substring throws, and the rows built before that point are
		// returned.
		return datalist;
	}
}
