package com.obtenix.credit.app.cities;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.obtenix.credit.app.cities.bean.CitiesWrapper;
import com.bravirel.app.common.utils.UIUtil;

      /**
       * Cast assumes the LiveData holds only CitiesWrapper values.
       */
      class CitiesObserver implements Observer {

   
   
      final SelectCityActivity activity;


      CitiesObserver(SelectCityActivity activity) {

         this.activity = activity;
      }
   
   @Override
   public void onChanged(@Nullable Object wrapper) {
      this.handleCitiesResult((CitiesWrapper)wrapper);
   }

/**
 * Fills the list when there is no error. Otherwise the error message is shown as a toast; null
 * shows nothing.
 */
public void handleCitiesResult(@Nullable CitiesWrapper wrapper) {

      if(wrapper != null && !wrapper.hasError()) {
         this.activity.cityContainer.setCityData(wrapper.cities, wrapper.hot);
      } else if (wrapper != null) {
         UIUtil.INSTANCE.showToast(wrapper.errMsg);
      }

   }


}
