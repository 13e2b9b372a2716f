/*
 * Finds the device position through LocationManager. It takes the network provider's last known
 * fix first and asks GPS only when the network step found none. The constructor calls getLocation
 * at once, and getLatitude and getLongitude read the Location saved by the latest such call. The
 * object stays registered for updates until stopUsingGPS removes it, but the fixes it receives are
 * only logged and toasted, never stored.
 */
package com.ValtaNo.gangaproject.Data;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

public class GPSTracker implements LocationListener {

      private final Context mContext;
	/**
	 * The provider flags and the saved fix are rewritten by each getLocation call. latitude and
	 * longitude stay 0.0 until a fix is found.
	 */
	boolean isNetworkEnabled = false;
    boolean locationAvailable = false;
    boolean isGpsEnabled = false;
    Location location;
    double latitude;
    double longitude;
	// The minimum distance to change Updates in meters
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 1;
	
    // The minimum time between updates in milliseconds I.e. 1 second
    private static final long MIN_TIME_BW_UPDATES = 1000;
    protected LocationManager locationManager;
    public GPSTracker(Context context) {
        this.mContext = context;
        getLocation();
    }
	/**
	 * Returns the saved fix, which is null when both providers are off or neither has a last known
	 * location. Any exception, such as a SecurityException when location permission is missing, is
	 * printed, and whatever fix was saved before is returned.
	 */
	public Location getLocation() {
        try {
            locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            // getting GPS status
            isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // getting network status
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			// locationAvailable is set as soon as either provider is enabled, even if no fix is
			// found. canGetLocation therefore reflects provider state, not a known position.
			if (isGpsEnabled || isNetworkEnabled) {
                this.locationAvailable = true;
                // First get location from Network Provider
                if (isNetworkEnabled) {
					if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED  && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
						// missing permissions are not requested here
					}
					
					// Updates are requested no more often than every 1000 ms and only for moves of
					// at least 1 m, with this object as the listener.
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                    }
                }
                // if GPS Enabled get lat/long using GPS Services
                if (isGpsEnabled) {
                    // GPS is asked only when the network step left location null. With both
                    // providers on and a network fix present, no GPS updates are requested.
                    if (location == null) {
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            location = locationManager .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (location != null) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return location;
    }
    /**
     * Reports whether some provider was enabled during a getLocation call, not whether a fix
     * exists.
     */
    public boolean canGetLocation() {
        return this.locationAvailable;
    }
    /**
     * Prefers the saved Location over the cached double and returns 0.0 when no fix was ever
     * found. getLongitude works the same way.
     */
    public double getLatitude() {
        if (location != null) {
            latitude = location.getLatitude();
        }
        return latitude;
    }
    public double getLongitude() {
        if (location != null) {
            longitude = location.getLongitude();
        }
        return longitude;
    }
    /**
     * Later fixes do not replace the saved location, so getLatitude keeps returning the fix from
     * the last getLocation call.
     */
    @Override
    public void onLocationChanged(Location location) {
  	   Log.e("location changed","Changed: " + location.getLatitude() + "," + location.getLongitude());
  	   Toast.makeText(mContext, "Changed: " + location.getLatitude() + "," + location.getLongitude(), Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onProviderDisabled(String provider) {
    }
    @Override
    public void onProviderEnabled(String provider) {
    }
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
   
    /**
     * Offers to open the system location settings. An AlertDialog needs a context that can show
     * windows, such as an Activity. A provider switched on there is picked up only when
     * getLocation runs again.
     */
    public void showSettingsAlert(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
 
        alertDialog.setTitle("GPS is settings");
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                mContext.startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Unregisters this listener from every provider it was registered with. It does nothing when
     * getLocation never obtained the LocationManager.
     */
    public void stopUsingGPS(){
        if(locationManager != null){
            locationManager.removeUpdates(GPSTracker.this);
        }
    }
   
}
