/*
 * Stand-in for the unserved Decoder.BASE64Decoder (a copy of the old sun.misc decoder that AESUtil
 * uses), over java.util.Base64's MIME decoder, which skips line breaks.
 */
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

    public byte[] decodeBuffer(String text) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
