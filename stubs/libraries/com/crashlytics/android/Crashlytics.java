/*
 * Plain stand-in for the Crashlytics kit of the Fabric SDK: crash reports are not sent anywhere.
 */
package com.crashlytics.android;

public class Crashlytics {
}
