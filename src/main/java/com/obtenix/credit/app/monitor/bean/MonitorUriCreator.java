/*
 * Parcelable.Creator for MonitorBankData.MonitorUri; MonitorBankData's Parcel constructor uses it
 * to rebuild each element of monitor_url. It returns Object through the raw Creator type and
 * delegates to typed helpers.
 */
package com.obtenix.credit.app.monitor.bean;

import android.os.Parcel;

final class MonitorUriCreator implements android.os.Parcelable.Creator{
    public MonitorBankData.MonitorUri[] newMonitorUriArray(int size)
    {
        return new MonitorBankData.MonitorUri[size];
    }

    public MonitorBankData.MonitorUri createMonitorUri(Parcel source)
    {
        return new MonitorBankData.MonitorUri(source);
    }

    public Object createFromParcel(Parcel source)
    {
        return createMonitorUri(source);
    }

    public Object[] newArray(int size)
    {
        // Returns an array of size nulls for the Parcel to fill.
        return newMonitorUriArray(size);
    }
}
