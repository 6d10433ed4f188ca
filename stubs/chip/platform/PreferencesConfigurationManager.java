package chip.platform;

import android.content.Context;

/**
 * Stand-in for the CHIP Android library's PreferencesConfigurationManager (that library is not available): the platform is
 * handed one and the stand-in uses nothing of it.
 */
public class PreferencesConfigurationManager {
    public PreferencesConfigurationManager(Context context) {
    }
}
