/*
 * Binds WebSite items from the base adapter's items list into grid cells using a view holder. A
 * new cell is inflated and its name and icon views are stored in a WebSiteGridHolder set as the
 * view's tag. A recycled cell reads that tag back. Each bind sets the name text and asks the
 * shared ImageLoader to put the company icon into the cell.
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

/**
 * Rows showing a website name and its icon.
 */
public final class WebSiteGridAdapter extends BaseListAdapter {

    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    public WebSiteGridAdapter(Context context) {

        super ();
        inflater = LayoutInflater.from (context);
        // One loader per adapter, shared by every row.
        imageLoader = new ImageLoader (context);

    }

    @Override
    protected final View createItemView(int position, View convertView) {
        WebSiteGridHolder holder = null;

        if (convertView == null) {

            convertView = inflater.inflate (R.layout.web_site_list_cell2, null);
            holder = new WebSiteGridHolder (this);
            holder.icon = (ImageView) convertView.findViewById (R.id.icon);
            holder.name = (TextView) convertView.findViewById (R.id.name);

            convertView.setTag (holder);

        }else {

            // A recycled convertView always carries a holder, because every view this method
            // creates has one set as its tag.
            holder = (WebSiteGridHolder) convertView.getTag ();

        }

        // The cast assumes every item is a WebSite. Any other type throws ClassCastException here.
        WebSite ws = (WebSite) items.get (position);
        holder.name.setText (ws.getWebsiteName ());
        // Runs on every bind so a recycled row is pointed at this item's icon, not the one it
        // showed before.
        imageLoader.DisplayImage (ws.getCompanyIcon (), holder.icon, false);

        return convertView;
    }


}
