/*
 * Binds preferential offers into list cells that show a name, a validity range, counts, a logo and
 * a picture; view lookups are cached in a PreferentialHolder in each row's tag. The type given at
 * construction sets how the label and action button behave. Type 0 labels the row with the offer's
 * type and wires a TypeClickListener, and type 1 shows a fixed title and wires a
 * ShowAllClickListener. Both listeners cast the stored context to PreferentialActivity, so the
 * adapter must be built from one.
 */
package com.daldemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.adapter.base.BaseListAdapter;
import com.daldemex.model.Preferential;
import com.daldemex.net.ImageLoader;
import com.daldemex.util.DateUtil;
import com.daldemex.util.StringHelper;

public final class PreferentialAdapter extends BaseListAdapter {

    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Chooses the row's label and button: 0 or 1, while other values leave both untouched on bind.
     */
    private int type;
    /**
     * Package-visible so the click listeners can reach the hosting activity and its resources.
     */
    Context context;


    public PreferentialAdapter () {
        super ();
    }

    public PreferentialAdapter(Context context, int type) {
        super ();
        this.type = type;
        this.context = context;
        inflater = LayoutInflater.from (context);
        imageLoader = new ImageLoader (context);

    }

    @Override
    protected final View createItemView(int position, View convertView) {
        PreferentialHolder holder = null;

        if (convertView == null) {

            holder = new PreferentialHolder (this);
            convertView = inflater.inflate (R.layout.preferential_list_cell, null);
            holder.actionButton = (Button) convertView.findViewById (R.id.pref_action_btn);
            holder.typeText = (TextView) convertView.findViewById (R.id.pref_type_text);
            holder.nameText = (TextView) convertView.findViewById (R.id.pref_name_text);
            holder.validityText = (TextView) convertView.findViewById (R.id.pref_validity_text);
            holder.companyLogo = (ImageView) convertView.findViewById (R.id.pref_company_logo);
            holder.picture = (ImageView) convertView.findViewById (R.id.pref_picture);
            holder.favsText = (TextView) convertView.findViewById (R.id.pref_favs_count_text);
            holder.visitsText = (TextView) convertView.findViewById (R.id.pref_visits_count_text);
            holder.sharesText = (TextView) convertView.findViewById (R.id.pref_shares_count_text);

            convertView.setTag (holder);

        } else {
            holder = (PreferentialHolder) convertView.getTag ();

        }

        Preferential pref = (Preferential) items.get (position);
        holder.nameText.setText (pref.getName ());
        // Both ends of the validity range are rewritten as year/month/day and substituted into the
        // pref_validity_fmt string resource.
        holder.validityText.setText (StringHelper.formatString (context, R.string.pref_validity_fmt, DateUtil.convertDateFormat (pref.getValidFrom (), "MMM dd,yyyy hh:mm:ss a", "yyyy/MM/dd"),
                DateUtil.convertDateFormat (pref.getValidEnd (), "MMM dd,yyyy hh:mm:ss a", "yyyy/MM/dd")));
        // A space is prefixed to each count, so a count of 12 shows as " 12".
        holder.favsText.setText (" " + pref.getUserFavsCounts ());
        holder.visitsText.setText (" " + pref.getVisitCounts ());
        holder.sharesText.setText (" " + pref.getShareCounts ());
        // Default drawables are set before the loader is asked for the URLs, so a reused row
        // starts from the defaults and not from the previous offer's images.
        holder.companyLogo.setImageResource (R.drawable.icon_default_company_logo);
        holder.picture.setImageResource (R.drawable.t3);
        imageLoader.DisplayImage (pref.getPicUrl (),  holder.picture, false);
        imageLoader.DisplayImage (pref.getCompanyLogo (), holder.companyLogo, false);

        switch (type) {

            case 0:
                holder.typeText.setText (pref.getType ());
                holder.actionButton.setBackgroundResource (R.drawable.action_btn_show);
                // A new listener is made on each bind, so the button acts on the offer now in this
                // row and not on the one the recycled row held before.
                holder.actionButton.setOnClickListener (new TypeClickListener (this, pref));
                break;

            case 1:
                holder.typeText.setText (R.string.home_pref_title);
                holder.actionButton.setBackgroundResource (R.drawable.action_btn_back);
                holder.actionButton.setOnClickListener (new ShowAllClickListener (this));
                break;
            default:
                break;

        }


        return convertView;
    }

}
