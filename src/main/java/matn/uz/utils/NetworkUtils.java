/*
 * Connectivity checks. isNetworkAvailable asks ConnectivityManager for the active network and
 * reports whether it is connected or connecting. isInternetAvailable instead tries to resolve a
 * host name.
 */
package matn.uz.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetworkUtils {

    public static boolean isNetworkAvailable (final Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isAvailable = false;

        // A missing connectivity service, no active network, or any exception thrown while
        // querying all result in false.
        if (connectivityManager == null) {
            return false;
        }

        try {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null) {
                isAvailable = activeNetwork.isConnectedOrConnecting();
            }
        }catch (Exception e) {}

        return isAvailable;
    }

    /**
     * The name lookup blocks until resolution finishes, and UnknownHostException yields false.
     */
    public boolean isInternetAvailable() {
        try {
            InetAddress ipAddr = InetAddress.getByName("www.google.com");
            return !ipAddr.equals("");
        } catch (UnknownHostException e) {
            return false;
        }
    }
}
