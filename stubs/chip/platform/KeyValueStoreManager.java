package chip.platform;

/**
 * Stand-in for the CHIP Android library's key-value store interface (that library is not
 * available): where the platform keeps its values.
 */
public interface KeyValueStoreManager {
    String get(String key);

    void set(String key, String value);

    void delete(String key);
}
