package com.obtenix.credit.app.monitor.bean;

import android.os.Parcel;

/**
 * A raw Creator: createFromParcel and newArray return Object types, and the typed helpers do the
 * work.
 */
final class JSInputOptionCreator implements android.os.Parcelable.Creator{
    public JSInputOption[] newJSInputOptionArray(int paramInt)
    {
        return new JSInputOption[paramInt];
    }

    public JSInputOption createJSInputOption(Parcel paramParcel)
    {
        return new JSInputOption(paramParcel);
    }

    public Object createFromParcel(Parcel paramParcel)
    {
        return createJSInputOption(paramParcel);
    }

    public Object[] newArray(int paramInt)
    {
        // Returns an array of paramInt nulls for the Parcel to fill.
        return newJSInputOptionArray(paramInt);
    }
}
