/*
 * Keeps the signed-in user's id and ticket in memory and in the global preference store, through
 * one lazily created shared instance. login splits the cookie it receives, passes its first part
 * to Security and keeps the rest as the ticket. The getters fall back to the store when their
 * field is empty, so the state outlives the process, and logout clears both places. Mobile, user
 * name and the copartner flag live only in the store.
 */
package com.bravirel.app.common.account;

import android.text.TextUtils;

import com.bravirel.android.crypt.Security;
import com.bravirel.app.common.cache.AppPrefs;
import com.bravirel.app.common.domain.Identity;

/**
 * 用户状态管理
 */
public class AccountManager {
    private Identity.SignInfo signInfo;////用户数据模型
    private volatile AccountInfo accountInfo;///用户账号信息
    private volatile String ticket;//票据信息
    private volatile String userid;//用户ID
    private static final String ACCOUNT_USER_ID = "account_user_id";
    private static final String ACCOUNT_TICKET = "account_ticket";
    private static final String ACCOUNT_MOBILE = "account_mobile";
    private static final String ACCOUNT_USER_NAME = "account_user_name";//用户名
    private static final String ACCOUNT_IS_COPARTNER = "is_copartner";

    //static 修饰，成员变量唯一
    private volatile static AccountManager instance = null;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance; volatile makes the finished object visible to other threads.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            //只有第一次实例化的时候，才加同步锁
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }
    //单例初始化 end

    /**
     * 获取用户账号信息
     */
    public synchronized AccountInfo getAccountInfo() {
        return new AccountInfo();
    }
    /**
     * 判定是否登录
     */
    public boolean isLogined() {
        // Both values come from the lazy getters, so a user id and ticket left in the store from
        // an earlier login count as logged in.
        return !TextUtils.isEmpty(getUserId()) && !TextUtils.isEmpty(getTicket());
    }

    /**
     * 登录
     */
    public void login(String userId, String cookie) {
        // Nothing happens unless the cookie is longer than 16 characters: a 20-character cookie
        // sends its first 16 characters to Security.savePassword and keeps the last 4 as the
        // ticket, while a cookie of exactly 16 is ignored.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(cookie) &&  cookie.length()>16) {
            this.userid = userId;
            ticket = cookie.substring(16, cookie.length());
            AppPrefs.getGlobalStore().putString(ACCOUNT_USER_ID, this.userid);
            Security.savePassword(cookie.substring(0,16));
            AppPrefs.getGlobalStore().putString(ACCOUNT_TICKET, ticket);
        }
    }

    /**
     * 执行登出动作
     */
    public synchronized void logout() {
        // Only the id and ticket are cleared; the mobile, user name and copartner keys stay in the
        // store.
        userid = null;
        ticket = null;
        AppPrefs.getGlobalStore().remove(ACCOUNT_USER_ID);
        AppPrefs.getGlobalStore().remove(ACCOUNT_TICKET);
    }

    public Identity.SignInfo getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(Identity.SignInfo signInfo) {
        this.signInfo = signInfo;
    }

    public synchronized void saveUserId(String userId) {
        AppPrefs.getGlobalStore().putString(ACCOUNT_USER_ID, userId);
        this.userid = userId;
    }

    public synchronized String getUserId() {
        // The stored value is loaded lazily. getString gives an empty string for an absent key,
        // so the lookup repeats until an id exists.
        if (TextUtils.isEmpty(userid)) {
            userid = AppPrefs.getGlobalStore().getString(ACCOUNT_USER_ID);
        }
        return userid;
    }

    public synchronized void saveTicket(String ticket) {
        AppPrefs.getGlobalStore().putString(ACCOUNT_TICKET, ticket);
        this.ticket = ticket;
    }

    public synchronized String getRealname() {
        return "";
    }

    public synchronized void setRealname(String realname) {
    }

    public synchronized void saveMobile(String mobile) {
        AppPrefs.getGlobalStore().putString(ACCOUNT_MOBILE, mobile);
    }

    public synchronized String getMobile() {
        return AppPrefs.getGlobalStore().getString(ACCOUNT_MOBILE);
    }

    public synchronized void saveUserName(String userName) {
        AppPrefs.getGlobalStore().putString(ACCOUNT_USER_NAME, userName);
    }

    public synchronized String getUserName() {
        return AppPrefs.getGlobalStore().getString(ACCOUNT_USER_NAME);
    }

    public synchronized String getTicket() {
        // After logout this reads the removed key and returns an empty string, not null.
        if (TextUtils.isEmpty(ticket)) {
            ticket =  AppPrefs.getGlobalStore().getString(ACCOUNT_TICKET);
        }
        return ticket;
    }

    public synchronized void saveIsCopartner(int isCopartner) {
        AppPrefs.getGlobalStore().putInt(ACCOUNT_IS_COPARTNER, isCopartner);
    }

    public synchronized int getIsCopartner() {
        return AppPrefs.getGlobalStore().getIntOrDefault(ACCOUNT_IS_COPARTNER, 0);
    }


    public synchronized AccountCrawlerInfo getCrawlerInfo() {
        return new AccountCrawlerInfo();
    }

}
