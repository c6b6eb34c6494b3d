package com.zipwhip.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

/**
 * Stand-in for the com.zipwhip utility library, which no package registry serves.
 */
public class StreamUtil {

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static String getString(InputStream stream) throws IOException {
        try {
            return IOUtils.toString(stream, StandardCharsets.UTF_8);
        } finally {
            stream.close();
        }
    }
}
