/*
 * Checks each of the three keypair delegates. Its public key must be an uncompressed P-256 point
 * and its signatures must verify under that key. The key must survive being dropped from memory
 * and reloaded with loadKey, and no two delegates may share a key.
 */
package com.calverex.sdk.matter.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import chip.devicecontroller.KeypairDelegate;

import com.smart.app.HostRun;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeypairDelegatesTest {

    @Before
    public void installKeyStore() {
        // Runs before each test, so the delegates have a key store to keep their keys in.
        HostRun.installKeyStore();
    }

    @Test
    public void eachDelegateSignsWithItsOwnStoredP256Key() throws Exception {
        Set<String> keys = new HashSet<>();
        byte[] message = "matter".getBytes();
        for (KeypairDelegate delegate : new KeypairDelegate[]{RootKeypairDelegate.INSTANCE,
                IntermediateKeypairDelegate.INSTANCE, OperationalKeypairDelegate.INSTANCE}) {
            byte[] point = delegate.getPublicKey();
            assertEquals(65, point.length);
            // 65 bytes led by 4 is the uncompressed point form: the marker, then 32 bytes of X and
            // 32 bytes of Y.
            assertEquals(4, point[0]);
            keys.add(Arrays.toString(point));

            Signature verifier = Signature.getInstance("SHA256withECDSA");
            verifier.initVerify(toKey(point));
            verifier.update(message);
            assertTrue(verifier.verify(delegate.ecdsaSignMessage(message)));

            for (String name : new String[]{"privateKey", "publicKey"}) {
                Field field = delegate.getClass().getDeclaredField(name);
                field.setAccessible(true);
                // Clearing both fields by reflection makes the delegate lose its in-memory keys,
                // so signing must fail until loadKey runs.
                field.set(delegate, null);
            }
            assertThrows(KeypairDelegate.KeypairException.class, () -> delegate.ecdsaSignMessage(message));
            Method loadKey = delegate.getClass().getDeclaredMethod("loadKey");
            loadKey.setAccessible(true);
            loadKey.invoke(delegate);
            // Reloading gives the same public key, so the key came from storage rather than being
            // generated anew.
            assertArrayEquals(point, delegate.getPublicKey());
        }
        // Three distinct points mean no delegate shares another's key.
        assertEquals(3, keys.size());
    }

    private static PublicKey toKey(byte[] point) throws Exception {
        AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
        parameters.init(new ECGenParameterSpec("secp256r1"));
        // BigInteger with signum 1 reads the bytes as unsigned, so a leading byte of 0x80 or more
        // doesn't turn a coordinate negative.
        ECPoint w = new ECPoint(new BigInteger(1, Arrays.copyOfRange(point, 1, 33)),
                new BigInteger(1, Arrays.copyOfRange(point, 33, 65)));
        return KeyFactory.getInstance("EC").generatePublic(
                new ECPublicKeySpec(w, parameters.getParameterSpec(ECParameterSpec.class)));
    }
}
