/*
 * Shows the user's saved favourites in one of two views, a date-grouped list or a list filtered by
 * code type, and lets them delete entries. onCreate wires the views, loads both data sets through
 * the table services and installs the adapters; every later action rebuilds a list by querying the
 * database again and setting a fresh adapter rather than changing the old one. The shared isEdit
 * flag controls whether adapters are built with checkboxes, and the time and type tab buttons
 * switch which layout is visible. Swipes over the type view hide or show the left-hand type
 * column, and tapping an entry hands its stored value to HandleBarcodeResult.
 */
package com.daltalin.client.android.activity.favourite;

import android.content.DialogInterface;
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
import com.daltalin.client.android.adapter.FavariteSameTypeAdapter;
import com.daltalin.client.android.adapter.FavoriteByTimeAdapter;
import com.daltalin.client.android.adapter.FavoriteByTypeAdapter;
import com.daltalin.client.android.database.FavoriteAdapterBean;
import com.daltalin.client.android.database.FavoriteBean;
import com.daltalin.client.android.dbservice.FavoriteTableService;
import com.daltalin.client.android.dbservice.ParserTableService;
import com.daltalin.client.android.scan.result.HandleBarcodeResult;
import com.daltalin.client.android.utils.DialogController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FavoriteActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener {
	private ListView timeListView, typeListView, sameTypeListView;
	private FavoriteByTypeAdapter typeAdapter;
	private FavoriteByTimeAdapter timeAdapter;
	private FavariteSameTypeAdapter sameTypeAdapter;
	private Button TypeButton, timeButton;
	private LinearLayout typeLeftLinear, typeRightLinear, timeLinear,
			typeLinear;
	private FavoriteTableService favoriteTableService;
	private HandleBarcodeResult handleBarcode;
	private List<FavoriteBean> sameTypeDataList;
	private GestureDetector mGestureDetector;
	private String type;
	private TextView deleteAll, edit;
	private ParserTableService parserTableService;
	/**
	 * Kept so the anonymous listeners below can pass the activity as a context without writing
	 * FavoriteActivity.this.
	 */
	private FavoriteActivity instance = this;
	/**
	 * True while the lists are shown with checkboxes; the edit button, the Back key and the tab
	 * buttons all reset it to false.
	 */
	private boolean isEdit = false;
	/**
	 * Rows for the time view, mixing date header rows (flag 1) with entry rows;
	 * favoriteTimeItemClickListener indexes it by list position.
	 */
	private List<FavoriteAdapterBean> faBean;
	private List<String> codeTypeList;
	private List<FavoriteBean> allList;
	/**
	 * Row positions filled by getTimeData and passed to every FavoriteByTimeAdapter, so they must
	 * be rebuilt whenever faBean is.
	 */
	private List<Integer> headerStyleList, footerStyleList, oneStyleList;
	private List<FavoriteBean> dataList = new ArrayList<FavoriteBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite);
		// Views must be looked up before anything else, and getTimeData has to run before the time
		// adapter is built because it also fills the three style lists that the adapter receives.
		initController();
		faBean = getTimeData();
		getTypeData();
		timeAdapter = new FavoriteByTimeAdapter(this, faBean, false,
				headerStyleList, footerStyleList, oneStyleList);
		timeListView.setAdapter(timeAdapter);
		typeAdapter = new FavoriteByTypeAdapter(this, codeTypeList);
		typeListView.setAdapter(typeAdapter);
		timeListView.setOnItemClickListener(favoriteTimeItemClickListener);
		typeListView.setOnItemClickListener(favoriteTypeItemClickListener);
		timeListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// With no code types the same-type adapter stays null, so the type view has no list and
		// its handlers that read sameTypeAdapter cannot run on it.
		if (codeTypeList.size() > 0) {
			sameTypeDataList = getSameTypeData(codeTypeList.get(0));
			sameTypeAdapter = new FavariteSameTypeAdapter(instance,
					sameTypeDataList, false);
			sameTypeListView.setAdapter(sameTypeAdapter);
			sameTypeListView.setOnItemClickListener(favoriteItemClickListener);
		}

		// The same detector receives events both from dispatchTouchEvent and from touches on the
		// right-hand type layout.
		mGestureDetector = new GestureDetector(this);
		typeRightLinear.setOnTouchListener(this);
		edit.setOnClickListener(editListener);
		deleteAll.setOnClickListener(allDelete);
		TypeButton.setOnClickListener(this);
		timeButton.setOnClickListener(this);
		TypeButton.setOnTouchListener(this);
		timeButton.setOnTouchListener(this);
	}

	private void initController() {
		timeListView = (ListView) findViewById(R.id.timeListView);
		typeListView = (ListView) findViewById(R.id.type_listView);
		sameTypeListView = (ListView) findViewById(R.id.sameTpye_listView);
		deleteAll = (TextView) findViewById(R.id.fav_delete_all);
		edit = (TextView) findViewById(R.id.fav_edit);
		timeButton = (Button) findViewById(R.id.fav_time_button);
		TypeButton = (Button) findViewById(R.id.fav_type_button);
		timeLinear = (LinearLayout) findViewById(R.id.by_timeLinearLayout);
		typeLinear = (LinearLayout) findViewById(R.id.by_typeLinearLayout);
		typeLeftLinear = (LinearLayout) findViewById(R.id.typeLinearLayout);
		typeRightLinear = (LinearLayout) findViewById(R.id.sameTpye_linearLayout);
		handleBarcode = new HandleBarcodeResult(this, true, false);
		favoriteTableService = new FavoriteTableService(instance);
		parserTableService = new ParserTableService(this);
	}

	/**
	 * Deletes every favourite in whichever view is visible, after a confirmation dialog; with
	 * nothing to delete it only shows a toast and leaves edit mode.
	 */
	View.OnClickListener allDelete = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (timeLinear.getVisibility() == View.VISIBLE) {
				if (allList != null && allList.size() > 0) {
					new DialogController(
							instance,
							instance.getResources().getString(
									R.string.warm_tips), "确定要删除全部收藏信息吗？",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// After the table is cleared the list is queried again, so an
									// empty time view is rebuilt from an empty result and the
									// style lists are reset with it.
									favoriteTableService.deleteAll();
									faBean = getTimeData();
									timeAdapter = new FavoriteByTimeAdapter(
											instance, faBean, false, headerStyleList, footerStyleList, oneStyleList);
									timeListView.setAdapter(timeAdapter);
									isEdit = false;
									edit.setText(R.string.card_edit);
									deleteAll.setVisibility(View.GONE);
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

			if (typeLinear.getVisibility() == View.VISIBLE) {
				if (sameTypeDataList != null && sameTypeDataList.size() > 0) {
					new DialogController(
							instance,
							instance.getResources().getString(
									R.string.warm_tips), "确定要删除全部收藏信息吗？",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Deletes by the selected type field, then reloads the list
									// for the type at the adapter's highlighted position; both
									// point at the same entry once a type row has been tapped.
									favoriteTableService.deleteByType(type);
									sameTypeDataList = getSameTypeData(codeTypeList
											.get(typeAdapter.getPostion()));
									sameTypeAdapter = new FavariteSameTypeAdapter(
											instance, sameTypeDataList, false);
									sameTypeListView.setAdapter(sameTypeAdapter);
									edit.setText(R.string.card_edit);
									deleteAll.setVisibility(View.GONE);
									isEdit = false;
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
		}
	};

	/**
	 * Acts as a two-step toggle: the first tap switches the visible list to checkbox mode, and the
	 * second tap deletes the checked entries and returns to normal mode.
	 */
	View.OnClickListener editListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isEdit) {
				Iterator iter;
				Integer key;
				Boolean val;
				if (timeLinear.getVisibility() == View.VISIBLE) {
					// The adapter's map holds a flag for each checkbox key; only keys mapped to
					// true are collected, and each key is passed to deleteById as a row id.
					Map<Integer, Boolean> checkMap = timeAdapter
							.getCheckBoxesStatus();
					iter = checkMap.keySet().iterator();
					final ArrayList<Integer> deleteList = new ArrayList<Integer>();
					while (iter.hasNext()) {
						key = (Integer) iter.next();
						val = checkMap.get(key);
						if (val) {
							deleteList.add(key);
						}
					}
					// A confirmation dialog appears only when the list has rows and at least one
					// box is checked; otherwise the list is rebuilt without checkboxes and a toast
					// says nothing was deleted.
					if (timeAdapter.getCount() > 0 && deleteList.size() > 0) {
						new DialogController(instance, instance.getResources()
								.getString(R.string.warm_tips), "确定要删除收藏信息吗？",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Deletions run one id at a time inside the dialog
										// callback, so nothing is removed if the dialog is
										// dismissed without confirming.
										for (int i = 0; i < deleteList.size(); i++) {
											favoriteTableService
													.deleteById(deleteList
															.get(i));
										}
										edit.setText(R.string.card_edit);
										deleteAll.setVisibility(View.GONE);
										faBean = getTimeData();
										timeAdapter = new FavoriteByTimeAdapter(
												instance, faBean, false, headerStyleList, footerStyleList, oneStyleList);
										timeListView.setAdapter(timeAdapter);
										Toast.makeText(instance, "删除成功！",
												Toast.LENGTH_SHORT).show();
										isEdit = false;
									}
								});
					} else {
						edit.setText(R.string.card_edit);
						deleteAll.setVisibility(View.GONE);
						faBean = getTimeData();
						timeAdapter = new FavoriteByTimeAdapter(instance,
								faBean, false, headerStyleList, footerStyleList, oneStyleList);
						timeListView.setAdapter(timeAdapter);
						Toast.makeText(instance, "你没有删除任何信息！",
								Toast.LENGTH_SHORT).show();
						isEdit = false;
					}
				}

				// Same collect-and-confirm flow as the time view, but the list is reloaded for the
				// type at the type adapter's current position.
				if (typeLinear.getVisibility() == View.VISIBLE) {
					Map<Integer, Boolean> checkMap = sameTypeAdapter
							.getCheckBoxesStatus();
					iter = checkMap.keySet().iterator();
					final ArrayList<Integer> deleteList = new ArrayList<Integer>();
					while (iter.hasNext()) {
						key = (Integer) iter.next();
						val = checkMap.get(key);
						if (val) {
							deleteList.add(key);
						}
					}
					if (sameTypeAdapter.getCount() > 0 && deleteList.size() > 0) {
						new DialogController(instance, instance.getResources()
								.getString(R.string.warm_tips), "确定要删除收藏信息吗？",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										for (int i = 0; i < deleteList.size(); i++) {
											favoriteTableService
													.deleteById(deleteList
															.get(i));
										}
										edit.setText(R.string.card_edit);
										deleteAll.setVisibility(View.GONE);
										sameTypeAdapter = new FavariteSameTypeAdapter(
												instance,
												sameTypeDataList = getSameTypeData(codeTypeList
														.get(typeAdapter
																.getPostion())),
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
						sameTypeAdapter = new FavariteSameTypeAdapter(instance,
								sameTypeDataList = getSameTypeData(codeTypeList.get(typeAdapter
										.getPostion())), false);
						sameTypeListView.setAdapter(sameTypeAdapter);
						Toast.makeText(instance, "你没有删除任何信息！",
								Toast.LENGTH_SHORT).show();
						isEdit = false;
					}
				}
			} else {
				// Entering edit mode: the edit button shows the delete label, and the visible list
				// is rebuilt with its adapter's checkbox flag set to true.
				edit.setText(R.string.button_delete);
				deleteAll.setVisibility(View.VISIBLE);
				if (timeLinear.getVisibility() == View.VISIBLE) {
					timeAdapter = new FavoriteByTimeAdapter(instance, faBean,
							true, headerStyleList, footerStyleList, oneStyleList);
					timeListView.setAdapter(timeAdapter);
				}
				if (typeLinear.getVisibility() == View.VISIBLE) {
					// The type list is fetched from the database again here instead of reusing
					// sameTypeDataList.
					sameTypeAdapter = new FavariteSameTypeAdapter(
							instance,
							sameTypeDataList = getSameTypeData(codeTypeList.get(typeAdapter
									.getPostion())), true);
					sameTypeListView.setAdapter(sameTypeAdapter);
				}
				isEdit = true;
			}
		}
	};

	/**
	 * Back while editing only leaves edit mode and redraws the lists without checkboxes; otherwise
	 * the key goes to the superclass as usual.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && isEdit) {
			edit.setText(R.string.card_edit);
			deleteAll.setVisibility(View.GONE);
			if (timeLinear.getVisibility() == View.VISIBLE) {
				timeAdapter = new FavoriteByTimeAdapter(instance, faBean,
						false, headerStyleList, footerStyleList, oneStyleList);
				timeListView.setAdapter(timeAdapter);
			}
			if (typeLinear.getVisibility() == View.VISIBLE) {
				sameTypeAdapter = new FavariteSameTypeAdapter(instance,
						sameTypeDataList = getSameTypeData(codeTypeList.get(typeAdapter
								.getPostion())), false);
				sameTypeListView.setAdapter(sameTypeAdapter);
			}
			isEdit = false;
			// Returning without calling super keeps this Back press from reaching the default
			// handling, so the activity stays open.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Selecting a code type highlights its row, cancels edit mode, stores the type for delete-all
	 * and loads that type's favourites into the right-hand list.
	 */
	private AdapterView.OnItemClickListener favoriteTypeItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			typeAdapter.setSelectedPosition(position);
			typeAdapter.notifyDataSetInvalidated();
			isEdit = false;
			edit.setText(R.string.card_edit);
			deleteAll.setVisibility(View.GONE);
			type = codeTypeList.get(position);
			sameTypeDataList = getSameTypeData(type);
			sameTypeAdapter = new FavariteSameTypeAdapter(instance,
					sameTypeDataList, false);
			sameTypeListView.setAdapter(sameTypeAdapter);
			sameTypeListView.setOnItemClickListener(favoriteItemClickListener);
		}
	};

	private AdapterView.OnItemClickListener favoriteTimeItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Header rows (flag 1) are only date labels, so taps on them are ignored; other rows
			// open the result screen for the stored value and code type.
			if (faBean.get(position).getFlag() != 1) {
				FavoriteBean bean = faBean.get(position).getBean();
				String result = bean.getValue();
				handleBarcode.navToBarcodeResultActivity(result,
						bean.getCodeType(), false);
			}
		}
	};

	/**
	 * Positions map straight onto sameTypeDataList, which must be the same list the current
	 * sameTypeAdapter was built from.
	 */
	private AdapterView.OnItemClickListener favoriteItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			FavoriteBean favoriteBean = sameTypeDataList.get(position);
			String result = favoriteBean.getValue();
			handleBarcode.navToBarcodeResultActivity(result,
					favoriteBean.getCodeType(), false);
		}
	};

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * A swipe counts when the pointer travels more than 100 pixels horizontally and the horizontal
	 * speed exceeds 200 per second; a left swipe hides the type column and a right swipe shows it
	 * again.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		// Example: down at x=400, up at x=250 with velocityX -600 gives 150 > 100 and |-600| >
		// 200, so the column is hidden.
		if ((e1.getX() - e2.getX() > 100) && (Math.abs(velocityX) > 200)) {
			typeLeftLinear.setVisibility(View.GONE);
		} else if ((e2.getX() - e1.getX() > 100) && (Math.abs(velocityX) > 200)) {
			typeLeftLinear.setVisibility(View.VISIBLE);
		}
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Switches tabs. Before switching, any entries still checked in the adapter are deleted
	 * straight away without a dialog, and then the list is reloaded.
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
			// When edit mode was never entered, the map is expected to have no true values, so
			// this loop deletes nothing.
			Map<Integer, Boolean> checkMap = timeAdapter.getCheckBoxesStatus();
			Iterator iter = checkMap.keySet().iterator();
			Integer key;
			Boolean val;
			while (iter.hasNext()) {
				key = (Integer) iter.next();
				val = checkMap.get(key);
				if (val) {
					favoriteTableService.deleteById(key);
				}
			}
			faBean = getTimeData();
			timeAdapter = new FavoriteByTimeAdapter(instance, faBean, false, headerStyleList, footerStyleList, oneStyleList);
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
			// Reads sameTypeAdapter without a null check, so it depends on onCreate having found
			// at least one code type.
			Map<Integer, Boolean> check = sameTypeAdapter.getCheckBoxesStatus();
			Iterator iterator = check.keySet().iterator();
			Integer keyer;
			Boolean vale;
			while (iterator.hasNext()) {
				keyer = (Integer) iterator.next();
				vale = check.get(keyer);
				if (vale) {
					favoriteTableService.deleteById(keyer);
				}
			}
			// The assignment inside the argument keeps sameTypeDataList matched with the new
			// adapter for the item click listener.
			sameTypeAdapter = new FavariteSameTypeAdapter(instance,
					sameTypeDataList = getSameTypeData(codeTypeList.get(typeAdapter.getPostion())), false);
			sameTypeListView.setAdapter(sameTypeAdapter);
			timeLinear.setVisibility(View.GONE);
			typeLinear.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Touches on the tab buttons only swap their backgrounds and return false so the click still
	 * fires; touches on the right-hand type layout go to the gesture detector.
	 */
	@Override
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

		}
		return false;
	}

	/**
	 * Every touch in the window goes through the detector first, so a fling anywhere can toggle
	 * the type column, and normal dispatch still follows.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	// Builds the list grouped by day: a date header row (flag 1) precedes
	// each day's entries, and the style lists mark first/last/single rows.
	private List<FavoriteAdapterBean> getTimeData() {
		// Empty at the start, so the first entry always gets a header row, as long as its
		// formatted date is not empty.
		String beforeTime = "";
		List<FavoriteAdapterBean> beanList = new ArrayList<FavoriteAdapterBean>();
		// Entries are grouped in the order queryAllItem returns them; a header is added only when
		// the date changes, so a date that appears again later gets a second header.
		allList = favoriteTableService.queryAllItem();
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
		for (int i = 0; i < allList.size(); i++) {
			long time = allList.get(i).getTime();
			String currentTime = format.format(new Date(time));
			if (!TextUtils.isEmpty(currentTime) && !currentTime.equals(beforeTime)) {
				FavoriteAdapterBean fBean = new FavoriteAdapterBean();
				fBean.setFlag(1);
				fBean.setDate(currentTime);
				beanList.add(fBean);
				beforeTime = currentTime;
			}
			FavoriteAdapterBean fBean = new FavoriteAdapterBean();
			fBean.setBean(allList.get(i));
			beanList.add(fBean);
		}
		headerStyleList = new ArrayList<Integer>();
		footerStyleList = new ArrayList<Integer>();
		oneStyleList = new ArrayList<Integer>();
		// Example: entries A and B on one day and C on the next give [H, A, B, H, C]; the header
		// list becomes {1, 4}, the footer list {-1, 2} and the single list {4}.
		for (int i = 0; i < beanList.size(); i++) {
			if (beanList.get(i).getFlag() == 1) {
				headerStyleList.add(i+1);
				// For the header at index 0 this records -1, which matches no row position.
				footerStyleList.add(i-1);
				// A header two rows back means the row just before this header is the only entry
				// of its day, so it is marked as single.
				if ((i - 2 >= 0) && beanList.get(i - 2).getFlag() == 1)  {
					oneStyleList.add(i-1);
				}
			}
			// The last row is checked separately because no later header marks it; if the row
			// before it is a header, that day has only one entry. When the list is empty the loop
			// does not run.
			if(i == (beanList.size()-1)) {
				if(beanList.get(i-1).getFlag() == 1) {
					oneStyleList.add(i);
				}
			}
		}
		return beanList;
	}

	/**
	 * Returns the favourites stored under exactly this code type, as returned by the table
	 * service.
	 */
	private List<FavoriteBean> getSameTypeData(String codeType) {
		return favoriteTableService.queryByCodeType(codeType);
	}

	/**
	 * Also assigns the codeTypeList field, which the type list adapter and every same-type reload
	 * index by position.
	 */
	private List<String> getTypeData() {
		codeTypeList = parserTableService.queryCodeType();
		// The selected type starts as the first code type, and the type view's delete-all uses it
		// until a row in the type list is tapped. With no code types it stays unset.
		if (codeTypeList.size() > 0) {
			type = codeTypeList.get(0);
		}
		return codeTypeList;
	}

}
