/*
 * Feeds a list of history entries grouped by time. Each item is either a date header row or a
 * content row showing one stored history record. The constructor seeds a map of tick states keyed
 * by record id. In manage mode getView reads and updates that map, and callers read it back
 * through getCheckBoxesStatus to learn which records are ticked. Three caller-supplied position
 * lists choose the rounded background of each content row, so they must match positions in
 * cardList. Row views are recycled through a Holder kept as the view's tag.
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
import com.daltalin.client.android.database.HistoryAdapterBean;
import com.daltalin.client.android.database.HistoryBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryByTimeAdapter extends BaseAdapter {
    /**
     * Rows in display order; an element is either a header row (flag 1, showing getDate) or a
     * content row whose getBean() supplies the record.
     */
    private List<? extends HistoryAdapterBean> cardList = new ArrayList<HistoryAdapterBean>();
    private Context context;
    /**
     * Fixed at construction with no setter; when false every checkbox is hidden and no row ever
     * changes the status map.
     */
    private boolean isManage;
    /**
     * Selection keyed by HistoryBean id rather than list position, so a tick stays with its record
     * when row views are recycled.
     */
    private Map<Integer, Boolean> checkBoxesStatus;
    /**
     * Renders only hours, minutes and seconds of a record's timestamp; the date text for a group
     * comes from the header rows.
     */
    private SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
    /**
     * Hold positions, not ids, of content rows that get the top, bottom and single-row
     * backgrounds; see the precedence in getView.
     */
    private List<Integer> headerBgList;
    private List<Integer> footerBgList;
    private List<Integer> onlyOneList;

    public HistoryByTimeAdapter(Context context,
            List<? extends HistoryAdapterBean> cardList, boolean isManage,
            List<Integer> headerBgList, List<Integer> footerBgList,
            List<Integer> onlyOneList) {
        super();
        this.context = context;
        this.cardList = cardList;
        this.isManage = isManage;
        this.headerBgList = headerBgList;
        this.footerBgList = footerBgList;
        this.onlyOneList = onlyOneList;
        // Every record starts unticked; items whose getBean() is null, such as header rows, get no
        // entry, and records sharing an id share one entry.
        checkBoxesStatus = new HashMap<Integer, Boolean>();
        for (int i = 0; i < this.cardList.size(); i++) {
            HistoryBean bean = this.cardList.get(i).getBean();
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
     * Position doubles as the id, so an id names a different item once cardList changes.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the live map, not a snapshot, so ticks made after this call are visible; keys mapped
     * to true are the selected record ids.
     */
    public Map<Integer, Boolean> getCheckBoxesStatus() {
        return checkBoxesStatus;
    }

    /**
     * Binds one row: a header row shows only the date strip, a content row gets a background from
     * the position lists, an icon and text from the record's type label, its time, and a checkbox
     * in manage mode.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final HistoryAdapterBean bean = cardList.get(position);
        Holder holder;
        // Child views are looked up only for a freshly inflated row; a recycled row reuses the
        // Holder from its tag, so each branch below must reset every visibility and text it relies
        // on.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.fav_bytime_model, null);
            holder.cardImage = (ImageView) convertView
                    .findViewById(R.id.msg_image);
            holder.detailName = (TextView) convertView
                    .findViewById(R.id.msg_name);
            holder.timeText = (TextView) convertView
                    .findViewById(R.id.timeTextView);
            holder.detailText = (TextView) convertView
                    .findViewById(R.id.msg_detail);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.msg_check_box);
            holder.detailTime = (TextView) convertView
                    .findViewById(R.id.msg_time);
            holder.timeLinear = (LinearLayout) convertView
                    .findViewById(R.id.time_linearLayout);
            holder.contentLinear = (LinearLayout) convertView
                    .findViewById(R.id.content_linearLayout);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Flag 1 marks a date header row: the time strip is shown, the content strip hidden, and
        // the bean is not read, since header rows may carry none.
        if (Integer.valueOf(cardList.get(position).getFlag()) == 1) {
            holder.timeLinear.setBackgroundResource(R.drawable.fav_time_bg_selector);
            holder.timeLinear.setVisibility(View.VISIBLE);
            holder.contentLinear.setVisibility(View.GONE);
            holder.timeText.setText(cardList.get(position).getDate());
        } else {
            holder.contentLinear.setVisibility(View.VISIBLE);
            holder.timeLinear.setVisibility(View.GONE);
            // Backgrounds are applied in turn and the last match wins: center, header, footer,
            // last list position, then only-one. A position in both headerBgList and footerBgList
            // ends with the bottom background; one also in onlyOneList ends with the only-one
            // background.
            holder.contentLinear
                    .setBackgroundResource(R.drawable.listitem_center_bg_selector);
            if (headerBgList.contains(position)) {
                holder.contentLinear
                        .setBackgroundResource(R.drawable.listitem_header_bg_selector);
            }
            if (footerBgList.contains(position)) {
                holder.contentLinear
                        .setBackgroundResource(R.drawable.listitem_bottom_bg_selector);
            }
            // The final row of the whole list gets at least the bottom background even when
            // footerBgList omits it.
            if (position == cardList.size() - 1) {
                holder.contentLinear
                        .setBackgroundResource(R.drawable.listitem_bottom_bg_selector);
            }
            if (onlyOneList.contains(position)) {
                holder.contentLinear
                        .setBackgroundResource(R.drawable.listitem_onlyone_bg_selector);
            }
            HistoryBean historyBean = cardList.get(position).getBean();
            // The type label chooses the icon; any label not listed below falls back to the
            // plain-text icon.
            String name = historyBean.getCodeTypeCH();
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
            } else if (name.equals("杂志")) {
                holder.cardImage.setImageResource(R.drawable.magazine_right);
            } else if (name.equals("活动")) {
                holder.cardImage.setImageResource(R.drawable.huodong_right);
            } else if (name.equals("下载")) {
                holder.cardImage.setImageResource(R.drawable.download_right);
            } else if (name.equals("溯源")) {
                holder.cardImage.setImageResource(R.drawable.suyuan_right);
            } else if (name.equals("发票")) {
                holder.cardImage.setImageResource(R.drawable.invoice_right);
            } else if (name.equals("合作")) {
                holder.cardImage.setImageResource(R.drawable.cooperation_right);
            } else {
                holder.cardImage.setImageResource(R.drawable.text_right);
            }
            String value = historyBean.getName();
            // For the 名片 label the name holds comma-separated parts and the detail gets two lines:
            // "A,B" shows A in detailName and B in detailText, "A" hides detailName and shows A,
            // and parts after the second are not shown.
            if (name.equals("名片")) {
                holder.detailText.setMaxLines(2);
                String[] arrayStr = value.split(",");
                if (arrayStr.length > 1) {
                    holder.detailName.setVisibility(View.VISIBLE);
                    holder.detailName.setText(arrayStr[0]);
                    holder.detailText.setText(arrayStr[1]);
                } else {
                    holder.detailName.setVisibility(View.GONE);
                    holder.detailText.setText(arrayStr[0]);
                }
            } else {
                // Every other type uses a single detail line and shows the name, falling back to
                // the raw value when the name is null or empty.
                holder.detailText.setMaxLines(1);
                holder.detailName.setVisibility(View.GONE);
                if (value != null && !"".equals(value)) {
                    holder.detailText.setText(value);
                } else {
                    holder.detailText.setText(historyBean.getValue());
                }
            }
            if (isManage == false) {
                holder.checkBox.setVisibility(View.GONE);
            } else {
                // Setting the checkbox's view id to the record id lets the listener key the map by
                // buttonView.getId() without capturing the row position.
                holder.checkBox.setId(historyBean.getId());
                holder.checkBox.setChecked(checkBoxesStatus.get(bean.getBean().getId()));
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            public void onCheckedChanged(
                                    CompoundButton buttonView, boolean isChecked) {
                                checkBoxesStatus.put(buttonView.getId(),
                                        isChecked);
                                // Redraws the list so every visible row re-reads its tick from the
                                // map.
                                notifyDataSetChanged();
                            }

                        });
            }
            // The timestamp is passed to Date, which reads it as milliseconds since the epoch,
            // then formatted as HH:mm:ss.
            holder.detailTime.setText(format
                    .format(new Date(historyBean.getTime())));
        }
        return convertView;
    }

    /**
     * Caches the child views of one inflated row; attached as that row's tag so recycled rows skip
     * findViewById.
     */
    public class Holder {
        private ImageView cardImage;
        private TextView detailName;
        private TextView timeText;
        private TextView detailText;
        private TextView detailTime;
        private CheckBox checkBox;
        private LinearLayout timeLinear;
        private LinearLayout contentLinear;
    }
}
