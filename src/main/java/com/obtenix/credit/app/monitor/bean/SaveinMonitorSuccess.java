/*
 * Response body telling whether a monitor save succeeded and which URL to go to next.
 */
package com.obtenix.credit.app.monitor.bean;

import android.text.TextUtils;

import com.obtenix.credit.app.bean.BaseData;
import com.bravirel.app.common.Marker;

public class SaveinMonitorSuccess extends BaseData<SaveinMonitorSuccess> implements Marker{
    // 必选 int 1:成功，0:失败
    public int result;
    /**
     * 必选 string 跳转url
     */
    public String goto_url;

    /**
     * True only when result is 1 and goto_url is neither null nor empty; for example result 1 with
     * goto_url "" gives false.
     */
    public boolean isSuccess(){
        return (result==1&&!TextUtils.isEmpty(goto_url));
    }

}
