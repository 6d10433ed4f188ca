package chip.setuppayload;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

/**
 * Stand-in for the CHIP Android library's setup payload parser (that library is not available),
 * written from its callers and the Matter QR code format: "MT:", then base-38 text of the packed
 * bits (version 3, vendor id 16, product id 16, commissioning flow 2, discovery capabilities 8,
 * discriminator 12, setup PIN 27, padding 4, least significant bit first), then optional TLV data:
 * an anonymous structure of context-tagged integers and UTF-8 strings. Malformed text throws
 * IllegalArgumentException.
 */
public class SetupPayloadParser {
    private static final String PREFIX = "MT:";
    private static final String BASE38 = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-.";
    private static final int PACKED_BYTES = 11;

    public SetupPayload parseQrCode(String qrCode) {
        if (qrCode == null || !qrCode.startsWith(PREFIX)) {
            throw new IllegalArgumentException("not a Matter QR code: " + qrCode);
        }
        byte[] bytes = base38Decode(qrCode.substring(PREFIX.length()));
        if (bytes.length < PACKED_BYTES) {
            throw new IllegalArgumentException("QR code payload too short");
        }
        SetupPayload payload = new SetupPayload();
        payload.version = (int) bits(bytes, 0, 3);
        payload.vendorId = (int) bits(bytes, 3, 16);
        payload.productId = (int) bits(bytes, 19, 16);
        long capabilities = bits(bytes, 37, 8);
        for (DiscoveryCapability capability : DiscoveryCapability.values()) {
            if ((capabilities & (1L << capability.ordinal())) != 0) {
                payload.discoveryCapabilities.add(capability);
            }
        }
        payload.discriminator = (int) bits(bytes, 45, 12);
        payload.setupPinCode = bits(bytes, 57, 27);
        if (bits(bytes, 84, 4) != 0) {
            throw new IllegalArgumentException("QR code padding is not zero");
        }
        if (bytes.length > PACKED_BYTES) {
            readOptionalData(bytes, PACKED_BYTES, payload);
        }
        return payload;
    }

    /**
     * Reads a rotating identifier as a device sends it (the "RI" TXT value or the BLE C3 text):
     * hex text of a flags byte (bit 0: the node id may be reused), a 2-byte big-endian rotation
     * counter, the uuid's length and its ASCII bytes, then the encrypted data.
     */
    public OptionalQRCodeInfo.UuidInfo getUuidInfo(String rotatingId) {
        byte[] bytes = HexFormat.of().parseHex(rotatingId.trim());
        if (bytes.length < 4 || bytes.length < 4 + (bytes[3] & 0xff)) {
            throw new IllegalArgumentException("rotating identifier too short: " + rotatingId);
        }
        int uuidEnd = 4 + (bytes[3] & 0xff);
        OptionalQRCodeInfo.UuidInfo info = new OptionalQRCodeInfo.UuidInfo();
        info.nodeIdReuseFlag = (bytes[0] & 1) != 0;
        info.counter = String.valueOf(((bytes[1] & 0xff) << 8) | (bytes[2] & 0xff));
        info.uuid = new String(bytes, 4, uuidEnd - 4, StandardCharsets.US_ASCII);
        info.encryptedData = HexFormat.of().formatHex(bytes, uuidEnd, bytes.length);
        return info;
    }

    /** Each 5 characters give 3 bytes, a last 4 give 2 and a last 2 give 1, least significant first. */
    private static byte[] base38Decode(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i += 5) {
            int chars = Math.min(5, text.length() - i);
            int count = chars == 5 ? 3 : chars == 4 ? 2 : chars == 2 ? 1 : 0;
            if (count == 0) {
                throw new IllegalArgumentException("bad base-38 length");
            }
            long value = 0;
            for (int j = chars - 1; j >= 0; j--) {
                int digit = BASE38.indexOf(text.charAt(i + j));
                if (digit < 0) {
                    throw new IllegalArgumentException("bad base-38 character: " + text.charAt(i + j));
                }
                value = value * 38 + digit;
            }
            if (value >> (8 * count) != 0) {
                throw new IllegalArgumentException("base-38 chunk out of range");
            }
            for (int j = 0; j < count; j++) {
                out.write((int) (value >> (8 * j)) & 0xff);
            }
        }
        return out.toByteArray();
    }

    private static long bits(byte[] bytes, int offset, int count) {
        long value = 0;
        for (int k = 0; k < count; k++) {
            int bit = offset + k;
            if (((bytes[bit >> 3] >> (bit & 7)) & 1) != 0) {
                value |= 1L << k;
            }
        }
        return value;
    }

    private static void readOptionalData(byte[] b, int pos, SetupPayload payload) {
        try {
            if ((b[pos++] & 0xff) != 0x15) {
                throw new IllegalArgumentException("optional data is not a TLV structure");
            }
            for (int control = b[pos++] & 0xff; control != 0x18; control = b[pos++] & 0xff) {
                if ((control & 0xe0) != 0x20) {
                    throw new IllegalArgumentException("optional data element is not context-tagged");
                }
                OptionalQRCodeInfo info = new OptionalQRCodeInfo();
                info.tag = b[pos++] & 0xff;
                int type = control & 0x1f;
                int size = 1 << (type & 3);
                long value = 0;
                for (int j = 0; j < size; j++) {
                    value |= (long) (b[pos++] & 0xff) << (8 * j);
                }
                if (type <= 0x07) {
                    // signed (0x00-0x03) or unsigned (0x04-0x07) integer of 1, 2, 4 or 8 bytes
                    int shift = 64 - 8 * size;
                    info.type = OptionalQRCodeInfo.OptionalQRCodeInfoType.TYPE_INT32;
                    info.int32 = (int) (type < 0x04 ? (value << shift) >> shift : value);
                } else if (type >= 0x0c && type <= 0x0f) {
                    // UTF-8 string whose length takes 1, 2, 4 or 8 bytes
                    info.type = OptionalQRCodeInfo.OptionalQRCodeInfoType.TYPE_STRING;
                    info.data = new String(b, pos, (int) value, StandardCharsets.UTF_8);
                    pos += (int) value;
                } else {
                    throw new IllegalArgumentException("unsupported optional data type " + type);
                }
                payload.optionalQRCodeInfo.put(info.tag, info);
            }
        } catch (IndexOutOfBoundsException e) {
            throw new IllegalArgumentException("optional data cut short", e);
        }
    }
}
