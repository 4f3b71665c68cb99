/*
 * A vertical header that inflates a grid layout and shows hot cities in it, reporting a tapped
 * city to a listener set from outside. setCities builds the adapter and attaches
 * HotCityItemClickListener, which reads the listener field at click time, so the listener may be
 * set before or after the cities.
 */
package com.obtenix.credit.app.cities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obtenix.credit.app.R;
import com.obtenix.credit.app.cities.bean.Cities;
import com.bravirel.app.common.ui.layout.GridViewInScrollView;

import java.util.List;

/**
 * header view with a grid of hot cities
 */
public class HotCityHeader extends LinearLayout{
    private HotCityAdapter adapter;
    private GridViewInScrollView gridView;
    /**
     * Package-private so HotCityItemClickListener can read it; while it is null, taps are ignored.
     */
    SelectCityContainer.OnCitySelectedListener listener;

    public HotCityHeader(Context context) {
        this(context, null);
    }

    public HotCityHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotCityHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_select_city_hot_header, this);
        gridView = (GridViewInScrollView) findViewById(R.id.select_city_tv);
    }

    /**
     * Each call builds a new adapter and click listener instead of updating the old ones.
     */
    public void setCities(List<Cities.City> list) {
        adapter = new HotCityAdapter(getContext(), list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new HotCityItemClickListener(this));
    }

    public void setOnSelectCityChange(SelectCityContainer.OnCitySelectedListener listener) {
        this.listener = listener;
    }

    public interface CitySelectListener {
        void onCitySelected(Cities.City city);
    }
}
