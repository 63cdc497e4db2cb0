/*
 * Stand-in for the unserved Decoder.BASE64Encoder (a copy of the old sun.misc encoder that AESUtil
 * uses), over java.util.Base64: MIME Base64 with lines of 76 characters.
 */
package Decoder;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] bytes) {
        return Base64.getMimeEncoder(76, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(bytes);
    }
}
