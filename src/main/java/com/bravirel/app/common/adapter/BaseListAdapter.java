/*
 * Base adapter that keeps its rows in a list, appends, prepends or clears them with a change
 * notice, and answers count and item lookups by position; subclasses supply getView.
 */
package com.bravirel.app.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> items;
	protected LayoutInflater inflater;

	public BaseListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		items = new ArrayList<T>();
	}

	/**
	 * Keeps the caller's list object itself, so later edits to it show up here; a null list
	 * becomes an empty one.
	 */
	public BaseListAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
		if (this.items == null) {
			this.items = new ArrayList<T>();
		}
		inflater = LayoutInflater.from(context);
	}

	public List<T> getItems() {
		return items;
	}

	public void appendItems(List<T> items) {
		if (items != null) {
			this.items.addAll(items);
			notifyDataSetChanged();
		}
	}

	public void prependItems(List<T> items) {
		if (items != null) {
			this.items.addAll(0, items);
			notifyDataSetChanged();
		}
	}

	public void clearItems() {
		if (items != null) {
			items.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end give null, e.g. position 3 of 3 items; a negative position
		// reaches get and throws.
		return position > items.size() - 1 ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
