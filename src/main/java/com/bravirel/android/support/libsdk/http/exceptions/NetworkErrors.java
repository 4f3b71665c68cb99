/*
 * Error codes and message texts for the network layer: 1000, 1001 and 1002 mark unknown, network
 * and parse failures, and the messages name ways a request can fail.
 */
package com.bravirel.android.support.libsdk.http.exceptions;

public interface NetworkErrors {
    //library错误码
    int CODE_UNKNOWN = 1000;
    int CODE_NETWORK = 1001;
    int CODE_PARSE = 1002;

    String MSG_UNKNOWN = "Unknown error";
    String MSG_NETWORK_FAILED = "Request could not be executed due to network fails";
    String MSG_PARSE_FAILED = "Error in parsing network response";
    String MSG_RESPONSE_NULL = "Network response is null";
    String MSG_CANCELED = "Network request is canceled";
    String MSG_UNSUCCESSFUL = "Network request is unsuccessful";
    String MSG_BODY_EMPTY = "Network request body is empty";
}
