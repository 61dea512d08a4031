/*
 * Expandable list adapter whose groups are Notice objects, each with a title, company icon, unread
 * count and a list of NoticeInfo children. addNotices brings groups in and clear drops them, and
 * each change calls notifyDataSetChanged so the list redraws. markAsRead lowers a group's unread
 * count, which getGroupView shows as a badge that is hidden at zero. Group and child rows use
 * different layouts but share NoticeHolder, and each fills only its own fields.
 */
package com.daldemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.model.Notice;
import com.daldemex.model.NoticeInfo;
import com.daldemex.net.ImageLoader;
import com.daldemex.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public final class NoticeAdapter extends BaseExpandableListAdapter {

    /**
     * Starts empty, so the group count is zero until notices are added.
     */
    private List notices = new ArrayList();
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    public NoticeAdapter() {
    }

    public NoticeAdapter(Context context) {

        inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader(context);
    }

    public final void clear() {

        notices.clear();
        notifyDataSetChanged();
    }

    public final void markAsRead(int groupPosition) {

        Notice group = (Notice) notices.get(groupPosition);
        // Lowers the count by one per call; the badge disappears once the count reaches zero.
        group.setNoRead(group.getNoRead() - 1);
        notifyDataSetChanged();
    }

    public final void addNotices(List list) {

        // A null list is ignored and does not trigger a redraw.
        if (list != null) {

            notices.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Indexes into that group's own child list, so both positions must be in range.
     */
    public final Object getChild(int groupPosition, int childPosition) {
        return ((Notice) notices.get(groupPosition)).getNotices().get(
                childPosition);
    }

    /**
     * Every id is 0 and hasStableIds returns false, so the list does not rely on ids to track rows
     * across changes.
     */
    public final long getChildId(int groupPosition, int childPosition) {
        return 0L;
    }

    public final View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {

        NoticeHolder holder = null;
        if (convertView == null) {
            holder = new NoticeHolder(this);
            convertView = inflater.inflate(R.layout.notice_child_item, null);

            holder.createTime = (TextView) convertView
                    .findViewById(R.id.notice_item_createtime);
            holder.childTitle = (TextView) convertView
                    .findViewById(R.id.notice_item_title);

            convertView.setTag(holder);
        } else {
            holder = (NoticeHolder) convertView.getTag();
        }

        NoticeInfo child = (NoticeInfo) ((Notice) notices.get(groupPosition))
                .getNotices().get(childPosition);

        holder.childTitle.setText(child.getTitle());
        // Parses the 12-hour pattern with AM/PM and shows only year-month-day.
        holder.createTime.setText(DateUtil.convertDateFormat(child.getCreateTime(),"MMM dd,yyyy hh:mm:ss a","yyyy-MM-dd"));

        return convertView;
    }

    public final int getChildrenCount(int groupPosition) {
        return ((Notice) notices.get(groupPosition)).getNotices().size();
    }

    public final Object getGroup(int groupPosition) {
        return notices.get(groupPosition);
    }

    public final int getGroupCount() {
        return notices.size();
    }

    public final long getGroupId(int groupPosition) {
        return 0L;
    }

    public final View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {

        NoticeHolder holder = null;
        if (convertView == null) {
            holder = new NoticeHolder(this);
            convertView = inflater.inflate(R.layout.notice_group_item, null);
            holder.groupTitle = (TextView) convertView
                    .findViewById(R.id.notice_item_company);
            holder.companyIcon = (ImageView) convertView
                    .findViewById(R.id.notice_item_logo);
            holder.unreadCount = (TextView) convertView
                    .findViewById(R.id.notice_item_reader_count);

            convertView.setTag(holder);
        } else {
            holder = (NoticeHolder) convertView.getTag();
        }

        Notice group = (Notice) notices.get(groupPosition);
        imageLoader.DisplayImage(group.getCompanyIcon(), holder.companyIcon,
                false);

        // A count of zero hides the badge. The text is still set every time, so a visible badge
        // always shows the current number.
        holder.unreadCount.setVisibility(group.getNoRead() == 0 ? View.GONE
                : View.VISIBLE);
        holder.unreadCount.setText(String.valueOf(group.getNoRead()));
        holder.groupTitle.setText(group.getTitle());

        return convertView;
    }

    public final boolean hasStableIds() {
        return false;
    }

    /**
     * Returning true lets child row clicks reach the list's child click listener.
     */
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
