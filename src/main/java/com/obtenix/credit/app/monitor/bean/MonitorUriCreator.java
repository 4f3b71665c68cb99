package com.obtenix.credit.app.monitor.bean;

import android.os.Parcel;

/**
 * Builds MonitorBankData.MonitorUri only. The New240 bean has its own creator for its nested type.
 */
final class MonitorUriCreator implements android.os.Parcelable.Creator{
    public MonitorBankData.MonitorUri[] newMonitorUriArray(int paramInt)
    {
        return new MonitorBankData.MonitorUri[paramInt];
    }

    public MonitorBankData.MonitorUri createMonitorUri(Parcel paramParcel)
    {
        return new MonitorBankData.MonitorUri(paramParcel);
    }

    public Object createFromParcel(Parcel paramParcel)
    {
        return createMonitorUri(paramParcel);
    }

    public Object[] newArray(int paramInt)
    {
        // Returns an array of paramInt nulls for the Parcel to fill.
        return newMonitorUriArray(paramInt);
    }
}
