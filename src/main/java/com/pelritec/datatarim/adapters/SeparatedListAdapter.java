/*
 * Merges several child adapters into one list, with a header row placed before each section.
 * Sections are kept in insertion order. Header titles (inside HeaderAdapter), headerStates and
 * showRightBtn are parallel lists indexed by section number, so every addSection appends one entry
 * to each. getItem, getItemViewType and getView each map a flat position by walking the sections
 * and subtracting each section's size (its item count plus one for the header). The separate
 * adapterMap is only a lookup store that other adapters use to find sibling adapters by key; it
 * plays no part in layout.
 */
package com.pelritec.datatarim.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pelritec.datatarim.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SeparatedListAdapter extends BaseAdapter implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The insertion order of the LinkedHashMap is the display order. Titles must be unique:
	 * putting an existing key keeps the old slot, yet the header lists still grow by one entry.
	 */
	public final Map<String,Adapter> sections = new LinkedHashMap<String,Adapter>();
	public final HeaderAdapter headers;

	ArrayList<Boolean> headerStates;
	Context ctx;
	ArrayList<Boolean> showRightBtn;
	/**
	 * Other adapters look up siblings here by key; SaveAlarmAdapter reads "4" and SaveEmailAdapter
	 * reads "2".
	 */
	private HashMap<String, Object> adapterMap = new HashMap<String, Object>();
	/**
	 * A single value for all headers, set by the last call to the five-argument addSection. In a
	 * header with a right button, 0 shows the hide button and 1 shows the delete button.
	 */
	private int which=0;

	public SeparatedListAdapter(Context context) {
		this.ctx = context;
		this.headers = new HeaderAdapter(context, R.layout.shpmn_list_header);
		headerStates =  new ArrayList<Boolean>();
		showRightBtn = new ArrayList<Boolean>();
	}

	public static final int TYPE_SECTION_HEADER = 0;

	public void setAdapters(HashMap<String, Object> adapterMap){
		this.adapterMap = adapterMap;
	}

	public HashMap<String, Object> getAdapters(){
		return this.adapterMap;
	}

	public void addSection(String section, Adapter adapter) {
		this.headers.add(section);

		this.sections.put(section, adapter);
		headerStates.add(true);
		showRightBtn.add(false);
	}

	public void addSection(String section, Adapter adapter, boolean showHeader) {

		this.headers.add(section);

		this.sections.put(section, adapter);
		headerStates.add(showHeader);
		showRightBtn.add(false);
	}

	/**
	 * HeaderAdapter keeps only one delete callback, so the last section registered this way
	 * handles every delete click.
	 */
	public void addSection(String section, Adapter adapter, boolean showHeader,int which ,OnDeleteClicked onDeleteClick) {
		this.headers.add(section, onDeleteClick);
		this.sections.put(section, adapter);
		headerStates.add(showHeader);
		showRightBtn.add(true);
		this.which = which;

	}

	/**
	 * A null callback gives a plain header with no right button.
	 */
	public void addSection(String section, Adapter adapter, OnRightButtonClicked onRightButtonClicked) {
		if (onRightButtonClicked != null) {
			showRightBtn.add(true);
			this.headers.add(section, onRightButtonClicked);
		} else {
			this.headers.add(section);
			showRightBtn.add(false);
		}
		this.sections.put(section, adapter);
		headerStates.add(true);
	}

	public boolean areAllItemsSelectable() {
		return false;
	}

	@Override
	public int getCount() {
		// total together all sections, plus one for each section header
		int total = 0;
		for(Adapter adapter : this.sections.values())
			total += adapter.getCount()+1;
		return total;
	}

	@Override
	public Object getItem(int position) {
		// Worked case: sections A (2 items) and B (1 item). For position 3, A has size 3, so
		// position drops to 0, and B returns its title as the header item; position 4 maps to B's
		// item 0.
		for(Object section : this.sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			// check if position inside this section 
			if(position == 0) return section;
			if(position < size) return adapter.getItem(position - 1);

			// otherwise jump into next section
			position -= size;
		}
		return null;
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Header rows use type 0, and each section's types are shifted past those of the sections
		// before it. For example, if A has 1 type and B has 2, B's child type 1 becomes 1 + 1 + 1
		// = 3.
		int type = 1;
		for(Object section : this.sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			// check if position inside this section 
			if(position == 0) return TYPE_SECTION_HEADER;
			if(position < size) return type + adapter.getItemViewType(position - 1);

			// otherwise jump into next section
			position -= size;
			type += adapter.getViewTypeCount();
		}
		// Positions past the end are ignored.
		return Adapter.IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int sectionnum = 0;
		for(Object section : this.sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			// check if position inside this section 
			if(position == 0) return headers.getView(sectionnum, convertView, parent);

			if(position < size) return adapter.getView(position - 1, convertView, parent);

			// otherwise jump into next section
			position -= size;
			sectionnum++;
		}
		// A position past the end yields null.
		return null;
	}

	@Override
	public int getViewTypeCount() {
		// assume that headers count as one, then total all sections
		int total = 1;
		for(Adapter adapter : this.sections.values())
			total += adapter.getViewTypeCount();
		return total;
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows, hidden ones included, cannot be clicked or selected.
		return (getItemViewType(position) != TYPE_SECTION_HEADER);
	}

	private class HeaderAdapter extends ArrayAdapter<String> {
		/**
		 * Titles are kept in this list instead of ArrayAdapter's own storage, so add never touches
		 * the superclass data; the outer adapter reads them only through getView.
		 */
		private ArrayList<String> items = new ArrayList<String>();
		LayoutInflater vi;
		private OnDeleteClicked monDeleteClick;

		public HeaderAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public void add(String sectionName){
			this.items.add(sectionName);
		}
		private OnRightButtonClicked mOnRightButtonClicked;

		/**
		 * A single callback field shared by every header; a later registration replaces an earlier
		 * one.
		 */
		public void add(String sectionName, OnRightButtonClicked onRightButtonClicked){
			this.items.add(sectionName);
			this.mOnRightButtonClicked = onRightButtonClicked;
		}
		public void add(String sectionName, OnDeleteClicked onDeleteClick){
			this.items.add(sectionName);
			this.monDeleteClick = onDeleteClick;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			// A hidden header still takes its position, as a zero-sized TextView.
			if(!headerStates.get(position)) {
				// hidden header: an empty zero-sized view
				TextView emptyView = new TextView(ctx);
				v = emptyView;
				emptyView.setWidth(0);
				emptyView.setHeight(0);
			} else {
				// The header is inflated fresh on every call and convertView is ignored, so title
				// changes show up on the next bind.
				v = vi.inflate(R.layout.shpmn_list_header,null);
				v.setClickable(false);
				v.setFocusable(false);

				TextView headerText = (TextView) v.findViewById(R.id.list_header_title);
				headerText.setText(items.get(position));
				final Button headerHideBtn = (Button) v.findViewById(R.id.list_header_hide_btn);
				if (showRightBtn.get(position)) {

					if (which==0) {
						headerHideBtn.setVisibility(View.VISIBLE);
					}
					if (which==1) {
						Button headerDeleteBtn = (Button) v.findViewById(R.id.list_header_delete_btn);
						headerDeleteBtn.setVisibility(View.VISIBLE);
						headerDeleteBtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								monDeleteClick.onClick(v);

							}
						});
					}

					// The tag is set only for these two titles; for any other title getTag returns
					// null, and the callback receives a null tag.
					if (items.get(position)!= null && items.get(position).equals("Teslimat Adreslerim")){
						headerHideBtn.setTag("Teslimat Adreslerim");
					} else if(items.get(position)!= null && items.get(position).equals("Fatura Adreslerim")){
						headerHideBtn.setTag("Fatura Adreslerim");
					}
					headerHideBtn.setClickable(true);
					headerHideBtn.setFocusable(true);

					// The click listener is attached whether or not the button was made visible
					// for the current which value.
					headerHideBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String tag = (String) v.getTag();
							mOnRightButtonClicked.onClick(v,tag);
						}
					});
				}

				
			}
			return v;
		}

		/**
		 * Replaces only the displayed title; the sections map key is unchanged, so getItem still
		 * returns the original name. An index outside the list throws IndexOutOfBoundsException.
		 */
		public void setHeader(int position, String header){
			this.items.set(position, header);

		}
	}

	public interface OnDeleteClicked {
		public void onClick(View view);
	}

	public interface OnRightButtonClicked {
		public void onClick(View view, String tag);
	}
	public void setHeaderAtSection(int position, String header){
		headers.setHeader(position, header);
	}

}
