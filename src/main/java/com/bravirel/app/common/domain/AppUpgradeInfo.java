/*
 * Holds the result of an upgrade check: string flags, the package md5 and address, a description,
 * and optional dialog text in tip. Two helpers turn the "1" flags into booleans.
 */
package com.bravirel.app.common.domain;

import com.bravirel.app.common.Marker;

import java.util.List;

public class AppUpgradeInfo implements Marker {

    /**
     * 是否有更新，"1"为有
     */
    public String update;
    /**
     * 是否强制更新，"1"为强制
     */
    public String mandatory;
    /**
     * 更新包md5
     */
    public String md5;

    /**
     * 更新包地址
     */
    public String url;
    /**
     * 描述
     */
    public String desc;

    /**
     * Only the exact string "1" counts as true; null, empty or any other value gives false.
     * isMandatory applies the same rule to mandatory.
     */
    public boolean hasUpgrade() {
        if ("1".equals(update)) {
            return true;
        }
        return false;
    }

    public boolean isMandatory() {
        if ("1".equals(mandatory)) {
            return true;
        }
        return false;
    }

    public Tips tip;

    public static class Tips {
        public String title;
        public String version_title;
        public String version;
        public List<String> content_list;
        public String button_title;
    }
}
