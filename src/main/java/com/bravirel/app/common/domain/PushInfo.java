/*
 * Carries one push message between Android components as a Parcelable. Most string fields start as
 * empty strings and numbers as zero, while taskId, bank_name and bank_id start as null.
 * writeToParcel and the protected Parcel constructor handle the same fields in one fixed order,
 * and CREATOR gives that constructor to the framework. The PUSH_TYPE_ constants name int codes,
 * but nothing in this class checks type against them.
 */
package com.bravirel.app.common.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class PushInfo implements Parcelable {
    public int notificationId = 0;
    public String pushId = "";
    public String alert = "";
    public String id = "";
    public String title = "";
    public String msg = "";
    public String product = "";
    public int type = 0;
    public int s = 0;
    public String source = "";
    public String url = "";
    public String data = "";
    /**
     * Unlike most fields, taskId has no initializer, so a new PushInfo holds null here; it is
     * still written second into the parcel.
     */
    public String taskId;

    public long msgId = 0;
    public String account_id = "";
    public String o = "";

    public String times = "";
    public String ut = "";

    public String tid = "";
    public String syl = "";
    public String img = "";
    /**
     * bank_name and bank_id also default to null. Parcel.writeString accepts null and readString
     * gives it back, so they round-trip unchanged.
     */
    public String bank_name;
    public String bank_id;

    public static final String BUNDLE_PUSH_INFO = "bundle_push_info";
    public static final String NOTIFICATION_ID_PREFIX = "91";

    /**
     * Codes run from 1 to 41 with gaps: 11, 18 to 20 and 33 to 35 have no constant here.
     */
    public static final int PUSH_TYPE_CREDIT_CARD_PROGRESS = 1;
    public static final int PUSH_TYPE_LOAN_PROGRESS = 2;
    public static final int PUSH_TYPE_FAST_LOAN_REPAYMENT = 3;
    public static final int PUSH_TYPE_PROMOTION_WEB = 4;
    public static final int PUSH_TYPE_ARTICLE_CONTENT = 5;
    public static final int PUSH_TYPE_LICAI_PRODUCT = 6;
    public static final int PUSH_TYPE_CREDIT_CARD_PROGRESS_NEW = 7;
    public static final int PUSH_TYPE_CREDIT_BILL = 8;
    public static final int PUSH_TYPE_LOAN_JINJIAN = 9;
    public static final int PUSH_TYPE_CREDIT_REPORT_REMIND = 10;
    public static final int PUSH_TYPE_LICAI_BONUSES_REMIND = 12;
    public static final int PUSH_TYPE_GONGJIJIN_REMIND = 13;
    public static final int PUSH_TYPE_SHEBAO_REMIND = 14;
    public static final int PUSH_TYPE_LICAI_NEWS_CONTENT = 15;
    public static final int PUSH_TYPE_LOAN_JINJIAN_PAGE = 16;
    public static final int PUSH_TYPE_TODAY_PAYBACK = 17;
    public static final int PUSH_TYPE_LOAN_PERSONAL = 21;
    public static final int PUSH_TYPE_GOLD_CLOUD_LOAN_REPAYMENT = 22;
    public static final int PUSH_TYPE_GOLD_CLOUD_LIUSHI_USER = 23;
    public static final int PUSH_TYPE_GOLD_CLOUD_OLD_USER = 24;
    public static final int PUSH_TYPE_CHECK_CREDIT = 25;
    public static final int PUSH_TYPE_CENTRAL_BANK_REPORT_QUERY = 26;
    public static final int PUSH_TYPE_ACCUMULATION_FUND_QUERY = 27;
    public static final int PUSH_TYPE_SOCIAL_SECURITY_QUERY = 28;
    public static final int PUSH_TYPE_CREDIT_COMPLETION_REMIND = 29;
    public static final int PUSH_TYPE_GOLD_USER_FULL = 30;
    public static final int PUSH_TYPE_CREDIT_SELECT = 31;
    public static final int PUSH_TYPE_BBS_DES_MESSAGE_LIST = 32;
    public static final int PUSH_TYPE_CENTRAL_INCOME = 36;
    public static final int PUSH_TYPE_CREDIT_JD = 37;
    public static final int PUSH_TYPE_CREDIT_ZHIFUBAO = 38;
    public static final int PUSH_TYPE_CREDIT_OPERARION = 39;
    public static final int PUSH_TYPE_CREDIT_MORE_TWO = 40;
    public static final int PUSH_TYPE_BBS_DES = 41;

    /**
     * Leaves every field at its declared default, so callers fill in the public fields directly.
     */
    public PushInfo() {

    }

    /**
     * Zero declares that no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the wire format, and Parcel values carry no names. The constructor must
     * read back in exactly this order; adding, removing or moving a field on one side only shifts
     * every later read into the wrong field. The order differs from the declaration order: taskId
     * comes second, s follows account_id, and bank_name and bank_id come before tid.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.notificationId);
        dest.writeString(this.taskId);
        dest.writeString(this.pushId);
        dest.writeString(this.alert);
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.msg);
        dest.writeString(this.product);
        dest.writeInt(this.type);
        dest.writeString(this.source);
        dest.writeString(this.url);
        dest.writeString(this.data);
        dest.writeLong(this.msgId);
        dest.writeString(this.account_id);
        dest.writeInt(this.s);
        dest.writeString(this.o);
        dest.writeString(this.times);
        dest.writeString(this.ut);

        dest.writeString(this.bank_name);
        dest.writeString(this.bank_id);
        dest.writeString(this.tid);
        dest.writeString(this.syl);
        dest.writeString(this.img);
    }

    /**
     * Each read must sit at the same position as its write, including type. For example, the int
     * read after account_id is s, because writeToParcel wrote s right after account_id.
     */
    protected PushInfo(Parcel in) {
        this.notificationId = in.readInt();
        this.taskId = in.readString();
        this.pushId = in.readString();
        this.alert = in.readString();
        this.id = in.readString();
        this.title = in.readString();
        this.msg = in.readString();
        this.product = in.readString();
        this.type = in.readInt();
        this.source = in.readString();
        this.url = in.readString();
        this.data = in.readString();
        this.msgId = in.readLong();
        this.account_id = in.readString();
        this.s = in.readInt();
        this.o = in.readString();
        this.times = in.readString();
        this.ut = in.readString();

        this.bank_name = in.readString();
        this.bank_id = in.readString();
        this.tid = in.readString();
        this.syl = in.readString();
        this.img = in.readString();
    }

    /**
     * The framework finds this static field by the name CREATOR to rebuild instances; renaming or
     * removing it breaks unparceling.
     */
    public static final Parcelable.Creator<PushInfo> CREATOR = new Parcelable.Creator<PushInfo>() {
        public PushInfo createFromParcel(Parcel source) {
            return new PushInfo(source);
        }

        // Returns an array of nulls of the requested size for typed-array unparceling.
        public PushInfo[] newArray(int size) {
            return new PushInfo[size];
        }
    };

    @Override
    public String toString() {
        // Lists fields in its own order, not parcel order; string concatenation prints null fields
        // as the text null.
        return "PushInfo {" +
                "notificationId=" + notificationId +
                ", taskId=" + taskId +
                ", pushId=" + pushId +
                ", alert=" + alert +
                ", id=" + id +
                ", title=" + title +
                ", msg=" + msg +
                ", product=" + product +
                ", type=" + type +
                ", source=" + source +
                ", url=" + url +
                ", data=" + data +
                ", msgId=" + msgId +
                ", account_id=" + account_id +
                ", s=" + s +
                ", o=" + o +
                ", times=" + times +
                ", ut=" + ut +
                ", tid=" + tid +
                ", syl=" + syl +
                ", img=" + img +
                ", bank_name=" + bank_name +
                ", bank_id=" + bank_id +
                '}';
    }
}
