package com.valrobex.dodo.views.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One-column text list for a DropDownMenu popup; the checked row is highlighted.
 */
public class ListDropDownAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;
    public int checkItemPosition = 0;

    public ListDropDownAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = (TextView) convertView;
        if (text == null) {
            text = new TextView(context);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            text.setPadding(padding * 2, padding, padding * 2, padding);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        text.setText(list.get(position));
        if (checkItemPosition == position) {
            text.setTextColor(DropDownMenu.TEXT_SELECTED_COLOR);
            text.setBackgroundColor(DropDownMenu.CHECKED_BACKGROUND_COLOR);
        } else {
            text.setTextColor(DropDownMenu.TEXT_UNSELECTED_COLOR);
            text.setBackgroundColor(Color.WHITE);
        }
        return text;
    }
}
