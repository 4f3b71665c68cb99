/*
 * Forwards the text result, null included, unchanged into the view model's sendVerifyCodeFail
 * LiveData.
 */
package com.obtenix.credit.app.login

import com.obtenix.credit.app.callback.Callback2

internal class LoginTextCallback internal constructor(private val viewModel: LoginViewModel) :
    Callback2<String> {

    override fun onResult(data: String?) {
        viewModel.sendVerifyCodeFail.value = data
    }
}
