package com.obtenix.credit.app.monitor.bean;

import android.os.Parcel;

/**
 * Builds MonitorBankDataNew240's JsResultOption. The other bean's JsResultOption has the same
 * fields but is a distinct class.
 */
final class JsResultOptionNew240Creator implements android.os.Parcelable.Creator{
    public MonitorBankDataNew240.MonitorUri.JsResultOption[] newJsResultOptionNew240Array(int paramInt)
    {
        return new MonitorBankDataNew240.MonitorUri.JsResultOption[paramInt];
    }

    public MonitorBankDataNew240.MonitorUri.JsResultOption createJsResultOptionNew240(Parcel paramParcel)
    {
        return new MonitorBankDataNew240.MonitorUri.JsResultOption(paramParcel);
    }

    public Object createFromParcel(Parcel paramParcel)
    {
        return createJsResultOptionNew240(paramParcel);
    }

    public Object[] newArray(int paramInt)
    {
        // Returns an array of paramInt nulls for the Parcel to fill.
        return newJsResultOptionNew240Array(paramInt);
    }
}
