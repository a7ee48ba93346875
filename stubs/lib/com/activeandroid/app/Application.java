package com.activeandroid.app;

/**
 * Stands in for ActiveAndroid's Application, the base class of MioPhone; MioPhone itself calls
 * ActiveAndroid.initialize and dispose.
 */
public class Application extends android.app.Application {
}
