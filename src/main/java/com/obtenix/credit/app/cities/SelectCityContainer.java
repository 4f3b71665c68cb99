package com.obtenix.credit.app.cities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtenix.credit.app.R;
import com.obtenix.credit.app.cities.bean.Cities;
import com.bravirel.app.common.ui.layout.stickylist.StickyHeaderListView;
import com.bravirel.app.common.ui.view.SideBar;

import java.util.LinkedHashMap;
import java.util.List;

public class SelectCityContainer extends RelativeLayout {

    private CityListAdapter adapter;
    private StickyHeaderListView listView;
    private SideBar sideBar;
    TextView floatingText;
    ImageView floatingImage;

    private Cities.City locationCity;

    private OnCitySelectedListener selectListener;

    private LinkedHashMap<String, List<Cities.City>> cityGroups;

    /**
     * Set at declaration, before the constructor body runs, so setCityData can always pass it to
     * the adapter.
     */
    private CityListAdapter.CityClickListener cityClickListener = new CityPickListener(this);

    public SelectCityContainer(Context context) {
        this(context, null);
    }

    public SelectCityContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectCityContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Views are looked up only after inflating into this layout.
        inflate(context, R.layout.layout_select_city_container, this);
        listView = (StickyHeaderListView) findViewById(R.id.city_list_view);
        sideBar = (SideBar) findViewById(R.id.right_sidebar);
        floatingText = (TextView) findViewById(R.id.show_tv);
        floatingImage = (ImageView) findViewById(R.id.show_img);

        sideBar.setListView(listView.getListView());
        sideBar.setOnSelectSectionChange(new LetterSideBarListener(this));
        listView.getListView().setOnItemClickListener(new CityItemClickListener(this));
    }

    final void notifyCitySelected(Cities.City city) {
        // The selection is dropped when the city is null or no listener is set.
        if (city != null && selectListener != null ) {
            selectListener.onCitySelected(city);
        }
    }

    public void setLocationCity(Cities.City city) {
        locationCity = city;
        // This key must equal the literal CityListAdapter matches for the location group. Before
        // data arrives, the city is only stored, and setCityData applies it later.
        if ( cityGroups != null && cityGroups.get("您的定位城市") != null && adapter != null ) {
            List<Cities.City> localCities = cityGroups.get("您的定位城市");
            // The list is edited in place, because the adapter holds the same map.
            localCities.clear();
            localCities.add(locationCity);
            adapter.notifyDataSetChanged();
        }
    }

    public Cities.City getLocationCity() {
        return locationCity;
    }

    /**
     * Does nothing until an adapter with at least one row is set.
     */
    public void scrollToTop() {
        if (listView.getListView() != null &&
                listView.getListView().getAdapter() != null &&
                listView.getListView().getAdapter().getCount() > 0)
        listView.getListView().setSelection(0);
    }

    /**
     * cityMap must contain the location group key. The stored location city, even a null one,
     * fills that group only when it is empty. A new adapter is built on every call.
     */
    public void setCityData(LinkedHashMap<String, List<Cities.City>> cityMap, List<Cities.City> hot) {
        cityGroups = cityMap;
        List<Cities.City> localCities = cityMap.get("您的定位城市");
        if ( localCities.size() == 0) {
            localCities.add(locationCity);
        }
        adapter = new CityListAdapter(getContext(), cityMap, hot, cityClickListener);
        listView.setAdapter(adapter);
    }

    public void setOnSelectCityChange(OnCitySelectedListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface OnCitySelectedListener {

        void onCitySelected(Cities.City city);

    }
}
