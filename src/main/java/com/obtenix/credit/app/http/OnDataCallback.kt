package com.obtenix.credit.app.http

import com.obtenix.credit.app.callback.Callback2

/**
 * The same one-value result callback as Callback2, under the name the login and city code use.
 */
typealias OnDataCallback<T> = Callback2<T>
