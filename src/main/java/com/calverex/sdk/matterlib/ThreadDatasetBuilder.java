/*
 * Builds a Thread operational dataset as a byte array of type-length-value records, each made of a
 * type byte, a length byte and the value bytes. Channel, PAN ID and master key are always written.
 * Extended PAN ID, network name, mesh-local prefix and PSKc are written only when their arrays are
 * non-null. Each step makes a new, longer array through appendByte or concat.
 */
package com.calverex.sdk.matterlib;

import androidx.annotation.NonNull;

import com.calverex.bouncycastle.util.Arrays;
import com.calverex.smart.android.common.utils.HexUtil;

public class ThreadDatasetBuilder {
    /**
     * Type codes and fixed value lengths for the dataset records. The records are written in
     * channel, PAN ID, extended PAN ID, network name, master key, mesh-local prefix, PSKc order,
     * not in type-code order.
     */
    private static final int CHANNEL_TYPE = 0x00;
    private static final int CHANNEL_LENGTH = 3;

    private static final int PAN_ID_TYPE = 0x01;
    private static final int PAN_ID_LENGTH = 2;

    private static final int EXT_PAN_ID_TYPE = 0x02;
    private static final int EXT_PAN_ID_LENGTH = 8;

    private static final int NETWORK_NAME_TYPE = 0x03;

    private static final int MESH_LOCAL_PREFIX_TYPE = 0x07;
    private static final int MESH_LOCAL_PREFIX_LENGTH = 8;

    private static final int MASTER_KEY_TYPE = 0x05;
    private static final int MASTER_KEY_LENGTH = 16;
    private static final int SECURITY_KEY_LENGTH = 16;

    private static final int PSKC_TYPE = 0x04;
    private static final int PSKC_LENGTH = 16;


    /**
     * @param channel Channel number
     * @param panId PAN ID (lower 16 bits are written)
     * @param extendedPanId Optional: Extended PAN ID as byte array (can be null)
     * @param masterKey Master key as byte array
     * @param networkName Optional: Network name as byte array (can be null)
     * @param meshLocalPrefix Optional: Mesh-Local Prefix as byte array (can be null)
     * @param pskc Optional: PSKc value as byte array (can be null)
     * @return The complete dataset as byte array
     */
    public static byte[] buildDataset(int channel, long panId, byte[] extendedPanId,
                                             byte[] masterKey, byte[] networkName,
                                             byte[] meshLocalPrefix, byte[] pskc) {
        // Channel: type, length, channel page, channel number
        byte[] dataset = new byte[]{(byte) CHANNEL_TYPE, (byte) CHANNEL_LENGTH};
        // Channel value is three bytes: channel page 0, then the channel number big-endian.
        // Channel 15 gives 00 03 00 00 0F, and channel 0x1A2 gives 00 03 00 01 A2.
        dataset = appendByte(dataset, (byte) 0x00);
        dataset = appendByte(dataset, (byte) ((channel >> 8) & 0xff));
        dataset = appendByte(dataset, (byte) (channel & 0xff));

        // PAN ID
        dataset = appendByte(dataset, (byte) PAN_ID_TYPE);
        dataset = appendByte(dataset, (byte) PAN_ID_LENGTH);
        // Only the low 16 bits of panId are kept, high byte first. 0x1234 gives 01 02 12 34.
        dataset = appendByte(dataset, (byte) ((panId >> 8) & 0xff));
        dataset = appendByte(dataset, (byte) (panId & 0xff));

        // Extended PAN ID
        if (extendedPanId != null) {
            dataset = appendByte(dataset, (byte) EXT_PAN_ID_TYPE);
            dataset = appendByte(dataset, (byte) EXT_PAN_ID_LENGTH);
            // The length byte is fixed at 8 and the array is appended as given, so the record is
            // well-formed only when extendedPanId holds exactly 8 bytes.
            dataset = concat(dataset, extendedPanId);
        }

        // Network Name
        if (networkName != null) {
            dataset = appendByte(dataset, (byte) NETWORK_NAME_TYPE);
            // The length is cast to one byte, so only its low 8 bits are stored. Names up to 255
            // bytes keep a matching length.
            dataset = appendByte(dataset, (byte) (networkName.length));
            dataset = concat(dataset, networkName);
        }

        // Master Key
        dataset = appendByte(dataset, (byte) MASTER_KEY_TYPE);
        dataset = appendByte(dataset, (byte) MASTER_KEY_LENGTH);
        // masterKey is required: a null value throws NullPointerException inside concat. The
        // length byte is fixed at 16, so the key should be 16 bytes.
        dataset = concat(dataset, masterKey);

        // Mesh-Local Prefix
        if (meshLocalPrefix != null) {
            dataset = appendByte(dataset, (byte) MESH_LOCAL_PREFIX_TYPE);
            dataset = appendByte(dataset, (byte) MESH_LOCAL_PREFIX_LENGTH);
            dataset = concat(dataset, meshLocalPrefix);
        }

        // PSKc (optional)
        if (pskc != null) {
            dataset = appendByte(dataset, (byte) PSKC_TYPE);
            dataset = appendByte(dataset, (byte) PSKC_LENGTH);
            dataset = concat(dataset, pskc);
        }

        return dataset;
    }

    /**
     * Utility method to append a byte to a byte array
     */
    public static  byte[] appendByte(@NonNull byte[] dataset, byte value) {
        // Each call returns a new array one byte longer, with value in the last slot. The input
        // array is left unchanged, so callers must keep the returned array.
        int newSize = dataset.length + 1;
        byte[] result = Arrays.copyOf(dataset, newSize);
        result[newSize - 1] = value;
        return result;
    }

    /**
     * Utility method to concatenate two byte arrays
     */
    public static byte[] concat(byte[] a, byte[] b) {
        // Returns a new array holding a followed by b. A null argument throws NullPointerException
        // when its length is read.
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    /**
     * Convert hex string to byte array
     */
    private byte[] hexToBytes(String hex) {
        return HexUtil.HexString2Bytes(hex);
    }

}
