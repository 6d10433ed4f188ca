package chip.devicecontroller;

/**
 * Stand-in for the CHIP Android library's keypair delegate (that library is not available): the
 * app's keys that a controller signs and shows its public key with.
 */
public interface KeypairDelegate {
    void generatePrivateKey() throws KeypairException;

    byte[] createCertificateSigningRequest() throws KeypairException;

    byte[] getPublicKey() throws KeypairException;

    byte[] ecdsaSignMessage(byte[] message) throws KeypairException;

    final class KeypairException extends Exception {
    }
}
