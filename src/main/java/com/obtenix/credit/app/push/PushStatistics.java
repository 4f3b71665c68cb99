/*
 * Reports push events to SdkErrorLogger: "take" when a push is dispatched and "on" when it is
 * opened. The event name holds the type and, when it is positive, the sub-type s. Some types add
 * key/value parameters to the event.
 */
package com.obtenix.credit.app.push;

import com.bravirel.android.support.libsdk.SdkErrorLogger;
import com.bravirel.app.common.domain.PushInfo;

import java.util.ArrayList;

public class PushStatistics {

    public static void reportTake(PushInfo pushInfo) {

        // A flat list of alternating keys and values, such as ["order_id", "42"].
        ArrayList<String> parameter = new ArrayList<String>();

        // For type 5 the order id, and for type 4 the URL, are added only when non-null. From the
        // JSON path they are "" rather than null, so there they are always added.
        if (5 == pushInfo.type) {
            if (pushInfo.id != null) {
                parameter.add("order_id");
                parameter.add(pushInfo.id);
            }
        } else if (4 == pushInfo.type) {
            if (pushInfo.url != null) {
                parameter.add("push_url");
                parameter.add(pushInfo.url);
            }
        } else if (22 == pushInfo.type) {
            parameter.add("product_id");
            parameter.add(pushInfo.product);
        } else if (24 == pushInfo.type) {
            parameter.add("product_id");
            parameter.add(pushInfo.product);
            parameter.add("times");
            parameter.add(pushInfo.times);
            parameter.add("user_type");
            parameter.add(pushInfo.ut);
        } else if (23 == pushInfo.type) {
            parameter.add("product_id");
            parameter.add(pushInfo.product);
            parameter.add("times");
            parameter.add(pushInfo.times);
            parameter.add("user_type");
            parameter.add(pushInfo.ut);
        }

        // For type 23 with s 2 the name is "push_23-2_take". With s 0 or the default -1 it is
        // "push_23_take". Types other than 4, 5, 22, 23 and 24 send no parameters.
        if (parameter.isEmpty())
            if (pushInfo.s > 0)
                SdkErrorLogger.onEvent("push_take", "push_" + pushInfo.type + "-" + pushInfo.s + "_take");
            else
                SdkErrorLogger.onEvent("push_take", "push_" + pushInfo.type + "_take");
        else if (pushInfo.s > 0)
            SdkErrorLogger.onEvent("push_take", "push_" + pushInfo.type + "-" + pushInfo.s + "_take", parameter.toArray(new String[parameter.size()]));
        else
            SdkErrorLogger.onEvent("push_take", "push_" + pushInfo.type + "_take", parameter.toArray(new String[parameter.size()]));
    }

    public static void reportOn(PushInfo pushInfo) {

        // Builds its parameters and name by the same rules as reportTake, with the suffix "_on".
        ArrayList<String> parameter = new ArrayList<String>();

        if (5 == pushInfo.type) {
            if (pushInfo.id != null) {
                parameter.add("order_id");
                parameter.add(pushInfo.id);
            }
        } else if (4 == pushInfo.type) {
            if (pushInfo.url != null) {
                parameter.add("push_url");
                parameter.add(pushInfo.url);
            }
        } else if (22 == pushInfo.type) {
            parameter.add("product_id");
            parameter.add(pushInfo.product);
        } else if (24 == pushInfo.type) {
            parameter.add("product_id");
            parameter.add(pushInfo.product);
            parameter.add("times");
            parameter.add(pushInfo.times);
            parameter.add("user_type");
            parameter.add(pushInfo.ut);
        } else if (23 == pushInfo.type) {
            parameter.add("product_id");
            parameter.add(pushInfo.product);
            parameter.add("times");
            parameter.add(pushInfo.times);
            parameter.add("user_type");
            parameter.add(pushInfo.ut);
        }

        if (parameter.isEmpty())
            if (pushInfo.s > 0)
                SdkErrorLogger.onEvent("push_on", "push_" + pushInfo.type + "-" + pushInfo.s + "_on");
            else
                SdkErrorLogger.onEvent("push_on", "push_" + pushInfo.type + "_on");
        else if (pushInfo.s > 0)
            SdkErrorLogger.onEvent("push_on", "push_" + pushInfo.type + "-" + pushInfo.s + "_on", parameter.toArray(new String[parameter.size()]));
        else
            SdkErrorLogger.onEvent("push_on", "push_" + pushInfo.type + "_on", parameter.toArray(new String[parameter.size()]));

    }

    public static void reportError(PushInfo pushInfo){
        // Uses "push_on" as the event id with an "_error" name, and sends the whole PushInfo as
        // text under "pushinfo". The sub-type is not included.
        SdkErrorLogger.onEvent("push_on", "push_" + pushInfo.type + "_error", "pushinfo", pushInfo.toString());
    }
}
