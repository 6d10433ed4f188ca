package chip.setuppayload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.util.EnumSet;

/** Payloads encoded from the Matter QR format by hand: packed bits, optional TLV, base-38. */
public class SetupPayloadParserTest {

    @Test
    public void decodesPackedFieldsAndOptionalData() {
        SetupPayloadParser parser = new SetupPayloadParser();
        SetupPayload plain = parser.parseQrCode("MT:Y.K9042C00KA0648G00");
        assertEquals(0xFFF1, plain.vendorId);
        assertEquals(0x8000, plain.productId);
        assertEquals(EnumSet.of(DiscoveryCapability.BLE), plain.discoveryCapabilities);
        assertEquals(3840, plain.discriminator);
        assertEquals(20202021L, plain.setupPinCode);
        assertEquals(0, plain.optionalQRCodeInfo.size());

        SetupPayload full = parser.parseQrCode("MT:CS.16BCA120VG466D3P0OO980BLQ43DK5N12WDK3770006REY7O0");
        assertEquals(4660, full.vendorId);
        assertEquals(22136, full.productId);
        assertEquals(EnumSet.of(DiscoveryCapability.SOFT_AP, DiscoveryCapability.ON_NETWORK), full.discoveryCapabilities);
        assertEquals(1234, full.discriminator);
        assertEquals(12345679L, full.setupPinCode);
        assertEquals("abc123", full.optionalQRCodeInfo.get(233).data);
        assertEquals(OptionalQRCodeInfo.OptionalQRCodeInfoType.TYPE_STRING, full.optionalQRCodeInfo.get(233).type);
        assertEquals(70000, full.optionalQRCodeInfo.get(0x80).int32);
        assertEquals(-5, full.optionalQRCodeInfo.get(0x82).int32);

        assertThrows(IllegalArgumentException.class, () -> parser.parseQrCode("MT:Y.K9042C00KA0648G0"));
    }
}
