/*
 * Parcelable.Creator for MonitorBankDataNew240.MonitorUri, which MonitorBankDataNew240 uses for
 * its monitor_url list. It stays separate from MonitorUriCreator because the two MonitorUri types
 * are unrelated, and its typed helpers do the Parcel construction.
 */
package com.obtenix.credit.app.monitor.bean;

import android.os.Parcel;

final class MonitorUriNew240Creator implements android.os.Parcelable.Creator{
    public MonitorBankDataNew240.MonitorUri[] newMonitorUriNew240Array(int size)
    {
        return new MonitorBankDataNew240.MonitorUri[size];
    }

    public MonitorBankDataNew240.MonitorUri createMonitorUriNew240(Parcel source)
    {
        return new MonitorBankDataNew240.MonitorUri(source);
    }

    public Object createFromParcel(Parcel source)
    {
        return createMonitorUriNew240(source);
    }

    public Object[] newArray(int size)
    {
        // Returns an array of size nulls for the Parcel to fill.
        return newMonitorUriNew240Array(size);
    }
}
