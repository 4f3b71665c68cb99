package com.obtenix.credit.app.cities;

import com.obtenix.credit.app.common.views.TitleBarLayout;

              /**
               * The title bar back button takes the same path as the system back key, so the
               * result rules are the same.
               */
              class BackClickForwarder implements TitleBarLayout.BackClickListener {
   
      final SelectCityActivity activity;


              BackClickForwarder(SelectCityActivity activity) {
                     super();
         this.activity = activity;
      }
   
   @Override
   public void onBackClick() {
      this.activity.onBackPressed();
   }
}
