package com.obtenix.credit.app.bean;

import com.obtenix.credit.app.cities.bean.Cities;

import java.util.LinkedHashMap;
import java.util.List;

public class CitiesData extends DataHolder {
    public LinkedHashMap<String, List<Cities.City>> cityGroups;
    public List<Cities.City> hotCities;

    /**
     * Both collections are stored as given, not copied.
     */
    public CitiesData(LinkedHashMap<String, List<Cities.City>> cityGroups, List<Cities.City> hotCities, Object data) {
        super(data);
        this.hotCities = hotCities;
        this.cityGroups = cityGroups;
    }

    /**
     * Leaves cityGroups and hotCities null, so readers must check them for null.
     */
    public CitiesData(Object data) {
        super(data);
    }
}
