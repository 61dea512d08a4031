/*
 * Shorter lottery list adapter whose rows show only name, validity period, points needed to join
 * and picture, with no status. It recycles rows the same way as the other list adapters, keeping
 * the holder in the view tag.
 */
package com.daldemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.adapter.base.BaseListAdapter;
import com.daldemex.model.Lottery;
import com.daldemex.net.ImageLoader;
import com.daldemex.util.DateUtil;
import com.daldemex.util.StringHelper;

public final class LotterySimpleAdapter extends BaseListAdapter {

    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private Context context;

    public LotterySimpleAdapter(Context context) {

        inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader(context);
        this.context = context;
    }

    @Override
    protected final View createItemView(int position, View convertView) {

        LotterySimpleHolder holder = null;
        if (convertView == null) {
            holder = new LotterySimpleHolder(this);
            // show_lottery_list_item must contain the four ids below; no status view is looked up.
            convertView = inflater
                    .inflate(R.layout.show_lottery_list_item, null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.item_name);
            holder.validityView = (TextView) convertView
                    .findViewById(R.id.item_validity);
            holder.pointsView = (TextView) convertView
                    .findViewById(R.id.item_points);
            holder.picture = (ImageView) convertView
                    .findViewById(R.id.item_image);

            convertView.setTag(holder);
        } else {
            holder = (LotterySimpleHolder) convertView.getTag();
        }

        Lottery item = (Lottery) items.get(position);
        holder.nameView.setText(item.getName());
        // Each bound is converted from the month-name pattern with time and AM/PM to
        // year/month/day before formatting.
        holder.validityView
                .setText(StringHelper.formatString(
                        context,
                        R.string.lottery_validity_format,
                        DateUtil.convertDateFormat(item.getValidFrom(),
                                "MMM dd,yyyy HH:mm:ss a", "yyyy/MM/dd"),
                        DateUtil.convertDateFormat(item.getValidEnd(),
                                "MMM dd,yyyy HH:mm:ss a", "yyyy/MM/dd")));
        holder.pointsView.setText(StringHelper.formatString(context,
                R.string.usepointstojoin, item.getPoints()));

        // The picture is requested on every bind, including for recycled rows, so each row asks
        // for its current item's image.
        imageLoader.DisplayImage(item.getPicUrl(), holder.picture, false);

        return convertView;
    }

}
