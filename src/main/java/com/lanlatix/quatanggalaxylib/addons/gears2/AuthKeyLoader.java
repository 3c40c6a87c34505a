package com.lanlatix.quatanggalaxylib.addons.gears2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * The key a watch peer must present (authentication type 1548): the public key of the
 * certificate this app is signed with.
 */
public class AuthKeyLoader {

    /** The encoded public key of the app's signing certificate, or null when it cannot be read. */
    public static byte[] loadKey(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            Signature signature = info.signatures[0];
            X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
            return certificate.getPublicKey().getEncoded();
        } catch (Exception e) {
            return null;
        }
    }
}
