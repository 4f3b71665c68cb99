package com.bravirel.app.common.deviceinfo.domain;

import com.bravirel.app.common.Marker;

/**
 * deviceInfo response. The caller only needs to know that the upload was acknowledged.
 */
public class UpdateDeviceInfoResult implements Marker {
}
