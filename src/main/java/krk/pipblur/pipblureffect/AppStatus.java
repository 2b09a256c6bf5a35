/*
 * Checks network connectivity through one shared, stateless instance whose isOnline asks the
 * system connectivity service.
 */
package krk.pipblur.pipblureffect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class AppStatus {

    private static final AppStatus instance = new AppStatus();

    /**
     * The context is ignored; every caller gets the same instance.
     */
    public static AppStatus getInstance(Context context) {
        return instance;
    }

    public boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }
}
