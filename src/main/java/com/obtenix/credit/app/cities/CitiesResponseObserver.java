package com.obtenix.credit.app.cities;

import android.support.annotation.NonNull;

import com.obtenix.credit.app.callback.Callback2;
import com.obtenix.credit.app.cities.bean.Cities;
import com.obtenix.credit.app.cities.bean.CitiesWrapper;
import com.bravirel.android.support.libsdk.http.JtBaseSingleObserver;
import com.bravirel.android.support.libsdk.http.exceptions.JtException;

              /**
               * Turns one response into a CitiesWrapper. Both success and error are delivered
               * through callback.onResult, never thrown.
               */
              class CitiesResponseObserver extends JtBaseSingleObserver {
  
      final CityDataSource dataSource;
      final Callback2 callback;


     CitiesResponseObserver(CityDataSource dataSource, Callback2 callback) {
         super();
         this.dataSource = dataSource;
         this.callback = callback;
      }
   
   @Override
   public void onSuccess(Object result) {
         // Assumes the result is a Cities object. Any other type throws ClassCastException.
         this.deliverCities((Cities)result);
      }

public void deliverCities(Cities result) {
      // The hot list is passed as it came in the response, and the grouped map is built by
      // dataSource.
      this.callback.onResult((new CitiesWrapper(this.dataSource.buildCityMap(result), result.hot)));
   }
   
   @Override
   public void onError(@NonNull JtException e) {
      // The error wrapper carries only the message and code from the exception, with no cities.
      this.callback.onResult((new CitiesWrapper()).errMsg(e.msg, e.code));
   }
}
