/*
 * Holds the city picker's data: an ordered section map of the same type buildCityMap returns, and
 * a separate hot-city list. Both fields are public and stay null after the no-argument
 * constructor.
 */
package com.obtenix.credit.app.cities.bean;

import com.obtenix.credit.app.bean.BaseData;
import com.bravirel.app.common.Marker;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * city wrapper
 */

public class CitiesWrapper extends BaseData<CitiesWrapper> implements Marker {
    public LinkedHashMap<String, List<Cities.City>> cities;
    public List<Cities.City> hot;

    public CitiesWrapper() {
    }

    public CitiesWrapper(LinkedHashMap<String, List<Cities.City>> cities, List<Cities.City> hot) {
        this.cities = cities;
        this.hot = hot;
    }
}
