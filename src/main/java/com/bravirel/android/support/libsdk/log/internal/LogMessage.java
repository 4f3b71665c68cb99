/*
 * Carries one log entry as plain public fields that can be cleared for reuse and written to or
 * read back from a Parcel; writeToParcel and readFromParcel must keep the same field order, since
 * a Parcel is read back in the order it was written.
 */
package com.bravirel.android.support.libsdk.log.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One log line on its way from LogQueue to LogWriteHandler. Instances are pooled by LogQueue.
 */
public class LogMessage implements Parcelable {
    public static final Parcelable.Creator CREATOR = new LogMessageCreator();

    /**
     * The log type (RLog.TYPE_DEBUG, TYPE_DOT or TYPE_STAT); it picks the file.
     */
    public int priority;
    public String pageName;
    public String eventName;
    public Object[] params;
    public String content;
    public Throwable throwable;

    /**
     * Clears every field so a reused instance carries nothing over from the previous line.
     */
    public void reset() {
        priority = 0;
        pageName = null;
        eventName = null;
        params = null;
        content = null;
        throwable = null;
    }

    /**
     * Reads in exactly the order writeToParcel writes; params elements load with this class's
     * class loader, and throwable must have gone in as Serializable.
     */
    public void readFromParcel(Parcel in) {
        priority = in.readInt();
        pageName = in.readString();
        eventName = in.readString();
        params = in.readArray(LogMessage.class.getClassLoader());
        content = in.readString();
        throwable = (Throwable) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(priority);
        dest.writeString(pageName);
        dest.writeString(eventName);
        dest.writeArray(params);
        dest.writeString(content);
        dest.writeSerializable(throwable);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
