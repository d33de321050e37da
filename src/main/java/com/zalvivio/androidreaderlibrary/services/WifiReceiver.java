/*
 * Turns Wi-Fi supplicant and network-state broadcasts into connect or disconnect callbacks on a
 * subclass, which also reports the current connection state through isWifiConnected. onReceive
 * reads that state once and then picks a callback by comparing it with the new state in the
 * intent.
 */
package com.zalvivio.androidreaderlibrary.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;

public abstract class WifiReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) 
	{
		final String action = intent.getAction();
		final String tag = intent.toString();

	    // An intent without an action triggers no callback.
	    if (action != null) {
	    	// Read before handling, so each branch compares the subclass's last known state with
	    	// the state in the broadcast.
	    	boolean wasConnected = isWifiConnected();
	        if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
	            SupplicantState supl_state=((SupplicantState)intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE));
	            supl_state.toString();
	            intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false);

	            // A supplicant change only matters while connected and when the new state is a
	            // disconnect; since isStateIgnored returns false, it reports a disconnect.
	            if (wasConnected && supl_state == SupplicantState.DISCONNECTED) 
				{
					if(isStateIgnored(context))
					{
						onWifiConnected();
						return;
					}
					onWifiDisconnected();
					return;
				}
	        }
			
	        if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) 
			{
	            NetworkInfo network_info=(NetworkInfo)intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
	            network_info.toString();

	            if (network_info.isConnected()) 
				{
					// A connected network reported while previously disconnected counts as a
					// connect, whatever its type. When already connected, only Wi-Fi or Ethernet
					// types report a connect here, and other types fall through.
					if(!wasConnected)
					{
						 onWifiConnected();
						 return;
					}
					switch(network_info.getType()) 
					{
	                    case ConnectivityManager.TYPE_WIFI:
	                    case ConnectivityManager.TYPE_ETHERNET:
	                        onWifiConnected();
	                        return;
	                }
				}
				
				// Reached for a network that is not connected, or for a non-Wi-Fi, non-Ethernet
				// type while already connected.
				if(wasConnected)
				{
					if(isStateIgnored(context))
					{
						onWifiConnected();
						return;
					}
				} else 
				{
					final ConnectivityManager cm=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
				}
				onWifiDisconnected();
	        }
	    }
    }
    
    /**
     * Returns false, so callers take their disconnect path.
     */
    public static boolean isStateIgnored(Context context)
	{
		return false;
	}

    public abstract void onWifiConnected();

    public abstract void onWifiDisconnected();

    public abstract boolean isWifiConnected();
}
