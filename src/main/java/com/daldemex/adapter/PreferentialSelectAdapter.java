/*
 * Binds preferential offers into selectable list cells and keeps a multi-selection over them. Each
 * row's views are cached in a PreferentialSelectHolder in the row's tag. selectMode decides
 * whether the checkbox appears, and the public selected list decides its icon. toggleSelection and
 * setSelectMode update that state and refresh the list. deleteItems removes items and then empties
 * the selection, and any removal through removeItems also leaves select mode.
 */
package com.daldemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.adapter.base.BaseListAdapter;
import com.daldemex.model.Preferential;
import com.daldemex.net.ImageLoader;
import com.daldemex.util.DateUtil;
import com.daldemex.util.StringHelper;

import java.util.LinkedList;
import java.util.List;

public final class PreferentialSelectAdapter extends BaseListAdapter {

    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Picked offers, compared by equals; toggleSelection adds an offer only when it is absent, and
     * deleteItems empties the list.
     */
    public LinkedList selected = new LinkedList();
    private boolean selectMode = false;
    private Context context;

    public PreferentialSelectAdapter () {
        super ();
    }

    public PreferentialSelectAdapter(Context context) {
        super ();
        this.context = context;
        inflater = LayoutInflater.from (context);
        imageLoader = new ImageLoader (context);

    }

    @Override
    protected final View createItemView(int position, View convertView) {
        PreferentialSelectHolder holder = null;

        if (convertView == null) {

            holder = new PreferentialSelectHolder (this);
            convertView = inflater.inflate (R.layout.preferential_select_list_cell, null);
            holder.typeText = (TextView) convertView.findViewById (R.id.pref_type_text);
            holder.nameText = (TextView) convertView.findViewById (R.id.pref_name_text);
            holder.validityText = (TextView) convertView.findViewById (R.id.pref_validity_text);
            holder.companyLogo = (ImageView) convertView.findViewById (R.id.pref_company_logo);
            holder.picture = (ImageView) convertView.findViewById (R.id.pref_picture);
            holder.favsText = (TextView) convertView.findViewById (R.id.pref_favs_count_text);
            holder.visitsText = (TextView) convertView.findViewById (R.id.pref_visits_count_text);
            holder.sharesText = (TextView) convertView.findViewById (R.id.pref_shares_count_text);
            holder.checkBox = (CheckBox) convertView.findViewById (R.id.pref_checkbox);
            holder.thumbnail = (ImageView) convertView.findViewById (R.id.pref_shared_image);
            convertView.setTag (holder);

        } else {
            holder = (PreferentialSelectHolder) convertView.getTag ();

        }

        // Hidden first on each bind, so a row reused from select mode does not keep a visible
        // checkbox once the mode is off.
        holder.checkBox.setVisibility (View.GONE);

        Preferential pref = (Preferential) items.get (position);

        if (selectMode) {

            holder.checkBox.setVisibility (View.VISIBLE);
            // The up icon marks a selected offer and the down icon an unselected one.
            holder.checkBox.setBackgroundResource (selected.contains (pref) ? R.drawable.icon_checkbox_up : R.drawable.icon_checkbox_down);

        }
        holder.nameText.setText (pref.getName ());
        // Both validity dates are rewritten as year/month/day and filled into pref_validity_fmt.
        holder.validityText.setText (StringHelper.formatString (context, R.string.pref_validity_fmt, DateUtil.convertDateFormat (pref.getValidFrom (), "MMM dd,yyyy hh:mm:ss a", "yyyy/MM/dd"),
                DateUtil.convertDateFormat (pref.getValidEnd (), "MMM dd,yyyy hh:mm:ss a", "yyyy/MM/dd")));
        holder.typeText.setText (pref.getType ());
        holder.favsText.setText (" " + pref.getUserFavsCounts ());
        holder.visitsText.setText (" " + pref.getVisitCounts ());
        holder.sharesText.setText (" " + pref.getShareCounts ());
        imageLoader.DisplayImage (pref.getPicUrl (), holder.picture, false);
        imageLoader.DisplayImage (pref.getCompanyLogo (), holder.companyLogo, false);

        return convertView;
    }


    // 0 removes the selected items, 1 removes all items
    public final void deleteItems(int type) {

        switch (type) {
            case 0:
                // Goes through the overridden removeItems, so type 0 also turns select mode off;
                // type 1 clears the items but keeps the current mode.
                removeItems (selected);
                break;
            case 1:
                items.clear ();
                break;
            default:
                break;

        }

        // Cleared only after the removal, since type 0 reads selected to know what to drop; the
        // selection is emptied for every type, unknown ones included.
        selected.clear ();
        notifyDataSetChanged ();
    }

    public final void toggleSelection(Preferential pref) {
        if (selected.contains (pref)) {
            selected.remove (pref);
        } else {
            selected.add (pref);
        }
        notifyDataSetChanged ();
    }

    @Override
    public final void removeItems(List itemList) {
        // Any removal through this method, not only deleteItems, turns select mode off before the
        // base class removes the items.
        selectMode = false;
        super.removeItems (itemList);
    }

    public final void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged ();
    }


}
