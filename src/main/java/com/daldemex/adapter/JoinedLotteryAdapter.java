/*
 * List adapter for lotteries the user has joined, filling each row with name, validity period,
 * points used to join, join count, status and picture. A holder kept in each row's tag lets
 * recycled rows skip the view lookups, and each bind overwrites every field from the item at that
 * position.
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

public final class JoinedLotteryAdapter extends BaseListAdapter {

    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private Context context;

    public JoinedLotteryAdapter(Context context) {

        inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader(context);
        this.context = context;
    }

    @Override
    protected final View createItemView(int position, View convertView) {

        JoinedLotteryHolder holder = null;
        if (convertView == null) {
            holder = new JoinedLotteryHolder(this);
            convertView = inflater
                    .inflate(R.layout.joined_lottery_list_item, null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.item_name);
            holder.validityView = (TextView) convertView
                    .findViewById(R.id.item_validity);
            holder.pointsView = (TextView) convertView
                    .findViewById(R.id.item_points);
            holder.picture = (ImageView) convertView
                    .findViewById(R.id.item_image);
            holder.statusView = (TextView) convertView
                    .findViewById(R.id.item_status);
            // This field is extra compared with the plain lottery row, so joined_lottery_list_item
            // must contain item_join_times.
            holder.joinTimesView = (TextView) convertView
                    .findViewById(R.id.item_join_times);

            convertView.setTag(holder);
        } else {
            // The cast holds because every row inflated above gets its holder tag before it is
            // returned.
            holder = (JoinedLotteryHolder) convertView.getTag();
        }

        Lottery item = (Lottery) items.get(position);
        holder.nameView.setText(item.getName());
        // Each bound is parsed with the month-name pattern that carries day, year, time and an
        // AM/PM marker, then reformatted as year/month/day, so only the date part reaches the
        // screen.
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
        holder.joinTimesView.setText(StringHelper.formatString(context,
                R.string.join_count, item.getJoinTimes()));
        // Code 1 shows the started text here. Codes 0, 2 and unknown values map as in the other
        // lottery adapters, and the default branch keeps a recycled row from showing an old
        // status.
        switch (item.getCurrentStatus()) {
        case 0:
            holder.statusView.setText(R.string.status_event_not_start);
            break;
        case 1:
            holder.statusView.setText(R.string.status_event_starting);
            break;
        case 2:
            holder.statusView.setText(R.string.status_event_ended);
            break;
        default:
            holder.statusView.setText(R.string.uncleared);
        }

        imageLoader.DisplayImage(item.getPicUrl(), holder.picture, false);

        return convertView;
    }

}
