/*
 * Parcelable.Creator behind MonitorBankDataNew240.CREATOR. The raw Creator type makes
 * createFromParcel and newArray return Object, so typed helpers do the construction from the
 * Parcel and allocate arrays of nulls.
 */
package com.obtenix.credit.app.monitor.bean;

import android.os.Parcel;

final class MonitorBankDataNew240Creator implements android.os.Parcelable.Creator{
    public MonitorBankDataNew240[] newMonitorBankDataNew240Array(int size)
    {
        return new MonitorBankDataNew240[size];
    }

    public MonitorBankDataNew240 createMonitorBankDataNew240(Parcel source)
    {
        return new MonitorBankDataNew240(source);
    }

    public Object createFromParcel(Parcel source)
    {
        return createMonitorBankDataNew240(source);
    }

    public Object[] newArray(int size)
    {
        // Returns an array of size nulls for the Parcel to fill.
        return newMonitorBankDataNew240Array(size);
    }
}
