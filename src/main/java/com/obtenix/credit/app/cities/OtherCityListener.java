package com.obtenix.credit.app.cities;

import com.obtenix.credit.app.R;
import com.obtenix.credit.app.cities.bean.Cities;
import com.bravirel.app.common.ui.dialog.CommonDialogBuilder;

            /**
             * Builds a city with id "-1" and a localized name. Both are non-empty, and this
             * finishes directly without going through handleCityResult.
             */
            class OtherCityListener implements CommonDialogBuilder.DialogClickListener {

   
   
      final SelectCityActivity activity;

            OtherCityListener(SelectCityActivity activity) {
               super();
         this.activity = activity;
      }
   
   @Override
   public void onDialogClick() {
      Cities.City otherCity = new Cities.City();
      otherCity.id = SelectCityActivity.NO_CITY_ID;
      otherCity.name = this.activity.getString(R.string.select_city_other);
      this.activity.finishWithCity(otherCity);
   }

}
