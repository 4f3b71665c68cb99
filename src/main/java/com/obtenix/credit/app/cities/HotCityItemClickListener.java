/*
 * Passes a tapped hot-city grid item to the header's listener.
 */
package com.obtenix.credit.app.cities;

import android.view.View;
import android.widget.AdapterView;

import com.obtenix.credit.app.cities.bean.Cities;

/**
 * hot city item click event listener
 */
class HotCityItemClickListener implements AdapterView.OnItemClickListener {
    final HotCityHeader hotHeader;

    HotCityItemClickListener(HotCityHeader hotHeader) {
        this.hotHeader = hotHeader;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cities.City item = (Cities.City) parent.getAdapter().getItem(position);
        // Taps are dropped when the adapter yields no item for the position or when no listener
        // has been set on the header yet.
        if (item != null && hotHeader.listener != null) {
            hotHeader.listener.onCitySelected(item);
        }
    }
}
