package chip.setuppayload;

/**
 * Stand-in for the CHIP Android library's optional QR code data (that library is not available):
 * one TLV element after a payload's packed bits, either a string or a 32-bit integer.
 */
public class OptionalQRCodeInfo {
    public enum OptionalQRCodeInfoType {
        TYPE_UNKNOWN,
        TYPE_STRING,
        TYPE_INT32
    }

    public int tag;
    public OptionalQRCodeInfoType type = OptionalQRCodeInfoType.TYPE_UNKNOWN;
    public String data;
    public int int32;

    /**
     * What a device's rotating identifier carries: its uuid, the rotation counter, the data the
     * cloud decrypts, and whether the device's node id may be reused.
     */
    public static class UuidInfo {
        public String uuid;
        public String counter;
        public String encryptedData;
        public boolean nodeIdReuseFlag;
    }
}
