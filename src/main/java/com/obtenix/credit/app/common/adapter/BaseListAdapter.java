package com.obtenix.credit.app.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    /**
     * Adapter的内容
     */
    protected List<T> items;
    /**
     * 上下文
     */
    protected Context context;
    /**
     * LayoutInflater
     */
    protected LayoutInflater inflater;

    /**
     *
     * @param context 上下文
     */
    public BaseListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<T>();
    }

    /**
     *
     * @param context 上下文
     * @param items Adapter的内容
     */
    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        // A null list becomes an empty one, so getCount and addItems work.
        if(this.items == null) {
            this.items = new ArrayList<T>();
        }
        inflater = LayoutInflater.from(context);
    }

    /**
     * 初始化设置Adapter的内容
     * @param items Adapter的内容
     */
    public void setItems(List<T> items) {
        // Stored as given, and no notifyDataSetChanged is sent, so callers refresh themselves.
        // A null list becomes an empty one, as in the constructor.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    /**
     * 获取Adapter的内容
     * @return Adapter的内容
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * 在原有的Adapter上添加内容
     * @param add Adapter的内容
     */
    public void addItems(List<T> add) {
        if (add != null) {
            // Mutates the list in place, so a list passed to the constructor or setItems sees the
            // additions.
            items.addAll(add);
            this.notifyDataSetChanged();
        }
    }

    /**
     * 在原有的Adapter内容的最前面添加内容
     * @param add Adapter的内容
     */
    public void addItemsFirst(List<T> add) {
        if (add != null) {
            // Prepends and keeps the order of add.
            items.addAll(0, add);
            this.notifyDataSetChanged();
        }
    }

    /**
     * 清空数据
     */
    public void clear() {
        if(items!=null) {
            items.clear();
            this.notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end return null instead of throwing. Negative positions still throw.
        if(position > items.size() - 1) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when items are prepended.
        return position;
    }
}
