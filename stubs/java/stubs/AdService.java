// Stand-in for the ad network SDK (banner and interstitial ads). The app calls it through
// ApplicationManager; here every call only logs and shows nothing.
package stubs;

import android.app.Activity;
import android.util.Log;

public class AdService {

    private static final String TAG = "AdService";

    /** Starts the ad SDK for the app (stands in for its initialization and banner). */
    public static void initAddmob(Activity activity) {
        Log.d(TAG, "initAddmob " + activity.getClass().getSimpleName());
    }

    /** Loads an interstitial ad for later (stands in for the interstitial load). */
    public static void LoadInitIndustrial(Activity activity) {
        Log.d(TAG, "LoadInitIndustrial " + activity.getClass().getSimpleName());
    }

    /** Shows the loaded interstitial ad, if any (stands in for showing it). */
    public static void showAds(Activity activity) {
        Log.d(TAG, "showAds " + activity.getClass().getSimpleName());
    }
}
