package com.obtenix.credit.app.monitor.bean;

import android.os.Parcel;

/**
 * A raw Creator for MonitorBankData. It can call the protected Parcel constructor because it is in
 * the same package.
 */
final class MonitorBankDataCreator implements android.os.Parcelable.Creator{
    public MonitorBankData[] newMonitorBankDataArray(int paramInt)
    {
        return new MonitorBankData[paramInt];
    }

    public MonitorBankData createMonitorBankData(Parcel paramParcel)
    {
        return new MonitorBankData(paramParcel);
    }

    public Object createFromParcel(Parcel paramParcel)
    {
        return createMonitorBankData(paramParcel);
    }

    public Object[] newArray(int paramInt)
    {
        // Returns an array of paramInt nulls for the Parcel to fill.
        return newMonitorBankDataArray(paramInt);
    }
}
