/*
 * Binds saved notice entries from the base adapter's item list into rows that show a title, a date
 * and a selection checkbox. Each row is inflated once, and its views are cached in a
 * NoticeCollectHolder kept in the row's tag. The public selected list and the editMode flag shape
 * every bind. toggleSelection and setEditMode change them and refresh the list, and deleteItems
 * removes entries from the items list.
 */
package com.daldemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.adapter.base.BaseListAdapter;
import com.daldemex.model.NoticeCollect;
import com.daldemex.util.DateUtil;

import java.util.LinkedList;

public final class NoticeCollectAdapter extends BaseListAdapter {

    /**
     * Entries the user has picked, compared by equals through contains; toggleSelection adds an
     * entry only when it is absent.
     */
    public LinkedList selected = new LinkedList();
    private boolean editMode = false;
    private LayoutInflater inflater;

    public NoticeCollectAdapter(Context context) {

        super ();
        inflater = LayoutInflater.from (context);

    }

    @Override
    protected final View createItemView(int position, View convertView) {
       NoticeCollectHolder holder = null;
       // A null convertView means no row can be reused, so one is inflated and its child views are
       // looked up once; a reused row gets its holder back from the tag.
       if (convertView == null) {

           holder = new NoticeCollectHolder (this);
           convertView = inflater.inflate (R.layout.notice_info_list_item, null);
           holder.time = (TextView) convertView.findViewById (R.id.nf_time);
           holder.title = (TextView) convertView.findViewById (R.id.nf_title);
           holder.checkBox = (CheckBox)convertView.findViewById (R.id.checkbox);
           convertView.setTag (holder);

       }else {

           holder = (NoticeCollectHolder) convertView.getTag ();

       }

        NoticeCollect nc = (NoticeCollect) items.get (position);
        holder.title.setText (nc.getAnnouceTitle ());
        // The mark time goes in with a 12-hour source pattern and comes out as year-month-day, so
        // only the date part is shown.
        holder.time.setText(DateUtil.convertDateFormat (nc.getMarkTime (), "MMM dd,yyyy hh:mm:ss a", "yyyy-MM-dd"));
        // Visibility and icon are set on every bind, because a reused row still carries the
        // previous row's state.
        holder.checkBox.setVisibility (editMode ? View.VISIBLE : View.GONE);
        // The up icon marks a selected entry and the down icon an unselected one.
        holder.checkBox.setBackgroundResource (selected.contains (nc) ? R.drawable.icon_checkbox_up : R.drawable.icon_checkbox_down);

        return convertView;
    }


    // 0 removes the selected items, 1 removes all items
    public final void deleteItems(int type) {

        switch (type) {
            case 0:
                // removeAll drops every item equal to any entry in selected.
                items.removeAll (selected);
                break;
            case 1:
                items.clear ();
                break;
            default:
                break;

        }

        this.notifyDataSetChanged ();
    }

    public final void toggleSelection(NoticeCollect nc) {
        if (selected.contains (nc))
            selected.remove (nc);
        else
            selected.add (nc);
        notifyDataSetChanged ();
    }

    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
        this.notifyDataSetChanged ();
    }



}
