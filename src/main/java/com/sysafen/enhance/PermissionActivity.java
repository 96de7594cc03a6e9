/*
 * Resolves a notification-permission request either at once or through a short-lived activity.
 * request stores the callback in a static field and starts this activity from the application
 * context; the activity asks the system in onCreate, and the result handler answers the stored
 * callback once and finishes.
 */
package com.sysafen.enhance;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.sysafen.enhance.connector.FglEnhance;

/**
 * Asks for the notification permission and hands the user's answer to the game's callback.
 */
public class PermissionActivity extends Activity
{
    private static final int REQUEST_CODE = 1;

    private static FglEnhance.PermissionCallback s_callback;

    /**
     * Answers at once where the permission is granted or does not apply (before Android 13, or a
     * target below 33); otherwise this activity asks the user.
     */
    public static void request(FglEnhance.PermissionCallback callback)
    {
        Context context = Enhance.getApplication();
        if (Build.VERSION.SDK_INT < 33
                || context.getApplicationInfo().targetSdkVersion < 33
                || context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)
        {
            callback.onPermissionGranted();
        }
        else
        {
            s_callback = callback;
            // The application context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            context.startActivity(new Intent(context, PermissionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestPermissions(new String[] { Manifest.permission.POST_NOTIFICATIONS }, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        FglEnhance.PermissionCallback callback = s_callback;
        // Cleared before answering, so a repeated result finds no callback and nothing is answered
        // twice.
        s_callback = null;
        if (callback != null)
        {
            // An empty result array, which the system gives when the request is interrupted,
            // counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                callback.onPermissionGranted();
            }
            else
            {
                callback.onPermissionRefused();
            }
        }
        finish();
    }
}
