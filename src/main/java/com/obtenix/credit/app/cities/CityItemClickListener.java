/*
 * Turns a tap on a city list row into a selection on the shared SelectCityContainer.
 */
package com.obtenix.credit.app.cities;

import android.view.View;
import android.widget.AdapterView;

import com.obtenix.credit.app.cities.bean.Cities;

/**
 * click event listener for city list items
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {
    final SelectCityContainer container;

    CityItemClickListener(SelectCityContainer container) {
        this.container = container;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the AdapterView's own adapter at the tapped position and handed on
        // as is, without a null check.
        Cities.City item = (Cities.City) parent.getAdapter().getItem(position);
        container.notifyCitySelected(item);
    }
}
