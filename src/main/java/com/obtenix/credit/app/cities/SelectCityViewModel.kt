package com.obtenix.credit.app.cities

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.obtenix.credit.app.cities.bean.CitiesWrapper

class SelectCityViewModel : ViewModel() {

    private val dataSource = CityDataSource()

    /**
     * Set by CitiesCallback: loading is cleared, then the result (cities or error) is posted.
     */
    val loadingLd = MutableLiveData<Boolean>()
    val citiesLd = MutableLiveData<CitiesWrapper>()

    fun getCities(): LiveData<CitiesWrapper> = citiesLd

    fun getLoading(): LiveData<Boolean> = loadingLd

    fun loadCities() {
        // Cleared in CitiesCallback whether the request succeeds or fails.
        loadingLd.value = true
        dataSource.loadCities(CitiesCallback(this))
    }

}
