/*
 * Copies the server_ip string resource into a static field in Application.onCreate, which runs
 * before any activity, so every request URL can read it.
 */
package com.ValtaNo.gangaproject;

import android.app.Application;

/**
 * The application. SERVER_IP is the inspection portal's host:port, read from the server_ip
 * setting (a string resource) when the process starts.
 */
public class AppController extends Application {
    public static String SERVER_IP;

    @Override
    public void onCreate() {
        super.onCreate();
        SERVER_IP = getString(R.string.server_ip);
    }
}
