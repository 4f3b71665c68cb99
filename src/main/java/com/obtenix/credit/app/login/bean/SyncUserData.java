/*
 * User-info sync response: SyncUserObserver saves mobile, is_copartner, home_page and
 * crawl_common_js, and does not read uid.
 */
package com.obtenix.credit.app.login.bean;

import com.obtenix.credit.app.bean.BaseData;
import com.bravirel.app.common.Marker;

public class SyncUserData extends BaseData<SyncUserData> implements Marker {
    public String uid;

    /**
     * 首页URL
     */
    public String home_page;
    public String mobile;
    public int is_copartner;

    /**
     * SDK爬虫 统一的 common js
     */
    public String crawl_common_js;
}
