/*
 * Delivers a loaded city list to SelectCityViewModel: onResult first clears the loading flag, then
 * publishes the CitiesWrapper to citiesLd.
 */
package com.obtenix.credit.app.cities

import com.obtenix.credit.app.http.OnDataCallback
import com.obtenix.credit.app.cities.bean.CitiesWrapper

class CitiesCallback constructor(private val viewModel: SelectCityViewModel) : OnDataCallback<CitiesWrapper> {

    override fun onResult(result: CitiesWrapper) {
        viewModel.loadingLd.setValue(false)
        viewModel.citiesLd.setValue(result)
    }

}
