/*
 * Manages an EC P-256 signing key pair kept under "RootKeypair" in the Android Keystore and serves
 * it through CHIP's KeypairDelegate. The constructor opens the keystore, then loads the pair or
 * generates one when the alias is missing. ecdsaSignMessage produces SHA256withECDSA signatures.
 * getPublicKey yields the raw public point and generates a pair first if none is held.
 * createCertificateSigningRequest yields an empty array. Exceptions during setup are printed,
 * leaving the key fields null.
 */
package com.calverex.sdk.matter.util;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.RequiresApi;

import chip.devicecontroller.KeypairDelegate;

import com.calverex.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;

@RequiresApi(api = Build.VERSION_CODES.M)
public enum RootKeypairDelegate implements KeypairDelegate {
    INSTANCE;
    public static final String TAG = "RootKeypairDelegate";
    private static final String KEYSTORE_PROVIDER = "AndroidKeyStore";
    private static final String THING_ROOT_KEYPAIR = "RootKeypair";
    private KeyStore mStore;

    private PrivateKey privateKey;
    private PublicKey publicKey;

    /**
     * The keystore must be loaded before any query. On failure the keys remain null, and
     * getPublicKey later attempts generation.
     */
    RootKeypairDelegate() {
        try {
            mStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
            mStore.load(null);
            loadKey();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void loadKey() {
        try {
            // An entry that already exists is loaded, keeping one key pair across runs.
            if (mStore.containsAlias(THING_ROOT_KEYPAIR)) {
                privateKey = (PrivateKey) mStore.getKey(THING_ROOT_KEYPAIR, null);
                publicKey = mStore.getCertificate(THING_ROOT_KEYPAIR).getPublicKey();
            } else {
                generatePrivateKey();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public byte[] ecdsaSignMessage(byte[] message) throws KeypairException {
        // Any Exception, including one from a null private key, is thrown as a
        // KeypairException. Errors are not caught here.
        try {
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initSign(privateKey);
            signature.update(message);
            return signature.sign();
        } catch (Exception e) {
            e.printStackTrace();
            throw new KeypairException();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void generatePrivateKey() {
        // Nothing is generated when both keys exist. Regenerating with this alias would replace
        // the stored entry.
        if (null != publicKey && null != privateKey) {
            return;
        }
        try {
            final KeyPairGenerator kpg = KeyPairGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_EC, KEYSTORE_PROVIDER);
            // The key is limited to signing on secp256r1, with SHA-256, SHA-384 and SHA-512
            // digests permitted. Signing uses SHA-256.
            final KeyGenParameterSpec parameterSpec = new KeyGenParameterSpec.Builder(
                    THING_ROOT_KEYPAIR, KeyProperties.PURPOSE_SIGN)
                    .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                    .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA384,
                            KeyProperties.DIGEST_SHA512)
                    .build();
            kpg.initialize(parameterSpec);
            KeyPair kp = kpg.generateKeyPair();
            // The AndroidKeyStore provider persists the new pair under the alias, so later loads
            // find it.
            privateKey = kp.getPrivate();
            publicKey = kp.getPublic();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] getPublicKey() throws KeypairException {
        if (null == publicKey) {
            generatePrivateKey();
        }
        // If generation failed, the method returns null instead of throwing.
        if (null == publicKey) {
            return null;
        }
        // The DER SubjectPublicKeyInfo is reduced to its bit string: for P-256, 65 bytes made of
        // 0x04 followed by X and Y.
        SubjectPublicKeyInfo publicKeyInfo = SubjectPublicKeyInfo.getInstance(publicKey.getEncoded());
        return publicKeyInfo.getPublicKeyData().getOctets();
    }

    @Override
    public byte[] createCertificateSigningRequest() throws KeypairException {
        // Gives back an empty array; no request is created.
        return new byte[0];
    }

}
