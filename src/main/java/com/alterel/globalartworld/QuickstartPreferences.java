/*
 * Two string constants used as keys, each equal to its own field name in camel case.
 */
package com.alterel.globalartworld;

/**
 * Settings for the application.
 */
public class QuickstartPreferences {

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
}
