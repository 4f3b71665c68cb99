/*
 * A bean holding one city's id and name, both strings, nested under the city_info field.
 */
package com.obtenix.credit.app.cities.bean;

import com.obtenix.credit.app.bean.BaseData;
import com.bravirel.app.common.Marker;

/**
 * city info
 */
public class CityInfo extends BaseData<CityInfo> implements Marker {
    public Info city_info;

    public static class Info implements Marker {
        public String id;
        public String name;
    }
}
