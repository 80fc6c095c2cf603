/*
 * Converts text to and from a Base64 form by running a javax.crypto Cipher with a symmetric key.
 * The key bytes, the two key algorithm names, the cipher transformation and the fallback results
 * all come from StringDecoder. decrypt undoes encrypt only when both decode the same key and
 * transformation values. The methods share no state, and each rebuilds its key and Cipher on every
 * call. Neither throws the checked crypto exceptions: each prints the stack trace and returns its
 * decoded fallback instead.
 */
package app.util;

import android.util.Base64;

import strings.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    public static String decrypt(String encrypted) {
        // Base64.DEFAULT decoding throws IllegalArgumentException on malformed input, and that
        // exception is not caught here.
        byte[] decodedString = Base64.decode(encrypted, Base64.DEFAULT);
        // Returned unchanged when any caught crypto exception happens before the result is built.
        String ret = StringDecoder.decode(-6145932415596L);

        String keyValue = StringDecoder.decode(-6150227382892L);
        byte[] key = keyValue.getBytes();

        SecretKey secretKey = new SecretKeySpec(key, 0, key.length, StringDecoder.decode(-4900391899756L));
        // Copies the key bytes into a second spec that carries another decoded algorithm name;
        // this second spec is the one the cipher receives.
        SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getEncoded(), StringDecoder.decode(-4848852292204L));
        try {
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(-4866032161388L));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] decryptedValue = cipher.doFinal(decodedString);
            // Decrypted bytes are always read as UTF-8.
            ret = new String(decryptedValue, StandardCharsets.UTF_8);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException | InvalidKeyException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String encrypt(String dataToEncrypt) {
        // Fallback used when encryption fails; it still goes through the replace before being
        // returned.
        String encryptedString = StringDecoder.decode(-4814492553836L);
        String keyValue = StringDecoder.decode(-4818787521132L);
        byte[] key = keyValue.getBytes();

        SecretKey secretKey = new SecretKeySpec(key, 0, key.length, StringDecoder.decode(-4702823404140L));
        SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getEncoded(), StringDecoder.decode(-4651283796588L));
        try {
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(-4668463665772L));
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            // getBytes() with no argument uses the platform default charset, which is UTF-8 on
            // Android, matching how decrypt reads its output.
            byte[] encryptedValue = cipher.doFinal(dataToEncrypt.getBytes());
            // Base64.DEFAULT output wraps with line breaks, so long results span several lines.
            encryptedString = new String(android.util.Base64.encode(encryptedValue, android.util.Base64.DEFAULT));
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException | InvalidKeyException e) {
            e.printStackTrace();
        }
        // This decoded search-and-replace applies to the returned string on both the success and
        // the fallback path.
        encryptedString = encryptedString.replace(StringDecoder.decode(-4616924058220L), StringDecoder.decode(-4608334123628L));
        return encryptedString;
    }
}
