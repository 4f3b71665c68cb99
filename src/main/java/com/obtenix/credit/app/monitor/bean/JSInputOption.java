package com.obtenix.credit.app.monitor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bravirel.app.common.Marker;

/**
 * One piece of js the monitoring page injects.
 */
public class JSInputOption implements Parcelable, Marker {

    public static final Creator<JSInputOption> CREATOR = new JSInputOptionCreator();

    public String js;

    public JSInputOption() {
    }

    protected JSInputOption(Parcel in) {
        this.js = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.js);
    }
}
