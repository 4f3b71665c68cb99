package com.obtenix.credit.app.cities;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

            /**
             * Cast assumes the LiveData holds only Boolean values.
             */
            class LoadingObserver implements Observer {

   
   
      final SelectCityActivity activity;

            LoadingObserver(SelectCityActivity activity) {
               super();
         this.activity = activity;
      }
   
   @Override
   public void onChanged(@Nullable Object isLoading) {
      this.handleLoading((Boolean)isLoading);
   }

/**
 * A repeated true shows only one dialog, because showLoadingDialog ignores it while one is
 * showing.
 */
public void handleLoading(@Nullable Boolean isLoading) {
      if(isLoading ) {
         this.activity.showLoadingDialog();
      } else {
         this.activity.dismissLoadingDialog();
      }

   }


}
