/*
 * A Parcelable creator for Cities.City: createFromParcel rebuilds one city through its Parcel
 * constructor, and newArray returns a City[] so that typed array casts work.
 */
package com.obtenix.credit.app.cities.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class CityCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createCity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newCityArray(size);
    }

    public Cities.City createCity(Parcel source) {
        return new Cities.City(source);
    }

    public Cities.City[] newCityArray(int size) {
        return new Cities.City[size];
    }
}
