/*
 * List adapter for websites that shows each site's company icon and a title, reusing rows through
 * a holder kept in the view tag.
 */
package com.daldemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.adapter.base.BaseListAdapter;
import com.daldemex.model.WebSite;
import com.daldemex.net.ImageLoader;

public final class WebSiteAdapter extends BaseListAdapter {

    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    public WebSiteAdapter(Context context) {

        inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader(context);

    }

    @Override
    protected final View createItemView(int position, View convertView) {

        WebSiteHolder holder = null;
        if (convertView == null) {
            holder = new WebSiteHolder(this);
            convertView = inflater.inflate(R.layout.website_list_item, null);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.item_icon);
            // The title is written into the view with the id item_username.
            holder.title = (TextView) convertView
                    .findViewById(R.id.item_username);

            convertView.setTag(holder);
        } else {
            holder = (WebSiteHolder) convertView.getTag();
        }

        WebSite item = (WebSite) items.get(position);

        imageLoader.DisplayImage(item.getCompanyIcon(), holder.icon, false);

        // Falls back to the website name only when the description is null; an empty description
        // is shown as empty text.
        holder.title.setText(item.getDesc() == null ? item.getWebsiteName()
                : item.getDesc());

        return convertView;
    }
}
