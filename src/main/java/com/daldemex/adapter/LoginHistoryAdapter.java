/*
 * List adapter for login history entries that keeps them sorted newest first and lets one row at a
 * time expand to show its details line. toggleSelection records the expanded position and calls
 * notifyDataSetChanged, which sorts the items before the list redraws, so the stored position
 * refers to the sorted order.
 */
package com.daldemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.adapter.base.BaseListAdapter;
import com.daldemex.model.LoginHistory;
import com.daldemex.net.ImageLoader;
import com.daldemex.util.DateUtil;

import java.util.Collections;

public final class LoginHistoryAdapter extends BaseListAdapter {

    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * -1 means no row is expanded.
     */
    private int selectedPosition = -1;

    public LoginHistoryAdapter(Context context) {

        inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader(context);

    }

    @Override
    protected final View createItemView(int position, View convertView) {

        LoginHistoryHolder holder = null;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.loginhistory_list_item,
                    null);

            holder = new LoginHistoryHolder(this);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.login_history_item_company_icon);
            holder.companyName = (TextView) convertView
                    .findViewById(R.id.login_history_item_company_name);
            holder.loginTime = (TextView) convertView
                    .findViewById(R.id.login_history_item_login_time);
            holder.details = (TextView) convertView
                    .findViewById(R.id.login_history_item_details);

            convertView.setTag(holder);
        } else {
            holder = (LoginHistoryHolder) convertView.getTag();
        }

        LoginHistory item = (LoginHistory) items.get(position);
        holder.companyName.setText(item.getCompanyName());
        holder.loginTime
                .setText(DateUtil.formatTime(item.getLoginTime(), "yyyy-MM-dd HH:mm:ss"));
        // Builds the detail sentence from the browser's OS and user agent, then the confirming
        // client's platform, OS type and OS version, in that order.
        holder.details.setText(String.format(
                "使用%s系统%s浏览器登陆,用%s %s %s确认登录", item.getUserOS(),
                item.getUserAgent(), item.getClientPlatform(),
                item.getClientOSType(), item.getClientOSVersion()));

        // Both branches are needed because a recycled row may come from the previously expanded
        // position.
        if (position == selectedPosition)
            holder.details.setVisibility(View.VISIBLE);
        else
            holder.details.setVisibility(View.GONE);

        imageLoader.DisplayImage(item.getCompanyIcon(), holder.icon, false);

        return convertView;
    }

    public final void toggleSelection(int position) {

        // Tapping the expanded row again collapses it, and tapping another row moves the expansion
        // there. Example: with 2 selected, toggling 2 gives -1 and toggling 5 gives 5.
        if (selectedPosition == position)
            selectedPosition = -1;
        else
            selectedPosition = position;

        this.notifyDataSetChanged();
    }

    @Override
    public final void notifyDataSetChanged() {

        // Sorting on every refresh also puts newly added items in order.
        Collections.sort(items, new LoginHistoryComparator(this));
        super.notifyDataSetChanged();
    }
}
