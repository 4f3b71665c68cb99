/*
 * Parcelable.Creator for MonitorBankDataNew240.MonitorUri.JsResultOption, kept apart from
 * JsResultOptionCreator because the two JsResultOption classes are unrelated types. It has the
 * same raw-type shape: createFromParcel and newArray delegate to typed helpers that construct from
 * the Parcel.
 */
package com.obtenix.credit.app.monitor.bean;

import android.os.Parcel;

final class JsResultOptionNew240Creator implements android.os.Parcelable.Creator{
    public MonitorBankDataNew240.MonitorUri.JsResultOption[] newJsResultOptionNew240Array(int size)
    {
        return new MonitorBankDataNew240.MonitorUri.JsResultOption[size];
    }

    public MonitorBankDataNew240.MonitorUri.JsResultOption createJsResultOptionNew240(Parcel source)
    {
        return new MonitorBankDataNew240.MonitorUri.JsResultOption(source);
    }

    public Object createFromParcel(Parcel source)
    {
        return createJsResultOptionNew240(source);
    }

    public Object[] newArray(int size)
    {
        // Returns an array of size nulls for the Parcel to fill.
        return newJsResultOptionNew240Array(size);
    }
}
