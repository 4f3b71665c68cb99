/*
 * Parcelable.Creator that rebuilds JSInputOption objects, written against the raw Creator type.
 * Because of that, createFromParcel and newArray return Object, and they hand the work to typed
 * helpers that call new JSInputOption(source).
 */
package com.obtenix.credit.app.monitor.bean;

import android.os.Parcel;

final class JSInputOptionCreator implements android.os.Parcelable.Creator{
    public JSInputOption[] newJSInputOptionArray(int size)
    {
        return new JSInputOption[size];
    }

    public JSInputOption createJSInputOption(Parcel source)
    {
        return new JSInputOption(source);
    }

    public Object createFromParcel(Parcel source)
    {
        return createJSInputOption(source);
    }

    public Object[] newArray(int size)
    {
        // Returns an array of size nulls for the Parcel to fill.
        return newJSInputOptionArray(size);
    }
}
