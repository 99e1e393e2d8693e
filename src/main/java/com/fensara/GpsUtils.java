/*
 * Checks and prompts for device location on behalf of an Activity. turnGPSOn first asks for
 * location permission when neither fine nor coarse is held, then tests whether the GPS or network
 * provider is on, opens the location settings screen when both are off, and finally reports that
 * state to an optional listener. The permission request does not block, so the provider check and
 * the report run at once and reflect the state before the user answers.
 */
package com.fensara;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

/** Location for the AEPS screens: asks for the permission, asks to switch location on when it is off, and reports the state. */
public class GpsUtils {

    /**
     * Request code sent with the permission request; the answer reaches the activity's
     * permission-result callback under this code.
     */
    public static final int LOCATION_REQUEST = 1001;
    private final Activity activity;

    public GpsUtils(Activity activity) {
        this.activity = activity;
    }

    public void turnGPSOn(onGpsListener listener) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST);
        }
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!enabled) {
            Toast.makeText(activity, "Please turn on Location", Toast.LENGTH_SHORT).show();
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
        if (listener != null) {
            listener.gpsStatus(enabled);
        }
    }

    public interface onGpsListener {
        void gpsStatus(boolean isGPSEnable);
    }
}
