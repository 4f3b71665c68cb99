/*
 * Plain data holder for an identity response: user id, flags and ticket as strings, plus nested
 * signature data and two fields of the Taojinyun type, each with one from_web string.
 */
package com.bravirel.app.common.domain;

public class Identity {
    public Taojinyun is_online;
    public Taojinyun taojinyun;
    public String validated;
    public String userid;
    public String is_new_user;
    public String need_real_info_check;
    public String ticket;
    public SignInfo sign_info;
    public String tips;
    public String real_name;

    public static class SignInfo {
        public String expire_second;
        public String wv_signature;
        public String sign_ver;
    }

    public static class Taojinyun {
        public String from_web;
    }
}
