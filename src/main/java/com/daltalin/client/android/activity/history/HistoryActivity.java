/*
 * Shows the stored scan history in two switchable panels: a list grouped by day, and a per-type
 * view where a left column of code types selects the records listed on the right. History rows
 * come from HistoryTableService and type names from ParserTableService. Every list change is made
 * by building a fresh adapter and setting it on the ListView, not by updating the existing
 * adapter. The isEdit flag is shared by the edit button, the delete-all button, the back key and
 * the two tab buttons, and each path that leaves edit mode also resets the edit label and hides
 * delete-all. Tapping a record reopens it: WIFI records go to the Wi-Fi screen and all others go
 * to the barcode result screen.
 */
package com.daltalin.client.android.activity.history;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltalin.client.android.R;
import com.daltalin.client.android.activity.BaseActivity;
import com.daltalin.client.android.adapter.HistoryByTimeAdapter;
import com.daltalin.client.android.adapter.HistoryByTypeAdapter;
import com.daltalin.client.android.adapter.HistorySameTypeAdapter;
import com.daltalin.client.android.database.HistoryAdapterBean;
import com.daltalin.client.android.database.HistoryBean;
import com.daltalin.client.android.dbservice.HistoryTableService;
import com.daltalin.client.android.dbservice.ParserTableService;
import com.daltalin.client.android.scan.result.HandleBarcodeResult;
import com.daltalin.client.android.utils.DialogController;
import com.daltalin.client.android.wifi.NewWifiActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.WifiParsedResult;
import com.google.zxing.client.result.WifiResultParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The activity is the gesture listener for mGestureDetector, the click listener for both tab
 * buttons, and the touch listener for the tab buttons and the right-hand panel.
 */
public class HistoryActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener {

	/**
	 * Lets the anonymous listeners below pass the activity as a Context, because inside them
	 * "this" is the listener.
	 */
	private HistoryActivity instance = this;
	/**
	 * True while the visible list is built with check boxes; edit-label and delete-all visibility
	 * follow this flag.
	 */
	private boolean isEdit = false;
	private LinearLayout timeLinear;// 按时间的那一栏
	private LinearLayout typeLinear;// 按分类的那一栏
	private LinearLayout typeLeftLinear;
	private LinearLayout typeRightLinear;

	/**
	 * Refreshed by each call to getTimeData; allDelete only checks it to decide whether there is
	 * anything to remove.
	 */
	private List<HistoryBean> allList;// 所有的历史记录（应该是历史表记录的实体集合）
	/**
	 * Holds date header entries (flag 1, no bean) mixed with record entries, in the same order as
	 * the rows of timeListView, so click positions index it directly.
	 */
	private List<HistoryAdapterBean> faBean;// 封装过的历史记录（应该是封装了日期的实体的集合）
	/**
	 * These three index lists are recomputed by getTimeData from faBean positions and passed to
	 * each new HistoryByTimeAdapter.
	 */
	private List<Integer> headerStyleList;// 记录的是要设置成头部分隔的样式项
	private List<Integer> footerStyleList;// 记录的是要设置成尾部分隔的样式项
	private List<Integer> oneStyleList;// 记录的是要设置为只有一条记录分隔的样式项
	private HistoryByTimeAdapter timeAdapter;// 按时间分隔的适配器

	/**
	 * Its order matches the rows of typeListView, so typeAdapter.getPostion() indexes it to find
	 * the selected type.
	 */
	private List<String> codeTypeList;// 所有二维码的类型名称（相当于一个历史表Type字段记录集合）
	private HistoryByTypeAdapter typeAdapter;// 按分类的适配器

	/**
	 * Every place that sets a new sameTypeAdapter also reassigns this list, so list positions and
	 * adapter rows stay aligned.
	 */
	private List<HistoryBean> sameTypeDataList;// 分类中某一项下面的子记录
	private HistorySameTypeAdapter sameTypeAdapter;// 按分类中中某一项的二级目录的适配器

	private TextView edit;// 记录编辑按钮
	private TextView deleteAll;// 记录全部删除按钮
	private Button timeButton;// 按时间的按钮
	private Button TypeButton;// 按分类的按钮

	private ListView timeListView;
	private ListView typeListView;// 封装过的二维码类型的那个ListView
	private ListView sameTypeListView;// 分类中某一项的二级目录的ListView

	/**
	 * Set to the first type by getTypeData and to the tapped type on each type-row click;
	 * deleteByType uses it.
	 */
	private String type;// 封装过的二维码类型名称
	private HistoryTableService historyTableService;
	private ParserTableService parserTableService;
	private HandleBarcodeResult handleBarcode;

	/**
	 * Handles taps in the per-type record list on the right.
	 */
	private AdapterView.OnItemClickListener historyItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			HistoryBean historyBean = sameTypeDataList.get(position);
			if (historyBean.getCodeTypeCH().equals("WIFI")) {// 如果是wifi类型字段
				Intent intent = new Intent(
						"com.google.zxing.client.android.WIFI_CONNECT");
				intent.setClassName(HistoryActivity.this,
						NewWifiActivity.class.getName());// 启动相应的activity
				// parseWifi never returns null; text that does not parse gives null fields, which
				// putExtra then leaves out of the intent.
				WifiParsedResult wifi = parseWifi(historyBean.getValue());
				putExtra(intent, "SSID", wifi.getSsid());
				putExtra(intent, "TYPE", wifi.getNetworkEncryption());
				putExtra(intent, "PASSWORD", wifi.getPassword());
				startActivity(intent);
			} else {
				String result = historyBean.getValue();
				handleBarcode.navToBarcodeResultActivity(result,
						historyBean.getCodeType(), false);
			}
		}
	};
	/**
	 * Handles taps in the list grouped by day.
	 */
	private AdapterView.OnItemClickListener historyTimeItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			// Header entries carry no HistoryBean, so a tap on one is ignored instead of being
			// read as a record.
			if (faBean.get(position).getFlag() == 1) {// 如果点到的是日期
				return;
			}
			HistoryBean bean = faBean.get(position).getBean();
			// WIFI records open the Wi-Fi screen with the network's name, security type and password
			// read from the stored code. Every other type goes to the barcode result screen with the
			// stored value.
			if (bean.getCodeTypeCH().equals("WIFI")) {// 如果是wifi类型字段
				Intent intent = new Intent(
						"com.google.zxing.client.android.WIFI_CONNECT");
				intent.setClassName(HistoryActivity.this,
						NewWifiActivity.class.getName());
				WifiParsedResult wifi = parseWifi(bean.getValue());
				putExtra(intent, "SSID", wifi.getSsid());
				putExtra(intent, "TYPE", wifi.getNetworkEncryption());
				putExtra(intent, "PASSWORD", wifi.getPassword());
				startActivity(intent);
			} else {
				String result = bean.getValue();
				handleBarcode.navToBarcodeResultActivity(result,
						bean.getCodeType(), false);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);
		initController();
		// initController must run first because it creates historyTableService; getTimeData also
		// fills the header, footer and one-record lists the adapter below is built from.
		faBean = getTimeData();// 获取所有的内容封装进ListView中
		timeAdapter = new HistoryByTimeAdapter(this, faBean, false,
				headerStyleList, footerStyleList, oneStyleList);
		timeListView.setAdapter(timeAdapter);
		// getTypeData sets codeTypeList and type, which the check below reads.
		List<String> data = getTypeData();
		typeAdapter = new HistoryByTypeAdapter(this, data);// 封装二维码类型数据集合进适配器
		typeListView.setAdapter(typeAdapter);
		timeListView.setOnItemClickListener(historyTimeItemClickListener);
		timeListView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 设置背景为透明
		// When the parser table has no types, no per-type adapter or item listener is set here.
		if (codeTypeList.size() > 0) {
			sameTypeDataList = getSameTypeData(codeTypeList.get(0));
			sameTypeAdapter = new HistorySameTypeAdapter(instance,
					sameTypeDataList, false);// 设置二维码类型分类下的二级目录的适配器
			sameTypeListView.setAdapter(sameTypeAdapter);
			sameTypeListView.setOnItemClickListener(historyItemClickListener);
		}
		// Created before touches can arrive, because dispatchTouchEvent and onTouch both use it.
		mGestureDetector = new GestureDetector(this);
		typeRightLinear.setOnTouchListener(this);// 给整个右边的那个LinearLayout设置OnTouchListener事件
		edit.setOnClickListener(editListener);
		deleteAll.setOnClickListener(allDelete);
		TypeButton.setOnClickListener(this);
		timeButton.setOnClickListener(this);
		// onTouch only changes the button backgrounds and returns false for the buttons, so their
		// click handlers still fire.
		TypeButton.setOnTouchListener(this);// 给“按字段分类”的按钮加OnTouchListener属性
		timeButton.setOnTouchListener(this);

		// A type-row tap marks the row selected, leaves edit mode and loads that type's records
		// into a new adapter without check boxes.
		typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				typeAdapter.setSelectedPosition(position);
				// Redraws the type rows so the new selected position is shown.
				typeAdapter.notifyDataSetInvalidated();
				isEdit = false;
				edit.setText(R.string.card_edit);
				deleteAll.setVisibility(View.GONE);
				type = codeTypeList.get(position);// 获取选中的二维码类型名字
				sameTypeDataList = getSameTypeData(type);
				sameTypeAdapter = new HistorySameTypeAdapter(instance,
						sameTypeDataList, false);// 设置二维码类型分类下的二级目录的适配器
				sameTypeListView.setAdapter(sameTypeAdapter);
				sameTypeListView.setOnItemClickListener(historyItemClickListener);
			}
		});
	}

	/** 监听手机自带的返回按钮，使之可以作为退出编辑的按钮 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While editing, back only leaves edit mode: the visible list is rebuilt without check
		// boxes, so any checks are dropped and nothing is deleted. super.onKeyDown is skipped
		// here, so the usual back handling does not start.
		if (keyCode == KeyEvent.KEYCODE_BACK && isEdit) {
			edit.setText(R.string.card_edit);
			deleteAll.setVisibility(View.GONE);
			if (timeLinear.getVisibility() == View.VISIBLE) {
				timeAdapter = new HistoryByTimeAdapter(instance, faBean, false,
						headerStyleList, footerStyleList, oneStyleList);
				timeListView.setAdapter(timeAdapter);
			}
			if (typeLinear.getVisibility() == View.VISIBLE) {
				sameTypeAdapter = new HistorySameTypeAdapter(instance,
						(sameTypeDataList = getSameTypeData(codeTypeList
								.get(typeAdapter.getPostion()))), false);
				sameTypeListView.setAdapter(sameTypeAdapter);
			}
			isEdit = false;
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Activity初始化 */
	private void initController() {
		// Looks up every view and creates the helpers and table services that the loaders and
		// listeners in this activity rely on.
		timeListView = (ListView) findViewById(R.id.timeListView);
		typeListView = (ListView) findViewById(R.id.type_listView);
		sameTypeListView = (ListView) findViewById(R.id.sameTpye_listView);
		edit = (TextView) findViewById(R.id.fav_edit);
		deleteAll = (TextView) findViewById(R.id.history_deleteall);
		timeButton = (Button) findViewById(R.id.fav_time_button);
		TypeButton = (Button) findViewById(R.id.fav_type_button);
		timeLinear = (LinearLayout) findViewById(R.id.by_timeLinearLayout);
		typeLinear = (LinearLayout) findViewById(R.id.by_typeLinearLayout);
		typeLeftLinear = (LinearLayout) findViewById(R.id.typeLinearLayout);
		typeRightLinear = (LinearLayout) findViewById(R.id.sameTpye_linearLayout);
		handleBarcode = new HandleBarcodeResult(this);
		// Starts empty so the field is never null before a type has been loaded.
		sameTypeDataList = new ArrayList<HistoryBean>();
		historyTableService = new HistoryTableService(instance);
		parserTableService = new ParserTableService(this);
	}

	/**
	 * The two visibility checks are independent, so the handler acts on every panel that is
	 * visible; each branch asks for confirmation before deleting.
	 */
	View.OnClickListener allDelete = new View.OnClickListener() {
		public void onClick(View v) {
			if (timeLinear.getVisibility() == View.VISIBLE) {
				// allList is from the most recent getTimeData, so it reflects the last reload
				// rather than a fresh query.
				if (allList != null && allList.size() > 0) {
					new DialogController(instance, instance.getResources()
							.getString(R.string.warm_tips), "确定要删除全部历史信息吗？",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									// After the table is cleared, getTimeData reloads the
									// now-empty list and recomputes the style lists for the new
									// adapter.
									historyTableService.deleteAll();// 移除所有历史记录
									faBean = getTimeData();
									timeAdapter = new HistoryByTimeAdapter(
											instance, faBean, false,
											headerStyleList, footerStyleList,
											oneStyleList);
									timeListView.setAdapter(timeAdapter);
									isEdit = false;
									edit.setText(R.string.card_edit);
									deleteAll.setVisibility(View.GONE);
									Toast.makeText(instance, "删除成功！",
											Toast.LENGTH_SHORT).show();
								}
							});
				} else {
					Toast.makeText(instance, "当前没有记录！", Toast.LENGTH_SHORT)
							.show();
					deleteAll.setVisibility(View.GONE);
					edit.setText(R.string.card_edit);
					isEdit = false;
				}
			}
			if (typeLinear.getVisibility() == View.VISIBLE) {
				if (sameTypeDataList != null && sameTypeDataList.size() > 0) {
					new DialogController(instance, instance.getResources()
							.getString(R.string.warm_tips), "确定要删除全部历史信息吗？",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									// Removes the rows of the type held in "type", then reloads
									// the type at the adapter's selected row and leaves edit mode.
									historyTableService.deleteByType(type);// 移除按照编码类型查询到的记录
									sameTypeDataList = getSameTypeData(
											codeTypeList.get(typeAdapter
													.getPostion()));
									sameTypeAdapter = new HistorySameTypeAdapter(
											instance, sameTypeDataList, false);
									sameTypeListView.setAdapter(sameTypeAdapter);
									isEdit = false;
									edit.setText(R.string.card_edit);
									deleteAll.setVisibility(View.GONE);
									Toast.makeText(instance, "删除成功！",
											Toast.LENGTH_SHORT).show();
								}
							});
				} else {
					Toast.makeText(instance, "当前没有记录！", Toast.LENGTH_SHORT)
							.show();
					deleteAll.setVisibility(View.GONE);
					isEdit = false;
					edit.setText(R.string.card_edit);
				}
			}
		}
	};

	/**
	 * Toggles edit mode. When leaving it, the checked rows of the visible list are gathered and
	 * deleted after a confirmation; when entering it, the visible list is rebuilt with check
	 * boxes.
	 */
	View.OnClickListener editListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (isEdit) {
				if (timeLinear.getVisibility() == View.VISIBLE) {
					// Keys whose value is true are collected; each key is later passed straight to
					// deleteById.
					Map<Integer, Boolean> checkMap = timeAdapter
							.getCheckBoxesStatus();
					Iterator<Integer> iter = checkMap.keySet().iterator();
					// Declared final so the dialog callback can read it after this method returns.
					final ArrayList<Integer> deleteList = new ArrayList<Integer>();
					while (iter.hasNext()) {
						Integer key = iter.next();
						Boolean val = checkMap.get(key);
						if (val) {// 找到了选中的记录
							deleteList.add(key);
						}
					}
					// The dialog only appears when the list has rows and at least one is checked;
					// otherwise edit mode just ends with a notice.
					if (timeAdapter.getCount() > 0 && deleteList.size() > 0) {
						new DialogController(instance, instance.getResources()
								.getString(R.string.warm_tips), "确定要删除历史信息吗？",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										// Rows are deleted one id at a time, and the day-grouped
										// list is rebuilt only after all of them are gone.
										for (int i = 0; i < deleteList.size(); i++) {
											historyTableService
													.deleteById(deleteList
															.get(i));
										}
										edit.setText(R.string.card_edit);
										deleteAll.setVisibility(View.GONE);
										faBean = getTimeData();
										timeAdapter = new HistoryByTimeAdapter(
												instance, faBean, false,
												headerStyleList,
												footerStyleList, oneStyleList);
										timeListView.setAdapter(timeAdapter);
										Toast.makeText(instance, "删除成功！",
												Toast.LENGTH_SHORT).show();
										isEdit = false;
									}
								});
					} else {
						// Nothing was checked: the list is reloaded without check boxes and edit
						// mode ends with no deletion.
						edit.setText(R.string.card_edit);
						deleteAll.setVisibility(View.GONE);
						faBean = getTimeData();
						timeAdapter = new HistoryByTimeAdapter(instance,
								faBean, false, headerStyleList, footerStyleList,
								oneStyleList);
						timeListView.setAdapter(timeAdapter);
						Toast.makeText(instance, "你没有删除任何信息！",
								Toast.LENGTH_SHORT).show();
						isEdit = false;
					}
				}
				if (typeLinear.getVisibility() == View.VISIBLE) {
					Map<Integer, Boolean> checkMap = sameTypeAdapter
							.getCheckBoxesStatus();
					Iterator<Integer> iter = checkMap.keySet().iterator();
					final ArrayList<Integer> deleteList = new ArrayList<Integer>();
					while (iter.hasNext()) {
						Integer key = iter.next();
						Boolean val = checkMap.get(key);
						if (val) {// 找到了选中的记录
							deleteList.add(key);
						}
					}
					if (sameTypeAdapter.getCount() > 0 && deleteList.size() > 0) {
						new DialogController(instance, instance.getResources()
								.getString(R.string.warm_tips), "确定要删除历史信息吗？",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										for (int i = 0; i < deleteList.size(); i++) {
											historyTableService
													.deleteById(deleteList
															.get(i));
										}
										edit.setText(R.string.card_edit);
										deleteAll.setVisibility(View.GONE);
										// Reloads the selected type's records after deletion and
										// assigns them to sameTypeDataList so taps index the new
										// list.
										sameTypeAdapter = new HistorySameTypeAdapter(
												instance,
												(sameTypeDataList = getSameTypeData(codeTypeList
														.get(typeAdapter
																.getPostion()))),
												false);
										sameTypeListView
												.setAdapter(sameTypeAdapter);
										Toast.makeText(instance, "删除成功！",
												Toast.LENGTH_SHORT).show();
										isEdit = false;
									}
								});
					} else {
						edit.setText(R.string.card_edit);
						deleteAll.setVisibility(View.GONE);
						sameTypeAdapter = new HistorySameTypeAdapter(instance,
								(sameTypeDataList = getSameTypeData(codeTypeList.get(typeAdapter
										.getPostion()))), false);
						sameTypeListView.setAdapter(sameTypeAdapter);
						Toast.makeText(instance, "你没有删除任何信息！",
								Toast.LENGTH_SHORT).show();
						isEdit = false;
					}
				}
			} else {
				// Entering edit mode: the label switches to delete, delete-all appears and the
				// visible list is rebuilt with check boxes.
				edit.setText(R.string.button_delete);
				deleteAll.setVisibility(View.VISIBLE);
				if (timeLinear.getVisibility() == View.VISIBLE) {
					timeAdapter = new HistoryByTimeAdapter(instance, faBean,
							true, headerStyleList, footerStyleList,
							oneStyleList);
					timeListView.setAdapter(timeAdapter);
				}
				if (typeLinear.getVisibility() == View.VISIBLE) {
					sameTypeAdapter = new HistorySameTypeAdapter(instance,
							(sameTypeDataList = getSameTypeData(codeTypeList.get(typeAdapter
									.getPostion()))), true);
					sameTypeListView.setAdapter(sameTypeAdapter);
				}
				isEdit = true;
			}
		}
	};

	/**
	 * Tab buttons: each leaves edit mode, reloads the panel it shows and hides the other panel.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fav_time_button:
			if (isEdit) {
				isEdit = false;
			}
			edit.setText(R.string.card_edit);
			deleteAll.setVisibility(View.GONE);
			// Before the switch, every row checked in the day-grouped adapter is deleted by id
			// straight away, with no dialog; the list is then reloaded.
			Map<Integer, Boolean> timeCheckMap = timeAdapter
					.getCheckBoxesStatus();
			Iterator<Integer> timeIter = timeCheckMap.keySet().iterator();
			while (timeIter.hasNext()) {
				Integer key = timeIter.next();
				Boolean val = timeCheckMap.get(key);
				if (val) {// 找到了选中的记录
					historyTableService.deleteById(key);
				}
			}
			faBean = getTimeData();
			timeAdapter = new HistoryByTimeAdapter(instance, faBean, false,
					headerStyleList, footerStyleList, oneStyleList);
			timeListView.setAdapter(timeAdapter);
			timeLinear.setVisibility(View.VISIBLE);
			typeLinear.setVisibility(View.GONE);
			break;
		case R.id.fav_type_button:
			if (isEdit) {
				isEdit = false;
			}
			edit.setText(R.string.card_edit);
			deleteAll.setVisibility(View.GONE);
			// Same as the time tab: rows checked in the per-type adapter are deleted by id without
			// confirmation, and the selected type is then reloaded.
			Map<Integer, Boolean> typeCheckMap = sameTypeAdapter
					.getCheckBoxesStatus();
			Iterator<Integer> typeIter = typeCheckMap.keySet().iterator();
			while (typeIter.hasNext()) {
				Integer key = typeIter.next();
				Boolean val = typeCheckMap.get(key);
				if (val) {// 找到了选中的记录
					historyTableService.deleteById(key);
				}
			}
			sameTypeAdapter = new HistorySameTypeAdapter(
					instance,
					(sameTypeDataList = getSameTypeData(codeTypeList.get(typeAdapter.getPostion()))),
					false);
			sameTypeListView.setAdapter(sameTypeAdapter);
			timeLinear.setVisibility(View.GONE);
			typeLinear.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Only onFling acts; the other gesture callbacks do nothing and report the event as not
	 * consumed.
	 */
	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void onShowPress(MotionEvent e) {

	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {

	}

	/**
	 * 注意是这个函数（e1.getX() - e2.getX() 表示向左滚为正）
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A horizontal travel of more than 100 px at more than 200 px/s counts as a swipe. Moving
		// from x=400 to x=250 at 500 px/s gives 150 > 100, so the type column is hidden; the same
		// move back shows it again. An 80 px move changes nothing. The fling is always reported as
		// consumed.
		if ((e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 200)) {
			typeLeftLinear.setVisibility(View.GONE);
		} else if ((e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 200)) {
			typeLeftLinear.setVisibility(View.VISIBLE);
		}
		return true;
	}

	/**
	 * Highlights whichever tab button is touched. Touches on the right panel go to the gesture
	 * detector, and its result is returned.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.fav_time_button:
			timeButton.setBackgroundResource(R.drawable.fav_click);
			TypeButton.setBackgroundResource(R.drawable.fav_not_click);
			break;
		case R.id.fav_type_button:
			TypeButton.setBackgroundResource(R.drawable.fav_click);
			timeButton.setBackgroundResource(R.drawable.fav_not_click);
			break;
		case R.id.sameTpye_linearLayout:
			return mGestureDetector.onTouchEvent(event);
		default:
			break;
		}
		return false;
	}

	/**
	 * Created in onCreate; onTouch and dispatchTouchEvent both feed it events.
	 */
	private GestureDetector mGestureDetector;

	/**
	 * 这里都让子空间的触摸事件交给它去处理即可
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch in the window reaches the detector before normal dispatch. Its return value
		// is ignored, so child views still get the event and a fling anywhere can toggle the type
		// column.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	// 按时间排序的那个ListView的数据
	private List<HistoryAdapterBean> getTimeData() {
		// beforeTime starts empty, so the first record always gets a header entry.
		String beforeTime = "";
		String currentTime = "";
		List<HistoryAdapterBean> beanList = new ArrayList<HistoryAdapterBean>();
		// A header is added whenever a record's day differs from the one before, so each day gets
		// a single header only if queryAllItem returns same-day records next to each other.
		allList = historyTableService.queryAllItem();
		HistoryAdapterBean fBean;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");// 设置日期格式
		for (int i = 0; i < allList.size(); i++) {
			// The record time goes through Date(long), so it is read as epoch milliseconds and
			// formatted in the device's default time zone.
			currentTime = sdf.format(new Date(allList.get(i).getTime()));
			if (!TextUtils.isEmpty(currentTime)
					&& !currentTime.equals(beforeTime)) {// 判断是不是有日期的记录
				fBean = new HistoryAdapterBean();
				fBean.setFlag(1);// 设置Flag标志
				fBean.setDate(currentTime);
				beanList.add(fBean);
				beforeTime = currentTime;
			}
			fBean = new HistoryAdapterBean();
			fBean.setBean(allList.get(i));// 设置日期下的历史记录
			beanList.add(fBean);
		}

		// 下面是设置背景方案
		headerStyleList = new ArrayList<Integer>();
		footerStyleList = new ArrayList<Integer>();
		oneStyleList = new ArrayList<Integer>();
		// Example: beanList [H0, R1, R2, H3, R4]. At i=0 the header list gets 1 and the footer
		// list gets -1. At i=3 the header list gets 4 and the footer list gets 2; entry 1 is not a
		// header, so nothing is added to oneStyleList. At i=4, the last index, entry 3 is a
		// header, so 4 goes into oneStyleList. Result: header [1,4], footer [-1,2], one [4].
		for (int i = 0; i < beanList.size(); i++) {// 找出日期记录
			if (beanList.get(i).getFlag() == 1) {// 找到有日期的那个记录
				headerStyleList.add(i + 1);// 将其后的那个记录作为头部分割
				footerStyleList.add(i - 1);// 将其前的那个记录作为尾部分割
				if (i - 2 >= 0) {
					if (beanList.get(i - 2).getFlag() == 1) {// 下面验证这种记录是否只有一条
						oneStyleList.add(i - 1);
					}
				}
			}
			// A non-empty beanList always starts with a header and a record, so i-1 is at least 0
			// here; an empty list never enters the loop.
			if (i == beanList.size() - 1) {// 如果这是最后一条记录则验证其是不是只有一条记录
				if (beanList.get(i - 1).getFlag() == 1) {
					oneStyleList.add(i);
				}
			}
		}
		return beanList;
	}

	/** 根据codeType找到相应的记录 */
	private List<HistoryBean> getSameTypeData(final String codeType) {
		// The empty list is replaced by the query result, which becomes the caller's list.
		List<HistoryBean> dataList = new ArrayList<HistoryBean>();
		dataList = historyTableService.queryByCodeType(codeType);
		return dataList;
	}

	/** 获取封装过的类型列表 */
	private List<String> getTypeData() {
		// With no types, "type" keeps its earlier value, which is null on first load.
		codeTypeList = parserTableService.queryCodeType();
		if (codeTypeList.size() > 0) {
			type = codeTypeList.get(0);// 默认第一条记录
		}
		return codeTypeList;
	}

	/** 从WIFI码(WIFI:T:加密类型;S:网络名;P:密码;;)中取出各字段，不是WIFI码时各字段为空 */
	private static WifiParsedResult parseWifi(String code) {
		// WifiResultParser only accepts text that begins with the upper-case "WIFI:" prefix and
		// returns null otherwise, so a lower-case prefix is rewritten first.
		WifiParsedResult wifi = new WifiResultParser().parse(new Result(
				code.replaceFirst("^wifi:", "WIFI:"), null, null, BarcodeFormat.QR_CODE));
		return wifi != null ? wifi : new WifiParsedResult(null, null, null);
	}

	/** 将传入的参数intent中加入一个随键名key的String字段 */
	private static void putExtra(Intent intent, final String key,
			final String value) {
		// Null or empty values are left out, so the Wi-Fi screen sees those extras as absent
		// rather than empty.
		if (value != null && value.length() > 0) {
			intent.putExtra(key, value);
		}
	}

}
