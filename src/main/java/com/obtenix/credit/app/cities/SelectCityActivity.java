package com.obtenix.credit.app.cities;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.obtenix.credit.app.R;
import com.obtenix.credit.app.base.BaseActivity;
import com.obtenix.credit.app.cities.bean.Cities;
import com.obtenix.credit.app.common.views.TitleBarLayout;
import com.bravirel.android.support.libsdk.SdkErrorLogger;
import com.bravirel.app.common.ui.dialog.CommonDialogBuilder;
import com.bravirel.srouter.annotation.Route;

@Route(name = "SelectCity", desc = "城市选择")
public class SelectCityActivity extends BaseActivity {

    private SelectCityViewModel viewModel;

    SelectCityContainer cityContainer;
    private TitleBarLayout titleBar;
    CommonDialogBuilder leaveDialog;

    /**
     * Key for the preset city passed in by startForResult.
     */
    public static final String EXTRA_CITY = "param_city";
    /**
     * Key under which the chosen city is returned with RESULT_OK.
     */
    public static final String RESULT_CITY = "SELECTED_CITY";
    /**
     * Same id that OtherCityListener gives the "other city" choice.
     */
    public static final String NO_CITY_ID = "-1";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views. Observers are attached
        // before loading starts so loading changes reach the dialog.
        setContentView(R.layout.activity_select_city);
        initViews();
        observeViewModel();
        loadCities();
        SdkErrorLogger.log("hhr_city", "page_start");
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never simply closes the screen. It returns the location
        // city or asks the user first.
        handleCityResult(cityContainer.getLocationCity());
    }

    private void initViews() {
        cityContainer = (SelectCityContainer)findViewById(R.id.selectCityContainer);
        Intent intent = getIntent();
        if (intent != null) {
            Cities.City city = intent.getParcelableExtra(EXTRA_CITY);
            if (city != null) {
                cityContainer.setLocationCity(city);
                cityContainer.scrollToTop();
            }
        }
        cityContainer.setOnSelectCityChange(new ActivityCitySelectForwarder(this));
        titleBar = (TitleBarLayout) findViewById(R.id.titleBarLayout);
        titleBar.setTitle(getString(R.string.select_city));
        titleBar.setOnBackClickListener(new BackClickForwarder(this));
    }

    private void observeViewModel() {
        viewModel = ViewModelProviders.of(this).get(SelectCityViewModel.class);
        viewModel.getCities().observe(this, new CitiesObserver(this));
        viewModel.getLoading().observe(this, new LoadingObserver(this));
    }

    private void loadCities() {
        viewModel.loadCities();
    }

    final void handleCityResult(Cities.City city) {
        // A city is valid only with a non-null, non-empty id and name. The id "-1" still counts as
        // valid.
        boolean validCity = city != null && !TextUtils.isEmpty(city.id) && !TextUtils.isEmpty(city.name);
        if (validCity) {
            finishWithCity(city);
        } else {
            showLeaveDialog();
        }
    }

    private void showLeaveDialog() {
        // The dialog is built once and reused. The isShowing check below prevents a second show.
        if (leaveDialog == null) {
            // The cancel button finishes with the "other" city. The confirm button only dismisses
            // and stays on this screen.
            leaveDialog = new CommonDialogBuilder(this)
                    .setContent(getString(R.string.select_city_leave_tip))
                    .setCancelText(getString(R.string.leave_tip))
                    .setConfirmText(getString(R.string.sure_btn))
                    .setCancelListener(new OtherCityListener(this))
                    .setConfirmListener(new LeaveDialogListener(this));
        }
        if (!leaveDialog.isShowing()) {
            leaveDialog.show();
        }
    }

    final void finishWithCity(@NonNull Cities.City city) {
        setResult(RESULT_OK, new Intent().putExtra(RESULT_CITY, city));
        finish();
    }

    /**
     * When city is null, no extra is added and the screen opens with no location city.
     */
    public static void startForResult(@NonNull Activity context, @Nullable Cities.City city, int request) {
        Intent intent = new Intent(context, SelectCityActivity.class);
        if (city != null) {
            intent.putExtra(EXTRA_CITY, city);
        }
        context.startActivityForResult(intent, request);
    }
}
