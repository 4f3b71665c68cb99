package com.obtenix.credit.app.monitor.bean;

import android.os.Parcel;

/**
 * A raw Creator for MonitorBankDataNew240. It calls the protected Parcel constructor, which is
 * reachable from this package.
 */
final class MonitorBankDataNew240Creator implements android.os.Parcelable.Creator{
    public MonitorBankDataNew240[] newMonitorBankDataNew240Array(int paramInt)
    {
        return new MonitorBankDataNew240[paramInt];
    }

    public MonitorBankDataNew240 createMonitorBankDataNew240(Parcel paramParcel)
    {
        return new MonitorBankDataNew240(paramParcel);
    }

    public Object createFromParcel(Parcel paramParcel)
    {
        return createMonitorBankDataNew240(paramParcel);
    }

    public Object[] newArray(int paramInt)
    {
        // Returns an array of paramInt nulls for the Parcel to fill.
        return newMonitorBankDataNew240Array(paramInt);
    }
}
