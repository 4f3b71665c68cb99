package com.obtenix.credit.app.cities;

import com.bravirel.app.common.ui.dialog.CommonDialogBuilder;

              /**
               * Confirm only dismisses the dialog and keeps the screen open so a city can still be
               * picked. The dialog stays cached for reuse.
               */
              class LeaveDialogListener implements CommonDialogBuilder.DialogClickListener {
   
      final SelectCityActivity activity;


              LeaveDialogListener(SelectCityActivity activity) {
                     super();
         this.activity = activity;
      }
   
   @Override
   public void onDialogClick() {
      if(this.activity.leaveDialog != null) {
         this.activity.leaveDialog.dismiss();
      }

   }

}
