/*
 * Forwards city clicks reported by CityListAdapter to the container, ending in the same
 * notifyCitySelected call as a tapped list row.
 */
package com.obtenix.credit.app.cities;

import com.obtenix.credit.app.cities.bean.Cities;

/**
 * city pick listener
 */
class CityPickListener implements CityListAdapter.CityClickListener {
    final SelectCityContainer container;

    CityPickListener(SelectCityContainer container) {
        this.container = container;
    }

    @Override
    public void onCityClick(Cities.City city) {
        container.notifyCitySelected(city);
    }
}
