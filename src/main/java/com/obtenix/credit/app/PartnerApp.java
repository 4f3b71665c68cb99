package com.obtenix.credit.app;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * Tinker loads the patch, then builds the class named by this string reflectively. It must stay
 * equal to PartnerApplication's full name, because renaming that class breaks startup.
 */
public class PartnerApp extends TinkerApplication {
    public PartnerApp() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.obtenix.credit.app.PartnerApplication",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
