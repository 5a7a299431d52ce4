/*
 * Lists the history records of a single type, each row showing a type icon, the type label, the
 * record's name or value and, in manage mode, a checkbox. The constructor fills a map of tick
 * states keyed by record id. getView reads that map when binding a row and updates it from the
 * checkbox listener, and callers read the selection back through getCheckBoxesStatus. Rows are
 * recycled through a Holder kept in the view's tag, so each bind sets the divider, icon, text
 * visibility and checkbox state afresh.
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
import com.daltalin.client.android.database.HistoryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistorySameTypeAdapter extends BaseAdapter {
    /**
     * Every element is read as a record; unlike the time-grouped list there are no header rows
     * here.
     */
    private List<? extends HistoryBean> cardList = new ArrayList<HistoryBean>();
    private Context context;
    /**
     * Set once from isShowManage; nothing changes it later.
     */
    private boolean isManage;
    /**
     * Tick state per record id; starts false for each non-null record, and records sharing an id
     * share one entry.
     */
    private Map<Integer, Boolean> checkBoxesStatus;

    public HistorySameTypeAdapter(Context context, List<? extends HistoryBean> cardList,
            boolean isShowManage) {
        super();
        this.context = context;
        this.cardList = cardList;
        isManage = isShowManage;
        checkBoxesStatus = new HashMap<Integer, Boolean>();
        for (int i = 0; i < this.cardList.size(); i++) {
            HistoryBean bean = this.cardList.get(i);
            if (bean != null) {
                checkBoxesStatus.put(bean.getId(), false);
            }
        }
    }

    public int getCount() {
        return cardList.size();
    }

    public Object getItem(int position) {
        return cardList.get(position);
    }

    /**
     * Position serves as the id.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the live map, so ticks made later are visible through the same reference.
     */
    public Map<Integer, Boolean> getCheckBoxesStatus() {
        return checkBoxesStatus;
    }

    /**
     * Binds one record: sets the divider, picks an icon and text layout from the type label, and
     * in manage mode restores the checkbox from the map and wires it to update the map.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        HistoryBean bean = cardList.get(position);
        final HistoryBean historyBean = bean;
        Holder holder;
        // Child views are looked up only when a new row is inflated; recycled rows reuse the
        // Holder stored in their tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.fav_bytype_right, null);
            holder.cardImage = (ImageView) convertView
                    .findViewById(R.id.msg_image);
            holder.cardName = (TextView) convertView
                    .findViewById(R.id.msg_title);
            holder.detailName = (TextView) convertView
                    .findViewById(R.id.msg_name);
            holder.detailText = (TextView) convertView
                    .findViewById(R.id.msg_detail);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.msg_check_box);
            holder.line=(LinearLayout) convertView.findViewById(R.id.linear_right_line);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Hides the divider under the final row only, e.g. with 4 records position 3 has none;
        // both branches set it because a recycled view may carry the other state.
        if (cardList.size() == position + 1) {   
            holder.line.setVisibility(View.GONE); 
          }else{
              holder.line.setVisibility(View.VISIBLE);
          }
        // The type label drives both the icon and the text layout; labels not listed get the
        // plain-text icon.
        String name = bean.getCodeTypeCH();
        if (name.equals("名片")) {
            holder.cardImage.setImageResource(R.drawable.card_right);
        } else if (name.equals("电话")) {
            holder.cardImage.setImageResource(R.drawable.tel_right);
        } else if (name.equals("邮箱")) {
            holder.cardImage.setImageResource(R.drawable.email_right);
        } else if (name.equals("网址")) {
            holder.cardImage.setImageResource(R.drawable.net_right);
        } else if (name.equals("短信")) {
            holder.cardImage.setImageResource(R.drawable.message_right);
        } else if (name.equals("火车票")) {
            holder.cardImage.setImageResource(R.drawable.ticket_right);
        } else if (name.equals("日程")) {
            holder.cardImage.setImageResource(R.drawable.schedule_right);
        } else if (name.equals("商品")) {
            holder.cardImage.setImageResource(R.drawable.product_right);
        } else if (name.equals("书籍")) {
            holder.cardImage.setImageResource(R.drawable.book_right);
        } else if (name.equals("位置")) {
            holder.cardImage.setImageResource(R.drawable.position_right);
        } else if (name.equals("应用")) {
            holder.cardImage.setImageResource(R.drawable.application_right);
        } else if (name.equals("WIFI")) {
            holder.cardImage.setImageResource(R.drawable.wifi_right);
        }else if (name.equals("杂志")) {
            holder.cardImage.setImageResource(R.drawable.magazine_right);
        }else if (name.equals("活动")) {
            holder.cardImage.setImageResource(R.drawable.huodong_right);
        }else if (name.equals("下载")) {
            holder.cardImage.setImageResource(R.drawable.download_right);
        }else if (name.equals("溯源")) {
            holder.cardImage.setImageResource(R.drawable.suyuan_right);
        }
        else if (name.equals("发票")) {
            holder.cardImage.setImageResource(R.drawable.invoice_right);
        }
        else if (name.equals("合作")) {
        holder.cardImage.setImageResource(R.drawable.cooperation_right);
    }
        else {
            holder.cardImage.setImageResource(R.drawable.text_right);
        }
        String value = historyBean.getName();
        // For 名片 records the name is split on commas: "A,B" puts A in detailName and B in
        // detailText, a name without a comma hides detailName and shows the whole name, and parts
        // after the second are not shown.
        if (name.equals("名片")) {
            String[] arrayStr = value.split(",");
            if (arrayStr.length > 1) {
                holder.detailName.setVisibility(View.VISIBLE);
                holder.detailName.setText(arrayStr[0]);
                holder.detailText.setText(arrayStr[1]);
            } else {
                holder.detailName.setVisibility(View.GONE);
                holder.detailText.setText(arrayStr[0]);
            }
            holder.cardName.setText(name);
        } else {
            // Other types hide detailName and show the name, or the raw value when the name is
            // null or empty.
            holder.detailName.setVisibility(View.GONE);
            holder.cardName.setText(name);
            if (value != null && !"".equals(value)) {
                holder.detailText.setText(value);
            } else {
                holder.detailText.setText(historyBean.getValue());
            }
        }
        if (isManage == false) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            // Storing the record id as the checkbox's view id lets the listener key the map by
            // buttonView.getId().
            holder.checkBox.setId(historyBean.getId());
            holder.checkBox.setChecked(checkBoxesStatus.get(bean.getId()));
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        public void onCheckedChanged(
                                CompoundButton buttonView, boolean isChecked) {
                            checkBoxesStatus.put(buttonView.getId(), isChecked);
                            // Rebuilds the visible rows so their checkboxes reflect the updated
                            // map.
                            notifyDataSetChanged();
                        }
                    });
        }
        return convertView;
    }

    /**
     * Caches the child views of one row; attached as the row's tag for reuse.
     */
    public class Holder {
        private ImageView cardImage;
        private TextView cardName;
        private TextView detailText;
        private TextView detailName;
        private CheckBox checkBox;
        private LinearLayout line;
        
    }
}
