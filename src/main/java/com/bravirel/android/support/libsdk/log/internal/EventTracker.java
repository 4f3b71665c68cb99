/*
 * Maps page groups and page names to analytics event names and parameter values, and builds a JSON
 * property object from those parameters. logPageEvent picks one event name per known group and
 * puts a single channel, source or type entry for a known page name. It calls sendEvent only when
 * an entry was added, so an unknown group or page name leads to no call. All members are static
 * and keep no state between calls.
 */
package com.bravirel.android.support.libsdk.log.internal;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 一些统计事件收集工具
 */
public class EventTracker {
    /**
     * 配置好神策配置地址
     */
    private static final String SENSORS_URL = "https://sensors.example/sa?project=production";
    private static final String CONFIG_URL = "https://sensors.example:8006/config?project=production";

    public static void init(Application application) {
    }

    /**
     * A null or empty map does nothing. Otherwise each entry is copied into a JSONObject under its
     * own key, in the map's key order. Any exception thrown while copying is caught and its stack
     * trace printed, so it never reaches the caller.
     */
    public static void sendEvent(String eventName, Map<String, String> params){
        if(params!=null&&!params.isEmpty()){
            try {
                JSONObject properties = new JSONObject();
                for (String key : params.keySet()) {
                    properties.put(key, params.get(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both arguments are matched with equals against literals, so a null group or page name
     * matches no branch and sends nothing. Each call fills a fresh map. For example, group "login"
     * with page name "Login_PrecisionY_03" sends event "LoginY" with source=Account_Loan_LoginY.
     */
    public static void logPageEvent(String pageGroup, String pageName) {
        Map<String,String> params = new HashMap<>();
        // In this group the channel value is the page name itself, including the trailing dot of
        // "index_info.".
        if("index".equals(pageGroup)){
            if ("index_loan".equals(pageName)) {
                params.put("channel", "index_loan");
            } else if ("index_card".equals(pageName)) {
                params.put("channel", "index_card");
            } else if ("index_credit".equals(pageName)) {
                params.put("channel", "index_credit");
            } else if ("index_forum".equals(pageName)) {
                params.put("channel", "index_forum");
            } else if ("index_info.".equals(pageName)) {
                params.put("channel", "index_info.");
            } else if ("index_account".equals(pageName)) {
                params.put("channel", "index_account");
            }
            // This check skips the send when the page name matched none of the branches above;
            // every group below repeats it.
            if(!params.isEmpty()){
                sendEvent("Index_Channel",params);
            }
        }else if("login".equals(pageGroup)){
            if ("Login_PrecisionY_01".equals(pageName)) {
                params.put("source", "Account_LoginY");
            } else if ("Login_PrecisionY_02".equals(pageName)) {
                params.put("source", "Account_Licai_LoginY");
            } else if ("Login_PrecisionY_03".equals(pageName)) {
                params.put("source", "Account_Loan_LoginY");
            } else if ("Login_PrecisionY_06".equals(pageName)) {
                params.put("source", "Loan_Recommend_LoginY");
            } else if ("Login_PrecisionY_07".equals(pageName)) {
                params.put("source", "Licai_LoginY");
            }else if ("Login_PrecisionY_09".equals(pageName)) {
                params.put("source", "Credit_Social_LoginY");
            }else if ("Login_PrecisionY_10".equals(pageName)) {
                params.put("source", "Credit_Funds_LoginY");
            }else if ("Login_PrecisionY_00".equals(pageName)) {
                params.put("source", "Common_LoginY");
            }
            if(!params.isEmpty()){
                sendEvent("LoginY",params);
            }
        }else if("loan_application_info.".equals(pageGroup)){
            if ("loan_application_info._loginY".equals(pageName)) {
                params.put("source", "Loan_Application_LoginY");
            }
            if(!params.isEmpty()){
                sendEvent("LoginY",params);
            }
        }else if("credit_report_login".equals(pageGroup)){
            if ("credit_report_login_Y".equals(pageName)) {
                params.put("source", "Credit_Report_LoginY");
            }
            if(!params.isEmpty()){
                sendEvent("LoginY",params);
            }
        }else if("zhima_info.".equals(pageGroup)){
            if ("zhima_info_Y".equals(pageName)) {
                params.put("source", "Credit_Zhima_LoginY");
            }
            if(!params.isEmpty()){
                sendEvent("LoginY",params);
            }
        }else if("account_login".equals(pageGroup)){
            if ("Password_Login_PrecisionY".equals(pageName)) {
                params.put("type", "Password_LoginY");
            } else if ("SmsCode_Login_PrecisionY".equals(pageName)) {
                params.put("type", "SmsCode_LoginY");
            }
            if(!params.isEmpty()){
                sendEvent("Account_LoginY",params);
            }
        }else if("login_password_settting".equals(pageGroup)){
            if ("password_settting_Login_PrecisionY".equals(pageName)) {
                params.put("type", "Password_settting_LoginY");
            }
            if(!params.isEmpty()){
                sendEvent("Account_LoginY",params);
            }
        }else if("authentication_confirm".equals(pageGroup)){
            if ("authentication_confirm_done".equals(pageName)) {
                params.put("type", "Authentication_confirm_LoginY");
            }
            if(!params.isEmpty()){
                sendEvent("Account_LoginY",params);
            }
        }else if("auxiliary_info_confirm".equals(pageGroup)){
            if ("auxiliary_info_confirm_done".equals(pageName)) {
                params.put("type", "Auxiliary_info_confirm_LoginY");
            }
            if(!params.isEmpty()){
                sendEvent("Account_LoginY",params);
            }
        }
    }

}
