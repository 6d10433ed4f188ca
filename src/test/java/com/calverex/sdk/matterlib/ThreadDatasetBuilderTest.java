/*
 * Checks the bytes that ThreadDatasetBuilder.buildDataset writes; as the expected hex shows, each
 * record is a type byte, a length byte and then the value.
 */
package com.calverex.sdk.matterlib;

import static org.junit.Assert.assertArrayEquals;

import com.calverex.smart.android.common.utils.HexUtil;

import org.junit.Test;

public class ThreadDatasetBuilderTest {

    @Test
    public void writesRequiredRecordsAndOnlyTheOptionalOnesGiven() {
        byte[] key = HexUtil.hexStringToBytes("00112233445566778899aabbccddeeff");
        // With only the first, second and fourth arguments given, three records result. 15 becomes
        // the three bytes 00000f, and 0x51234 keeps only its low two bytes, 1234.
        assertArrayEquals(HexUtil.hexStringToBytes("000300000f" + "01021234" + "0510" + "00112233445566778899aabbccddeeff"),
                ThreadDatasetBuilder.buildDataset(15, 0x51234, null, key, null, null, null));

        byte[] all = ThreadDatasetBuilder.buildDataset(0x1a2, 0xabcd, HexUtil.hexStringToBytes("dead00beef00cafe"), key,
                "net".getBytes(), HexUtil.hexStringToBytes("fd00000000000001"), key);
        // With all seven arguments, the records come in the order 0, 1, 2, 3, 5, 7, 4, so the last
        // argument is written as type 4 after the type 7 record rather than in type order.
        assertArrayEquals(HexUtil.hexStringToBytes("00030001a2" + "0102abcd" + "0208dead00beef00cafe" + "03036e6574"
                + "0510" + "00112233445566778899aabbccddeeff" + "0708fd00000000000001"
                + "0410" + "00112233445566778899aabbccddeeff"), all);
    }
}
