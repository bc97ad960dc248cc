/*
 * Supplies the rows for the list of background images. fillItems probes drawables named
 * background1, background2 and so on until one is missing, and labels each with a shared string
 * plus its number. A row's checkbox click reloads my_Options, sets the visibility flag for that
 * row's position and saves, so the list position is the image index stored. Row views are recycled
 * through a ViewItemHolder kept in the view tag.
 */
package com.quabevik.wallpapers.wp20111;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

public class my_Adapter extends BaseAdapter {

	private static final String TAG = "Class: my_Adapter";

	class Item{
		String name;
		int id;
	}

    public int controlNumber;

    private ArrayList<Item> items;
	private Context context;
	private int selectedId = 0;

	private LayoutInflater inflater;

    private my_Options prefs;

	public my_Adapter(Context _context) {
		context = _context;
		inflater = LayoutInflater.from(context);
        fillItems();
        prefs = new my_Options(context);
    }


    public void fillItems() {
        controlNumber = 1;
        items = new ArrayList<>();

        String backgroundName = context.getResources().getString(R.string.background_name);

        int imgnum = 1;
        int resID;
        do {
            // Stops at the first missing number, so with background1 and background3 but no
            // background2 only the first image is listed.
            resID = context.getResources().getIdentifier("background" + imgnum, "drawable", "com.quabevik.wallpapers.wp20111");
            if (resID != 0) {
                Item _item = new Item();
                _item.name = backgroundName + " " + imgnum;
                _item.id = resID;
                items.add(_item);
                // Multiplies in the last two decimal digits of each resource id; ids ending in 23
                // and 45 give 1 × 23 × 45 = 1035.
                controlNumber *= (_item.id % 100);
            }
            imgnum++;
        } while (resID != 0);
    }

	public int getCount() {
		int result = 0;
		if (items != null)
			result = items.size();
		return result;
	}

	public long getItemId(int position) {
		return position;
	}

	public int getViewTypeCount() {
		return 1;
	}

	public int getItemViewType(int position) {
		return 0;
	}

	public Object getItem(int position) {
		Object result = items.get(position);
		return result;
	} 

	/**
	 * The click listener is attached only when a row view is first inflated; a recycled view keeps
	 * it and reads the position from the checkbox tag set below, so the click applies to the row
	 * shown.
	 */
	public View getView(int position, View convertView,ViewGroup parent) {
        if (convertView == null) {

        	convertView = inflater.inflate(R.layout.listview_item, null);
        	ViewItemHolder itemHolder = new ViewItemHolder();
        	itemHolder.selected = (CheckBox)convertView.findViewById(R.id.checkBox);
        	itemHolder.name = (TextView)convertView.findViewById(R.id.item_title);
        	convertView.setTag(itemHolder);

        	View.OnClickListener ocl = new View.OnClickListener() {
    		    public void onClick(View v) {
    		    CheckBox _check = (CheckBox)v;
  	            boolean _isChecked = _check.isChecked();
  	            // savePref writes every setting, so those saved meanwhile on the settings screen are
  	            // loaded first.
  	            prefs.loadPref();
  	            prefs.setImageVisibility((Integer)_check.getTag(), _isChecked);
  	            prefs.savePref();
    		    }              
    		};
    		itemHolder.selected.setOnClickListener(ocl);
        	
        }
        
		ViewItemHolder itemHolder = (ViewItemHolder)convertView.getTag();

		Item _item = items.get(position);   

		itemHolder.name.setText(_item.name);
		// Refreshed on every bind because the listener casts this tag to Integer to find the image
		// index.
		itemHolder.selected.setTag(position);
		itemHolder.selected.setChecked(prefs.getImageVisibility(position));

		return convertView;
	}

	public int getItemIdByValue(Object _item) {
		return items.indexOf(_item);
	}

	static class ViewItemHolder {
		TextView name;
		CheckBox selected;
	}

	/**
	 * Ids from 0 up to the item count inclusive are kept; any other id, or no items, resets to 0,
	 * and the list is refreshed either way.
	 */
	public void setSelectedId(int _id) {
		if (items != null && _id <= items.size() && _id >= 0) selectedId = _id;
		else selectedId = 0;
		notifyDataSetChanged();
	} 

	public int getSelectedId() {
		return selectedId;
	}
	
}
