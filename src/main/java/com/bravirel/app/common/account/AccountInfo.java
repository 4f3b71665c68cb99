/*
 * Holds one user's account data as public fields, groups the order, phone location, coupons, mall
 * link, alert text and licai_rec entry into nested classes, and converts a whole instance to and
 * from JSON through CommonUtil.
 */
package com.bravirel.app.common.account;

import com.bravirel.app.common.utils.CommonUtil;

/**
 * 获取用户账户信息
 */
public class AccountInfo {
    /**
     * uid, mobile, realname and id_card start as empty strings; every other reference field starts
     * as null, and numbers and flags start at zero or false.
     */
    public String uid = "";
    public String mobile = "";
    public String realname = "";
    public String id_card = "";
    public String head_image_url;//我的头像url
    public boolean is_auth;//是否认证
    public boolean is_setpwd;//是否设置过交易密码
    public LicaiRec licai_rec;//我要理财
    public Orders orders;//我的订单
    public MobileCity mobile_city;
    public float yesterday_income;//昨日收益
    public float total_income;//累计收益
    public Mall mall;
    public String username;
    public int is_set_password;
    public int is_real_auth;
    public int card_status;
    public int changeJsdShow; //1显示
    public RedAlert red_alert;
    public AccountCrawlerInfo crawler_info;
    public Coupons coupons;
    public String my_licai_title;
    public String show_card_apply_info;
    public String mask_id_card;

    public static class MobileCity{
        public String province;
        public String city;
    }
    public static class Orders{
        public String status;
        public String orderNo;
    }
    public static class RedAlert{
        public String text;
    }
    public static class Coupons{
        public String name;
        public String expireDate;
        public String count;
    }

    /**
     * Unlike its siblings this is an inner class, not static, so each instance is bound to an
     * enclosing AccountInfo.
     */
    public class LicaiRec{
        public String title;
        public String desc;
        public String url;
    }
    public static class Mall{
        public String url;
    }

    public static String toJson(AccountInfo info) {
        return CommonUtil.toJson(info);
    }

    public static AccountInfo fromJson(String json) {
        return CommonUtil.fromJson(json, AccountInfo.class);
    }
}
