/*
 * List adapter for exchange items that fills one row per item with its name, validity period,
 * points needed, status text and picture. Rows are recycled through a holder stored in each view's
 * tag, so the view lookups happen only when a row is first inflated.
 */
package com.daldemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.adapter.base.BaseListAdapter;
import com.daldemex.model.IntExc;
import com.daldemex.net.ImageLoader;
import com.daldemex.util.StringHelper;

public final class IntExcAdapter extends BaseListAdapter {

    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private Context context;

    public IntExcAdapter(Context context) {

        inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader(context);
        this.context = context;
    }

    @Override
    protected final View createItemView(int position, View convertView) {

        IntExcHolder holder = null;
        if (convertView == null) {
            holder = new IntExcHolder(this);
            // Uses the lottery row layout, so every id looked up below must exist in that layout.
            convertView = inflater.inflate(R.layout.lottery_list_item, null);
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

            convertView.setTag(holder);
        } else {
            // The cast holds because every row this adapter inflates gets its holder tag above.
            holder = (IntExcHolder) convertView.getTag();
        }

        IntExc item = (IntExc) items.get(position);
        holder.nameView.setText(item.getName());
        // The valid-from and valid-end values go into the format string as the model returns them,
        // with no date conversion.
        holder.validityView.setText(StringHelper.formatString(context,
                R.string.lottery_validity_format, item.getValidFrom(),
                item.getValidEnd()));
        holder.pointsView.setText(StringHelper.formatString(context,
                R.string.points_to_exchange, item.getPoints()));
        // Codes 0, 1 and 2 show not started, available and ended; any other value shows the
        // uncleared text. Because every branch writes the field, a recycled row never keeps its
        // old status.
        switch (item.getCurrentStatus()) {
        case 0:
            holder.statusView.setText(R.string.status_event_not_start);
            break;
        case 1:
            holder.statusView.setText(R.string.status_endorsted_available);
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
