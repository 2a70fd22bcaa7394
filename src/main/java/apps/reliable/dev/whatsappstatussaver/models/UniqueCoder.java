/*
 * Builds random letter-and-digit strings from one shared SecureRandom, each character an
 * independent pick among the 62 in CHARS.
 */
package apps.reliable.dev.whatsappstatussaver.models;

import java.security.SecureRandom;

/**
 * Makes random names for saved statuses.
 */
public class UniqueCoder {

    private static final String CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Returns len characters, each a random letter or digit.
     */
    public String randomString(int len) {
        // A len of 0 gives an empty string; a negative len makes this constructor throw
        // NegativeArraySizeException.
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
