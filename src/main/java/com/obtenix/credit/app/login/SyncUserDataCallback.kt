/*
 * Passes each sync result, possibly null, straight into the view model's syncInfoLd so its
 * observers receive it; LiveData's setValue must run on the main thread.
 */
package com.obtenix.credit.app.login

import com.obtenix.credit.app.callback.Callback2
import com.obtenix.credit.app.login.bean.SyncUserData

internal class SyncUserDataCallback internal constructor(private val viewModel: LoginViewModel) :
    Callback2<SyncUserData> {
    override fun onResult(data: SyncUserData?) {
        viewModel.syncInfoLd.value = data
    }
}
