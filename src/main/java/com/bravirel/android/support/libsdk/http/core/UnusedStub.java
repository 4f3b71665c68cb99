package com.bravirel.android.support.libsdk.http.core;

/**
 * Empty class with no fields or methods.
 */
class UnusedStub
{
}
