package unnamed;

import java.util.Base64;

/**
 * Base64 text encoding of bytes, as used by PropertyCodec. Option 8 (DONT_BREAK_LINES) gives one
 * unbroken line; without it the text is broken into lines of 76 characters. Padding is '='.
 */
public final class TextEncoder {

    /** Option flag: do not break the encoded text into lines. */
    public static final int DONT_BREAK_LINES = 8;

    public static String encode(byte[] bytes) {
        return encode(bytes, 0);
    }

    public static String encode(byte[] bytes, int options) {
        if ((options & DONT_BREAK_LINES) != 0) return Base64.getEncoder().encodeToString(bytes);
        return Base64.getMimeEncoder(76, "\n".getBytes()).encodeToString(bytes);
    }

    /** Line breaks and other characters outside the alphabet are skipped. */
    public static byte[] decode(String text) {
        return Base64.getMimeDecoder().decode(text);
    }
}
