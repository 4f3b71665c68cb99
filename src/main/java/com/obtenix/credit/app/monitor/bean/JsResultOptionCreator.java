/*
 * Parcelable.Creator for MonitorBankData.MonitorUri.JsResultOption, used as that class's CREATOR.
 * With the raw Creator type, createFromParcel returns Object. It delegates to a typed helper that
 * calls the protected Parcel constructor, which is reachable because both classes share a package.
 */
package com.obtenix.credit.app.monitor.bean;

import android.os.Parcel;

final class JsResultOptionCreator implements android.os.Parcelable.Creator{
    public MonitorBankData.MonitorUri.JsResultOption[] newJsResultOptionArray(int size)
    {
        return new MonitorBankData.MonitorUri.JsResultOption[size];
    }

    public MonitorBankData.MonitorUri.JsResultOption createJsResultOption(Parcel source)
    {
        return new MonitorBankData.MonitorUri.JsResultOption(source);
    }

    public Object createFromParcel(Parcel source)
    {
        return createJsResultOption(source);
    }

    public Object[] newArray(int size)
    {
        // Returns an array of size nulls for the Parcel to fill.
        return newJsResultOptionArray(size);
    }
}
