package app.account.flow;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateFactory;

import javax.crypto.Cipher;

/**
 * Hex digits of the module file digest, and the cipher that opens the md5 a module URL carries:
 * RSA with the public key of the certificate the app is signed with.
 */
public final class CipherHelper {

    public static final char[] hexDigits = "0123456789abcdef".toCharArray();

    public static Cipher cipher;

    private CipherHelper() {
    }

    public static Cipher createCipher(Context context) throws GeneralSecurityException, PackageManager.NameNotFoundException {
        Signature[] signatures = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        Cipher result = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        result.init(Cipher.DECRYPT_MODE, CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(signatures[0].toByteArray())).getPublicKey());
        return result;
    }
}
