// Stand-in for the Baidu location SDK interface of the same name (the SDK is not served); not the real SDK.
package com.baidu.location;

/**
 * Receives the fixes a {@link LocationClient} delivers.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
