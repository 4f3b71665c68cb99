package com.obtenix.credit.app.cities;

import com.obtenix.credit.app.cities.bean.Cities;

              /**
               * Every selection goes through handleCityResult, so an invalid city opens the leave
               * dialog instead of finishing.
               */
              class ActivityCitySelectForwarder implements SelectCityContainer.OnCitySelectedListener {
   
      final SelectCityActivity activity;


              ActivityCitySelectForwarder(SelectCityActivity activity) {
                     super();
         this.activity = activity;
      }
   
   @Override
   public void onCitySelected(Cities.City city) {
      this.activity.handleCityResult(city);
   }

}
