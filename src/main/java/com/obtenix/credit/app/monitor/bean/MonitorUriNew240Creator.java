package com.obtenix.credit.app.monitor.bean;

import android.os.Parcel;

/**
 * Builds MonitorBankDataNew240.MonitorUri, which is a different class from
 * MonitorBankData.MonitorUri despite the identical layout.
 */
final class MonitorUriNew240Creator implements android.os.Parcelable.Creator{
    public MonitorBankDataNew240.MonitorUri[] newMonitorUriNew240Array(int paramInt)
    {
        return new MonitorBankDataNew240.MonitorUri[paramInt];
    }

    public MonitorBankDataNew240.MonitorUri createMonitorUriNew240(Parcel paramParcel)
    {
        return new MonitorBankDataNew240.MonitorUri(paramParcel);
    }

    public Object createFromParcel(Parcel paramParcel)
    {
        return createMonitorUriNew240(paramParcel);
    }

    public Object[] newArray(int paramInt)
    {
        // Returns an array of paramInt nulls for the Parcel to fill.
        return newMonitorUriNew240Array(paramInt);
    }
}
