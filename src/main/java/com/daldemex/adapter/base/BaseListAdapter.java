/*
 * Keeps adapter rows in one mutable list and answers the list view's queries from it. Bulk changes
 * go through the add, remove and clear methods, and each of these calls notifyDataSetChanged so
 * attached views redraw. Row views come from the subclass's createItemView.
 */
package com.daldemex.adapter.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter {
    
    /**
     * A LinkedList, so get(position) walks from one end. getItems hands out this same list, and
     * changes made through it do not notify the view.
     */
    protected List items = new LinkedList();
    
    public final List getItems() {
        return items;
    }
    
    public void removeItems(List items) {
        // A null list is ignored, and no notification is sent.
        if (items != null) {
            this.items.removeAll(items);
            notifyDataSetChanged();
        }
    }
    
    public final void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }
    
    public final void addItems(List items) {
        if (items != null) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }
    
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Past the end this returns null, e.g. with size 3, position 3 gives null rather than
        // throwing.
        return position > items.size() - 1 ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView);
    }
    
    protected abstract View createItemView(int position, View convertView);

}
