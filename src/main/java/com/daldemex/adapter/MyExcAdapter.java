/*
 * List adapter for the user's own exchanges, filling each row with company logo, name, exchange
 * period, serial number, exchange time and a status icon. Rows are recycled through a holder kept
 * in the view tag, and every bind overwrites each field.
 */
package com.daldemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.adapter.base.BaseListAdapter;
import com.daldemex.model.MyExc;
import com.daldemex.net.ImageLoader;
import com.daldemex.util.StringHelper;

public final class MyExcAdapter extends BaseListAdapter {

    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private Context context;

    public MyExcAdapter(Context context) {

        inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader(context);
        this.context = context;
    }

    @Override
    protected final View createItemView(int position, View convertView) {

        MyExcHolder holder = null;
        if (convertView == null) {
            holder = new MyExcHolder(this);
            convertView = inflater.inflate(R.layout.myexc_list_item, null);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.myexc_item_icon);
            holder.name = (TextView) convertView
                    .findViewById(R.id.myexc_item_name);
            holder.period = (TextView) convertView
                    .findViewById(R.id.myexc_item_period);
            holder.serialNo = (TextView) convertView
                    .findViewById(R.id.myexc_item_serialno);
            holder.changeTime = (TextView) convertView
                    .findViewById(R.id.myexc_item_change_time);
            holder.statusIcon = (ImageView) convertView
                    .findViewById(R.id.myexc_item_usable_status);

            convertView.setTag(holder);
        } else {
            holder = (MyExcHolder) convertView.getTag();
        }

        MyExc item = (MyExc) items.get(position);
        imageLoader.DisplayImage(item.getCompanyLogo(), holder.icon, false);
        holder.name.setText(item.getName());
        // The start and end values go into the period format string as the model returns them.
        holder.period.setText(StringHelper.formatString(context,
                R.string.exc_period, item.getChangeStart(), item.getChangeEnd()));
        holder.serialNo.setText(item.getSerNo());
        holder.changeTime.setText(StringHelper.formatString(context,
                R.string.exc_change_time, item.getChangeTime()));

        int usingPeriodStatus = item.getUsingPeriodStatus();
        // Only status 2 shows the icon. Setting GONE for every other value matters because a
        // recycled row may still show the icon from an earlier item.
        holder.statusIcon.setVisibility(usingPeriodStatus == 2 ? View.VISIBLE
                : View.GONE);

        return convertView;
    }

}
