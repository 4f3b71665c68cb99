// Stand-in for the Getui push SDK class of the same name (the SDK is not served); not the real SDK.
package com.igexin.sdk.message;

/**
 * The result of a command sent to the push service. The app reads nothing from it.
 */
public class GTCmdMessage {
}
