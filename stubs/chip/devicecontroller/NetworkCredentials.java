package chip.devicecontroller;

/**
 * Stand-in for the CHIP Android library's network credentials (that library is not available):
 * the Wi-Fi network or Thread dataset a device is commissioned onto.
 */
public final class NetworkCredentials {
    public final WiFiCredentials wiFiCredentials;
    public final ThreadCredentials threadCredentials;

    private NetworkCredentials(WiFiCredentials wiFi, ThreadCredentials thread) {
        wiFiCredentials = wiFi;
        threadCredentials = thread;
    }

    public static NetworkCredentials forWiFi(WiFiCredentials wiFi) {
        return new NetworkCredentials(wiFi, null);
    }

    public static NetworkCredentials forThread(ThreadCredentials thread) {
        return new NetworkCredentials(null, thread);
    }

    public static final class WiFiCredentials {
        public final String ssid;
        public final String password;

        public WiFiCredentials(String ssid, String password) {
            this.ssid = ssid;
            this.password = password;
        }
    }

    public static final class ThreadCredentials {
        public final byte[] operationalDataset;

        public ThreadCredentials(byte[] operationalDataset) {
            this.operationalDataset = operationalDataset;
        }
    }
}
