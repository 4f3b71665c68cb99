package com.obtenix.credit.app.monitor.bean;

import android.os.Parcel;

/**
 * Builds MonitorBankData's JsResultOption. Using it for the New240 list would produce objects of
 * the other class.
 */
final class JsResultOptionCreator implements android.os.Parcelable.Creator{
    public MonitorBankData.MonitorUri.JsResultOption[] newJsResultOptionArray(int paramInt)
    {
        return new MonitorBankData.MonitorUri.JsResultOption[paramInt];
    }

    public MonitorBankData.MonitorUri.JsResultOption createJsResultOption(Parcel paramParcel)
    {
        return new MonitorBankData.MonitorUri.JsResultOption(paramParcel);
    }

    public Object createFromParcel(Parcel paramParcel)
    {
        return createJsResultOption(paramParcel);
    }

    public Object[] newArray(int paramInt)
    {
        // Returns an array of paramInt nulls for the Parcel to fill.
        return newJsResultOptionArray(paramInt);
    }
}
