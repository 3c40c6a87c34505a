/*
 * Computes a digest of the running app's first signing certificate and renders it as
 * colon-separated hex or Base64 text. The three-argument layChuKyPhanMem does the work, and the
 * shorter overloads supply hex output and MD5 as defaults. Any failure during lookup or hashing is
 * caught and yields an empty string.
 */
package com.daldano.android.congcu.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

public class CongCuChuKyPhanMem {

    // An signature algorithm
    public enum SignatureAlgorithm {
        SIGNATURE_ALGORITHM_MD5("MD5"), SIGNATURE_ALGORITHM_SHA("SHA");
        /**
         * Every constant's constructor overwrites this initial value with its own algorithm name.
         */
        private String mAlgorithm = "MD5";

        SignatureAlgorithm(String iAlgorithm) {
            mAlgorithm = iAlgorithm;
        }

        public final String get() {
            return mAlgorithm;
        }
    }

    // An signature output type.
    public enum SignatureOutputType {
        SIGNATURE_OUTPUT_TYPE_HEX, SIGNATURE_OUTPUT_TYPE_BASE64
    }

    /*
     * layChuKyPhanMem()
     * Generates a digest of the application's first signing certificate,
     * returned as hex or Base64 text, or "" on error.
     */
    public static String layChuKyPhanMem(Context context, SignatureAlgorithm iSignatureAlgorithm, SignatureOutputType iSignatureOutputType) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed; a null or empty array throws here and the catch
            // below turns that into "".
            Signature chuKyPhanMem = packageInfo.signatures[0];
            // An algorithm name the platform does not know throws here and also ends in "".
            MessageDigest messageDigest = MessageDigest.getInstance(iSignatureAlgorithm.get());
            messageDigest.update(chuKyPhanMem.toByteArray());
            byte[] duLieu = messageDigest.digest();

            if (iSignatureOutputType == SignatureOutputType.SIGNATURE_OUTPUT_TYPE_HEX) {
                return toHex(duLieu);
            }

            if (iSignatureOutputType == SignatureOutputType.SIGNATURE_OUTPUT_TYPE_BASE64) {
                return toBase64(duLieu);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after a caught exception, or when the output type is null and neither branch
        // matched.
        return "";
    }

    /*
     * layChuKyPhanMem()
     */
    public static String layChuKyPhanMem(Context context, SignatureAlgorithm iSignatureAlgorithm) {
        return layChuKyPhanMem(context, iSignatureAlgorithm, SignatureOutputType.SIGNATURE_OUTPUT_TYPE_HEX);
    }

    /*
     * layChuKyPhanMem()
     */
    public static String layChuKyPhanMem(Context context) {
        // MD5 yields 16 bytes, so the hex text is 47 characters: 32 hex digits plus 15 colons.
        return layChuKyPhanMem(context, SignatureAlgorithm.SIGNATURE_ALGORITHM_MD5, SignatureOutputType.SIGNATURE_OUTPUT_TYPE_HEX);
    }

    /*
     * toHex()
     * Convert an array of bytes into a string of hex values separated by ':'.
     */
    private static String toHex(byte[] mangByte) {
        final String sToHex;

        if (mangByte == null) {
            sToHex = "";
        } else {
            String sKetQua = "";
            int iViTri;
            for (iViTri = 0; iViTri < mangByte.length; iViTri++) {
                if (iViTri != 0) {
                    sKetQua += ":";
                }
                // Masking with 0xff maps the signed byte into 0..255, so byte -1 gives "ff" and
                // byte 10 gives "a", which is padded to "0a"; {10, -1} becomes "0a:ff".
                String sHex = Integer.toHexString(mangByte[iViTri] & 0xff);
                if (sHex.length() == 1) {
                    sKetQua += "0";
                }
                sKetQua += sHex;
            }

            sToHex = sKetQua;
        }

        return sToHex;
    }

    /*
     * toBase64()
     */
    private static String toBase64(byte[] mangByte) {
        String sKetQua = "";
        try {
            // Base64.DEFAULT adds line terminators, so the returned text ends with a newline.
            sKetQua = Base64.encodeToString(mangByte, Base64.DEFAULT);
        } catch (Exception e) {
            ;
        }
        return sKetQua;
    }

}
