/*
 * Login response body: the ticket and user id that LoginDataObserver stores, plus signature info.
 */
package com.obtenix.credit.app.login.bean;

import com.obtenix.credit.app.bean.BaseData;
import com.bravirel.app.common.Marker;

public class LoginData extends BaseData<LoginData> implements Marker {
    public String ticket;
    public String userid;
    public SignInfo sign_info;

    /**
     * Non-static inner class, so each instance belongs to an enclosing LoginData.
     */
    public class SignInfo implements Marker {
        public String wv_signature;
        // 签名的到期时间，秒
        public long expire_second;
        // 签名的版本号
        public String sign_ver;
    }
}
