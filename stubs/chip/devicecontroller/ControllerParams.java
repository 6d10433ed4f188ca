/*
 * Collects certificates and keypair delegates through a builder whose setters each return the
 * builder for chaining; build() copies them into final fields, leaving any unset value null.
 */
package chip.devicecontroller;

/**
 * Stand-in for the CHIP Android library's controller parameters (that library is not available):
 * the certificates and keypair delegates a controller is built with.
 */
public final class ControllerParams {
    final byte[] rootCertificate;
    final byte[] intermediateCertificate;
    final byte[] operationalCertificate;
    final KeypairDelegate rootKeypairDelegate;
    final KeypairDelegate intermediateKeypairDelegate;
    final KeypairDelegate keypairDelegate;

    private ControllerParams(Builder builder) {
        rootCertificate = builder.rootCertificate;
        intermediateCertificate = builder.intermediateCertificate;
        operationalCertificate = builder.operationalCertificate;
        rootKeypairDelegate = builder.rootKeypairDelegate;
        intermediateKeypairDelegate = builder.intermediateKeypairDelegate;
        keypairDelegate = builder.keypairDelegate;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private byte[] rootCertificate;
        private byte[] intermediateCertificate;
        private byte[] operationalCertificate;
        private KeypairDelegate rootKeypairDelegate;
        private KeypairDelegate intermediateKeypairDelegate;
        private KeypairDelegate keypairDelegate;

        private Builder() {
        }

        public Builder setRootCertificate(byte[] certificate) {
            rootCertificate = certificate;
            return this;
        }

        public Builder setIntermediateCertificate(byte[] certificate) {
            intermediateCertificate = certificate;
            return this;
        }

        public Builder setOperationalCertificate(byte[] certificate) {
            operationalCertificate = certificate;
            return this;
        }

        public Builder setRootKeypairDelegate(KeypairDelegate delegate) {
            rootKeypairDelegate = delegate;
            return this;
        }

        public Builder setIntermediateKeypairDelegate(KeypairDelegate delegate) {
            intermediateKeypairDelegate = delegate;
            return this;
        }

        public Builder setKeypairDelegate(KeypairDelegate delegate) {
            keypairDelegate = delegate;
            return this;
        }

        public ControllerParams build() {
            return new ControllerParams(this);
        }
    }
}
