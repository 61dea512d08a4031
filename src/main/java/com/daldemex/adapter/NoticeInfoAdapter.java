/*
 * Binds notice entries from the base adapter's items into rows that show a title, a date and a
 * read-state icon. Each row's views are cached in a NoticeInfoHolder stored in the view tag. The
 * icon follows the entry's svl id. markRead changes that id and refreshes the list, so the row
 * redraws with the read icon.
 */
package com.daldemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.adapter.base.BaseListAdapter;
import com.daldemex.model.NoticeInfo;
import com.daldemex.util.DateUtil;

public final class NoticeInfoAdapter extends BaseListAdapter {

    private LayoutInflater inflater;

    public NoticeInfoAdapter(Context context) {
      super();
      inflater = LayoutInflater.from (context);

    }

    @Override
    protected final View createItemView(int position, View convertView) {
        NoticeInfoHolder holder = null;

        if (convertView == null) {

            holder = new NoticeInfoHolder (this);
            convertView = inflater.inflate (R.layout.notice_info_list_item, null);
            holder.time = (TextView) convertView.findViewById (R.id.nf_time);
            holder.title = (TextView) convertView.findViewById (R.id.nf_title);
            holder.icon = (ImageView) convertView.findViewById (R.id.nf_icon);
            convertView.setTag (holder);

         } else {
           holder = (NoticeInfoHolder) convertView.getTag ();

         }

        NoticeInfo info = (NoticeInfo) items.get (position);
        holder.title.setText (info.getTitle ());
        // An svl id of 0 shows the unread icon and any other value shows the read one, so once
        // markRead sets it to 1 the row appears read.
        holder.icon.setImageResource (info.getSvlId ()== 0 ? R.drawable.icon_notice_unread : R.drawable.icon_notice_read);
        holder.time.setText (DateUtil.convertDateFormat (info.getCreateTime (), "MMM dd,yyyy hh:mm:ss a", "yyyy-MM-dd"));

        return convertView;
    }


    public final void markRead(int position) {

        // position indexes the items list directly, so it must lie within its bounds.
        NoticeInfo noticeinfo = (NoticeInfo) items.get (position);
        noticeinfo.setSvlId (1);
        notifyDataSetChanged ();

    }



}
