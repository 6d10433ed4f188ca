package com.calverex.bouncycastle.asn1.x509;

import org.bouncycastle.asn1.ASN1BitString;

/**
 * Stand-in for the maker's relocated copy of Bouncy Castle's SubjectPublicKeyInfo: hands on to the
 * served org.bouncycastle one.
 */
public class SubjectPublicKeyInfo {
    private final org.bouncycastle.asn1.x509.SubjectPublicKeyInfo info;

    private SubjectPublicKeyInfo(org.bouncycastle.asn1.x509.SubjectPublicKeyInfo info) {
        this.info = info;
    }

    public static SubjectPublicKeyInfo getInstance(Object obj) {
        return new SubjectPublicKeyInfo(org.bouncycastle.asn1.x509.SubjectPublicKeyInfo.getInstance(obj));
    }

    public ASN1BitString getPublicKeyData() {
        return info.getPublicKeyData();
    }
}
