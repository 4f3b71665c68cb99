package com.obtenix.credit.app;

/**
 * Permission checks compare these strings exactly, so each must equal the name declared in the
 * manifest.
 */
public final class ManifestPermissions {
    public static final class Permission{
        public static final String PERMISSION_DOWNLOAD_MANAGER ="com.galririo.credit.permission.ACCESS_DOWNLOAD_MANAGER";

        public static final String PERMISSION_DOWNLOAD_MANAGER_ADVANCED ="com.galririo.credit.permission.ACCESS_DOWNLOAD_MANAGER_ADVANCED";

        public static final String PERMISSION_SEND_DOWNLOAD_COMPLETED ="com.galririo.credit.permission.SEND_DOWNLOAD_COMPLETED_INTENTS";

        public static final String PERMISSION_GETUI_SERVICE ="getui.permission.GetuiService.com.obtenix.credit.app";
    }
}
