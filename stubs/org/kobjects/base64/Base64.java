// Stand-in for kobjects' Base64: standard Base64 text of bytes, handed on to java.util.Base64, written from this project's callers.
package org.kobjects.base64;

public class Base64 {

    private Base64() {
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
