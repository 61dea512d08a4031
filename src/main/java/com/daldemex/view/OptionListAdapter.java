/*
 * Backs the option sheet with one flat list of strings: an optional header first, then the
 * options, then an optional second header and footer. Each row is tagged with a type code that
 * picks its layout. A recycled row is reused only when its holder has the same type. When a header
 * is set, row 0 reports itself disabled.
 */
package com.daldemex.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link Adapter} for option list.
 */
final class OptionListAdapter extends BaseAdapter {
	
	private List items;
	private Context context;
	private boolean hasHeaderHint = false;
	/** Item types for list, 0: normal, 1: header, 2: second header, 3: footer */
	private int[] itemTypes;
	
	public OptionListAdapter(Context context, String header, String[] items, String header2, String footer) {
		if(items != null && items.length != 0) {
			this.items = CommonUtil.arrayToList(items);
		} else {
			this.items = new ArrayList();
		}
		
		// The three extra slots cover the header, the second header and the footer. Option slots
		// stay 0, which means a normal row.
		itemTypes = new int[this.items.size() + 3];
		this.context = context;
		
		if (header != null && !header.equals("")) {
			itemTypes[0] = 1;
			hasHeaderHint = true;
			// Inserting the header at index 0 shifts every option down by one.
			// OptionItemClickListener undoes this shift when a title is set.
			this.items.add(0, header);
		}
		if (header2 != null && !header2.equals("")) {
			// size() is read before add, so it is the index the new row lands at. Example: a
			// header plus 3 options puts header2 at 4.
			itemTypes[this.items.size()] = 2;
			this.items.add(header2);
		}
		if (footer != null && !footer.equals("")) {
			itemTypes[this.items.size()] = 3;
			this.items.add(footer);
		}
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
        OptionViewHolder vh;
        String item = (String) getItem(position);
        int type = itemTypes[position];
        
        // A row is rebuilt when its type changes, since each type uses its own layout.
        if(convertView == null || ((OptionViewHolder)convertView.getTag()).type != type) {
            vh = new OptionViewHolder();

            if (type == 3)
            	view = View.inflate(context, R.layout.option_footer_item, null);
            else if (type == 0)
            	view = View.inflate(context, R.layout.option_item, null);
            else if (type == 1)
            	view = View.inflate(context, R.layout.option_header_item, null);
            else if(type == 2) {
            	view = View.inflate(context, R.layout.option_header_item2, null);
            }
            else
            	view = convertView;
            
            vh.label = (TextView) view.findViewById(R.id.option_item_label);
            vh.type = type;
            view.setTag(vh);
        }
        else {
            view = convertView;
            vh = (OptionViewHolder)view.getTag();
        }
        
        vh.label.setText(item);
		return view;
	}

	@Override
	public final boolean isEnabled(int position) {
		if (position == 0 && hasHeaderHint)
			return false;
		return super.isEnabled(position);
	}
}
