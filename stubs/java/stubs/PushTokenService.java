// Stand-in for the push-messaging token service: instead of a token issued by the messaging
// server, it hands out a random token made once per install and kept in SharedPreferences.
package stubs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushTokenService {

    private static final String NAME = "push_token_service";
    private static final String TOKEN = "token";

    /** The install's push token; the same value on every call until the app data is cleared. */
    public static String getToken(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        String token = sharedPreferences.getString(TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            sharedPreferences.edit().putString(TOKEN, token).apply();
        }
        return token;
    }
}
