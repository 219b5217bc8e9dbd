package com.velbetix.ycq.utils;

/**
 * Cipher of the encrypted request path. Nothing turns that path on, and its algorithm is not in
 * the sources, so the bytes pass through unchanged.
 */
public class Encryption {

    /**
     * Returns the very array passed in, not a copy.
     */
    public static byte[] encrypt(byte[] data) {
        return data;
    }

    public static byte[] decrypt(byte[] data) {
        return data;
    }
}
