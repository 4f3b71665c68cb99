/*
 * Rebuilds LogMessage objects from a Parcel, taking each one from LogQueue's pool before filling
 * it, so parcelled messages reuse pooled objects.
 */
package com.bravirel.android.support.libsdk.log.internal;

import android.os.Parcel;
import android.os.Parcelable;

final class LogMessageCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(final Parcel parcel) {
        return readMessage(parcel);
    }

    @Override
    public Object[] newArray(final int size) {
        return newMessageArray(size);
    }

    public LogMessage readMessage(final Parcel parcel) {
        LogMessage msg = LogQueue.obtainMessage();
        msg.readFromParcel(parcel);
        return msg;
    }

    public LogMessage[] newMessageArray(final int size) {
        // Returns an array of the given size with every slot null.
        return new LogMessage[size];
    }
}
