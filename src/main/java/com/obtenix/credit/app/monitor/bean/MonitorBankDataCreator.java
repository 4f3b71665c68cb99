/*
 * Parcelable.Creator behind MonitorBankData.CREATOR. Through the raw Creator type,
 * createFromParcel and newArray return Object, and typed helpers build a MonitorBankData from the
 * Parcel or an array of nulls.
 */
package com.obtenix.credit.app.monitor.bean;

import android.os.Parcel;

final class MonitorBankDataCreator implements android.os.Parcelable.Creator{
    public MonitorBankData[] newMonitorBankDataArray(int size)
    {
        return new MonitorBankData[size];
    }

    public MonitorBankData createMonitorBankData(Parcel source)
    {
        return new MonitorBankData(source);
    }

    public Object createFromParcel(Parcel source)
    {
        return createMonitorBankData(source);
    }

    public Object[] newArray(int size)
    {
        // Returns an array of size nulls for the Parcel to fill.
        return newMonitorBankDataArray(size);
    }
}
