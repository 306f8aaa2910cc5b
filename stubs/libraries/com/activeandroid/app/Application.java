/*
 * Stand-in for the ActiveAndroid ORM library, which no package registry serves: the base
 * Application class. The app itself calls ActiveAndroid.initialize and dispose.
 */
package com.activeandroid.app;

public class Application extends android.app.Application {
}
