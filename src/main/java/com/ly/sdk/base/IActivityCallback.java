/*
 * Declares hooks that match Android Activity lifecycle, result, permission, configuration and
 * back-press callbacks, so an implementer can be handed each of these events as it happens.
 */
package com.ly.sdk.base;

import android.content.Intent;
import android.content.res.Configuration;

public interface IActivityCallback {
    void onRestart();
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();
    void onNewIntent(Intent intent);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
    void onConfigurationChanged(Configuration newConfig);
    void onCreate();
    void onBackPressed();
}
