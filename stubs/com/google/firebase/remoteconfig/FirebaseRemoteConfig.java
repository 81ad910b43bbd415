// Stand-in for Firebase Remote Config, because no Firebase server is reachable here. A fetch
// copies the values held in serverValues (empty unless a test puts some there); activate() makes
// the fetched values active.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {

    /** The values the server side holds, as a server would hold them. Starts empty. */
    public static final Map<String, String> serverValues = new HashMap<>();

    private static FirebaseRemoteConfig instance;

    private Map<String, String> fetchedValues = new HashMap<>();
    private Map<String, String> activeValues = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        // Ignores cacheExpirationSeconds, unlike Firebase, which reuses values fetched within it.
        fetchedValues = new HashMap<>(serverValues);
        return Tasks.forResult(null);
    }

    /** Activates the fetched values. */
    public void activate() {
        activeValues = new HashMap<>(fetchedValues);
    }

    /** The active value for the key, or "" when there is none. */
    public String getString(String key) {
        String value = activeValues.get(key);
        return value != null ? value : "";
    }
}
