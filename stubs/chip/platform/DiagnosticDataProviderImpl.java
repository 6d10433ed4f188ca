package chip.platform;

import android.content.Context;

/**
 * Stand-in for the CHIP Android library's DiagnosticDataProviderImpl (that library is not available): the platform is
 * handed one and the stand-in uses nothing of it.
 */
public class DiagnosticDataProviderImpl {
    public DiagnosticDataProviderImpl(Context context) {
    }
}
