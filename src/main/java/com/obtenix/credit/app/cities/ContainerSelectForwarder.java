package com.obtenix.credit.app.cities;

import com.obtenix.credit.app.cities.bean.Cities;

              /**
               * Sends taps on hot cities to the adapter's CityClickListener, so they follow the
               * same path as list taps. A tap is dropped when that listener is null.
               */
              class ContainerSelectForwarder implements SelectCityContainer.OnCitySelectedListener {
   
      final CityListAdapter adapter;


/**
    * @param adapter the adapter whose click listener receives the selection
    */
     ContainerSelectForwarder(CityListAdapter adapter) {
               super();
         this.adapter = adapter;
      }
   
   @Override
   public void onCitySelected(Cities.City city) {

      if(this.adapter.clickListener != null) {
         this.adapter.clickListener.onCityClick(city);
      }

   }

}
