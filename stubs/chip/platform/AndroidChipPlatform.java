package chip.platform;

/**
 * Stand-in for the CHIP Android library's platform (that library and its native part are not
 * available): it holds the BLE manager; the other parts it is handed take no part in the stand-in.
 */
public final class AndroidChipPlatform {
    private final BleManager bleManager;

    public AndroidChipPlatform(BleManager bleManager, KeyValueStoreManager kvManager,
            PreferencesConfigurationManager configurationManager, KeyValueStoreManager chipKeyValueStore,
            NsdManagerServiceBrowser serviceBrowser, ChipMdnsCallbackImpl mdnsCallback,
            DiagnosticDataProviderImpl diagnosticDataProvider) {
        this.bleManager = bleManager;
    }

    public BleManager getBLEManager() {
        return bleManager;
    }
}
