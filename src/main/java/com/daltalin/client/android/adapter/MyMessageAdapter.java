/*
 * Binds a list of maps to list rows, where each row is either a time header (type 0, showing
 * "time") or a content row showing an image, title and detail on a background chosen from the
 * header and footer position lists. In manage mode each row also shows a checkbox whose state is
 * kept in checkBoxesStatus, which runs parallel to cardList by position. Toggling a checkbox
 * updates that list, bumps changeCount and redraws the list, so callers read selections through
 * getCheckBoxesStatus. Row views are recycled, and their child views are cached in a Holder stored
 * as the view's tag.
 */
package com.daltalin.client.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltalin.client.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyMessageAdapter extends BaseAdapter {

	private Context context;
	private boolean isManage;//是否为管理
	private List<Map<String, Object>> cardList = new ArrayList<Map<String, Object>>();
	private List<Boolean> checkBoxesStatus;//checkBox是否选中列表
	private List<Integer> headerBgList;//需要添加背景的position列表
	private List<Integer> footerBgList;//需要添加背景的position列表
	/**
	 * Counts checkbox toggles since construction or since the last setChangeCount; only the
	 * checkbox listener increments it.
	 */
	private int changeCount = 0;

	public MyMessageAdapter(Context context,
			List<Map<String, Object>> cardList, boolean isManage, List<Integer> headerBgList,List<Integer> footerBgList) {
		this.context = context;
		this.cardList = cardList;
		this.isManage = isManage;
		int listsize = cardList.size();
		this.headerBgList = headerBgList;
		this.footerBgList = footerBgList;
		// Built only here, with one false entry per row, so it must keep one entry for each
		// position of cardList; a row added later has no entry and getView fails on it.
		checkBoxesStatus = new ArrayList<Boolean>(listsize);
		for (int i = 0; i < cardList.size(); i++) {
			checkBoxesStatus.add(false);
		}
	}

	public int getChangeCount() {
		return changeCount;
	}

	public void setChangeCount(int changeCount) {
		this.changeCount = changeCount;
	}

	public int getCount() {
		return cardList.size();
	}

	public Object getItem(int position) {
		return cardList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the same list object passed to the constructor, so changes made through it show up
	 * in the adapter.
	 */
	public List<Map<String, Object>> getList() {
		return cardList;
	}

	public List<Boolean> getCheckBoxesStatus() {
		return checkBoxesStatus;
	}

	public View getView(final int position, View convertView,
			ViewGroup parent) {

		try {
			LayoutInflater inflater = LayoutInflater.from(this.context);

			// Read before the view is bound because the listener below needs the stored state for
			// this position.
			final Boolean checkBoxStatus = this.checkBoxesStatus
					.get(position);

			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(
						R.layout.my_mssage_item_model, null);
				
				holder.cardImage = (ImageView) convertView
						.findViewById(R.id.msg_image);
				holder.cardName = (TextView) convertView
						.findViewById(R.id.msg_title);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.timeTextView);
				holder.detailText = (TextView) convertView
						.findViewById(R.id.msg_detail);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.msg_check_box);
				holder.timeLinear = (LinearLayout) convertView
						.findViewById(R.id.time_linearLayout);
				holder.contentLinear = (LinearLayout) convertView
						.findViewById(R.id.content_linearLayout);
				
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// 判断此条目是否为时间条目
			int type = (Integer) cardList.get(position).get("type");

			// Each map must hold an Integer "type". Type 0 also needs a CharSequence "time"; other
			// types need an Integer resource id "msg_image" and CharSequence "title" and
			// "msg_detail".
			if (type == 0) {
				holder.timeLinear.setVisibility(View.VISIBLE);
				holder.contentLinear.setVisibility(View.GONE);
				holder.timeText.setText((CharSequence) cardList.get(position)
						.get("time"));
			} else {
				holder.contentLinear.setVisibility(View.VISIBLE);
				holder.timeLinear.setVisibility(View.GONE);
				// Starts with the center background, and each later check overrides the earlier
				// one. A position in both lists ends as only_one: for example, 3 in both gets
				// header, then bottom, then only_one.
				holder.contentLinear.setBackgroundResource(R.drawable.listitem_center_bg_selector);
				
				if (headerBgList.contains(position)) {
						holder.contentLinear.setBackgroundResource(R.drawable.listitem_header_bg_selector);
				}
				if (footerBgList.contains(position)) {
					holder.contentLinear.setBackgroundResource(R.drawable.listitem_bottom_bg_selector);
				}
				if (headerBgList.contains(position)&&footerBgList.contains(position)) {
					holder.contentLinear.setBackgroundResource(R.drawable.only_one);
				}
				
				holder.cardImage.setImageResource((Integer) cardList.get(position).get("msg_image"));
				holder.cardName.setText((CharSequence) cardList.get(position).get("title"));
				holder.detailText.setText((CharSequence) cardList.get(position).get("msg_detail"));
				

			}

			if (!isManage) {
				holder.checkBox.setVisibility(View.GONE);
			} else {
				// The id carries the row index to the listener, which reads it back with getId();
				// it is rewritten on every bind because recycled checkboxes move between rows.
				holder.checkBox.setId(position);
				// Clearing the listener first stops setChecked on a recycled checkbox from firing
				// the previous row's listener, which would overwrite that row's status and bump
				// changeCount.
				holder.checkBox.setOnCheckedChangeListener(null);
				holder.checkBox.setChecked(checkBoxStatus);
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								// checkBox的id即为其所在的position
								checkBoxesStatus.set(buttonView.getId(),
										isChecked);
								setChangeCount(changeCount + 1);
								MyMessageAdapter.this.notifyDataSetChanged();

							}
						});
			}

		} catch (Exception e) {
			// Any failure here, such as a bad cast or a missing key, is only printed, and the view
			// returned may be unbound or null.
			e.printStackTrace();
		}
		return convertView;
	}

   /**
    * Caches a row's child views so findViewById runs only when a row is first inflated.
    */
   public class Holder{
	   
		private ImageView  cardImage;// 卡片图片
		private TextView cardName;// 卡片名字
		private TextView timeText;//时间
		private TextView detailText;//卡片描述
		private CheckBox checkBox;//是否被check
		private LinearLayout timeLinear;//时间所在的线性布局
		private LinearLayout contentLinear;//卡片信息所在的线性布局
	   
   }
}
