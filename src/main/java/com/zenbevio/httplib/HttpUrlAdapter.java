package com.zenbevio.httplib;

import com.zenbevio.httplib.jni.IHttpUrl;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * URL form encoding in UTF-8 for native callers.
 */
public final class HttpUrlAdapter extends IHttpUrl {
    private static final HttpUrlAdapter sInstance = new HttpUrlAdapter();

    private HttpUrlAdapter() {
    }

    public static HttpUrlAdapter getInstance() {
        return sInstance;
    }

    @Override
    public byte[] urlDecode(byte[] value) {
        try {
            return URLDecoder.decode(new String(value, StandardCharsets.UTF_8), "UTF-8").getBytes(StandardCharsets.UTF_8);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public byte[] urlEncode(byte[] value) {
        try {
            return URLEncoder.encode(new String(value, StandardCharsets.UTF_8), "UTF-8").getBytes(StandardCharsets.UTF_8);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
