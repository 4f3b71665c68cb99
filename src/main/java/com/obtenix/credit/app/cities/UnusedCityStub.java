package com.obtenix.credit.app.cities;

class UnusedCityStub {
}
