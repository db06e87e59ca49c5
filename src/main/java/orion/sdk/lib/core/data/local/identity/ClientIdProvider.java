package orion.sdk.lib.core.data.local.identity;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device's Orion client id: a random UUID made on first use and kept in SharedPreferences,
 * so it stays the same across runs.
 */
public class ClientIdProvider {

    private static final ClientIdProvider INSTANCE = new ClientIdProvider();

    private String clientId;

    public static ClientIdProvider getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("orion_identity", Context.MODE_PRIVATE);
        clientId = prefs.getString("clientId", null);
        if (null == clientId) {
            clientId = UUID.randomUUID().toString();
            prefs.edit().putString("clientId", clientId).commit();
        }
    }

    public synchronized String getClientId(Context context) {
        if (null == clientId && null != context) {
            init(context);
        }
        return clientId;
    }
}
