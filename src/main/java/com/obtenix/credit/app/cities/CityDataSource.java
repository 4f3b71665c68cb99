/*
 * Requests the city list from the HTTP API and turns the per-letter lists of a Cities response
 * into an ordered section map for a city picker. The response goes to CitiesResponseObserver,
 * which gets both this source and the caller's callback, so it can reach buildCityMap before
 * reporting back.
 */
package com.obtenix.credit.app.cities;

import android.support.annotation.NonNull;

import com.obtenix.credit.app.callback.ApiService;
import com.obtenix.credit.app.callback.Callback2;
import com.obtenix.credit.app.cities.bean.Cities;
import com.obtenix.credit.app.cities.bean.CitiesWrapper;
import com.bravirel.android.support.libsdk.http.HttpClientProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class CityDataSource {
    public CityDataSource() {
    }

    public void loadCities(@NonNull Callback2<CitiesWrapper> callback) {
        HttpClientProvider.create(ApiService.class).requestCities().subscribe(new CitiesResponseObserver(this, callback));
    }

    LinkedHashMap<String, List<Cities.City>> buildCityMap(Cities wrapper) {
        // Insertion order is kept, so the sections run as the two fixed headings and then A to Z.
        // A null wrapper or null words leaves the map empty.
        LinkedHashMap<String, List<Cities.City>> cities = new LinkedHashMap<>();
        if (wrapper != null && wrapper.words != null) {
            cities.put("您的定位城市", new ArrayList<>());
            // One blank City makes this list's size 1, so the pruning below never drops it.
            cities.put("热门城市", new ArrayList<>(Collections.singletonList(new Cities.City())));
            cities.put("A", wrapper.words.A);
            cities.put("B", wrapper.words.B);
            cities.put("C", wrapper.words.C);
            cities.put("D", wrapper.words.D);
            cities.put("E", wrapper.words.E);
            cities.put("F", wrapper.words.F);
            cities.put("G", wrapper.words.G);
            cities.put("H", wrapper.words.H);
            cities.put("I", wrapper.words.I);
            cities.put("J", wrapper.words.J);
            cities.put("K", wrapper.words.K);
            cities.put("L", wrapper.words.L);
            cities.put("M", wrapper.words.M);
            cities.put("N", wrapper.words.N);
            cities.put("O", wrapper.words.O);
            cities.put("P", wrapper.words.P);
            cities.put("Q", wrapper.words.Q);
            cities.put("R", wrapper.words.R);
            cities.put("S", wrapper.words.S);
            cities.put("T", wrapper.words.T);
            cities.put("U", wrapper.words.U);
            cities.put("V", wrapper.words.V);
            cities.put("W", wrapper.words.W);
            cities.put("X", wrapper.words.X);
            cities.put("Y", wrapper.words.Y);
            cities.put("Z", wrapper.words.Z);
            // Removing through the key-set iterator avoids ConcurrentModificationException. For
            // example, an A list with three cities stays, a null B is dropped, and the empty first
            // section stays because it is skipped.
            Iterator<String> iterator = cities.keySet().iterator();
            //skip first
            iterator.next();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (cities.get(key) == null || cities.get(key).size() == 0) {
                    iterator.remove();
                }
            }
        }
        return cities;
    }
}
