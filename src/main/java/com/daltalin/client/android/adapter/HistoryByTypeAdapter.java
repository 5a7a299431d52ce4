/*
 * Supplies the left-hand list of record type labels, one row per label string, with an icon chosen
 * from the label and a highlight on one selected row. The selected position lives in the adapter;
 * callers set it through setSelectedPosition and getView compares each row against it. Each call
 * inflates a fresh row, so no background or visibility state carries over between positions.
 */
package com.daltalin.client.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltalin.client.android.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryByTypeAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<String> cardList = new ArrayList<String>();
    /**
     * Defaults to 0, so the first label is highlighted before any selection is made.
     */
    private int selectedPosition = 0;

    public HistoryByTypeAdapter(Context context, List<String> cardList) {
        super();
        this.context = context;
        this.cardList = cardList;
        inflater = LayoutInflater.from(context);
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
     * Returns the position last stored by setSelectedPosition, or 0 if none was stored.
     */
    public int getPostion() {
        return selectedPosition;
    }

    /**
     * Only stores the index; rows show the new highlight the next time the list rebuilds them,
     * such as after notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated every time, so unselected rows need no
        // reset of the background set below.
        Holder holder = new Holder();
        convertView = inflater.inflate(R.layout.fav_bytype_left, null);
        holder.cardImage = (ImageView) convertView.findViewById(R.id.card_image);
        holder.cardName = (TextView) convertView.findViewById(R.id.cardName_textView);
        holder.line=(LinearLayout) convertView.findViewById(R.id.linear_left_line);
        if(selectedPosition == position){
               convertView.setBackgroundResource(R.color.fav_sametype);
          }
        // The divider is hidden only under the last label; with three labels, positions 0 and 1
        // show it and position 2 does not.
        if (cardList.size() == position + 1) {   
            holder.line.setVisibility(View.GONE); 
          }else{
              holder.line.setVisibility(View.VISIBLE);
          }
        String name = cardList.get(position);
        // Labels not matched below get the plain-text icon.
        if (name.equals("名片")) {
            holder.cardImage.setImageResource(R.drawable.card_history_left);
        } else if (name.equals("电话")) {
            holder.cardImage.setImageResource(R.drawable.phone_history_left);
        } else if (name.equals("邮箱")) {
            holder.cardImage.setImageResource(R.drawable.email_history_left);
        } else if (name.equals("网址")) {
            holder.cardImage.setImageResource(R.drawable.net_history_left);
        } else if (name.equals("短信")) {
            holder.cardImage.setImageResource(R.drawable.message_history_left);
        } else if (name.equals("火车票")) {
            holder.cardImage.setImageResource(R.drawable.train_history_left);
        } else if (name.equals("日程")) {
            holder.cardImage.setImageResource(R.drawable.schedule_history_image_left);
        } else if (name.equals("商品")) {
            holder.cardImage.setImageResource(R.drawable.product_history_left);
        } else if (name.equals("书籍")) {
            holder.cardImage.setImageResource(R.drawable.book_history_left);
        } else if (name.equals("位置")) {
            holder.cardImage.setImageResource(R.drawable.position_history_left);
        } else if (name.equals("应用")) {
            holder.cardImage.setImageResource(R.drawable.app_history_left);
        } else if (name.equals("WIFI")) {
            holder.cardImage.setImageResource(R.drawable.wifi_history_left);
        }else if (name.equals("杂志")) {
            holder.cardImage.setImageResource(R.drawable.magazine_history_left);
        }else if (name.equals("活动")) {
            holder.cardImage.setImageResource(R.drawable.huodong_history_left);
        }else if (name.equals("下载")) {
            holder.cardImage.setImageResource(R.drawable.download_history_left);
        }else if (name.equals("溯源")) {
            holder.cardImage.setImageResource(R.drawable.suyuan_history_left);
        }else if (name.equals("发票")) {
            holder.cardImage.setImageResource(R.drawable.invoice_history_left);
        }else if (name.equals("合作")) {
        holder.cardImage.setImageResource(R.drawable.cooperation_history_left);
    }else {
            holder.cardImage.setImageResource(R.drawable.text_history_left);
        }
        // The label string itself is the row text.
        holder.cardName.setText(name);
        return convertView;
    }

    public class Holder {
        private ImageView cardImage;
        private TextView cardName;
        private LinearLayout line;
    }
}
