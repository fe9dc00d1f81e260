package com.zenbevio.httplib;

import com.zenbevio.httplib.jni.Services;

/**
 * Start of the library: the host application calls initialize once the native library is loaded.
 */
public final class HttpLib {
    private HttpLib() {
    }

    /**
     * Stores the properties and hands the URL coder and the request processor to native code.
     */
    public static void initialize(HttpRequestProcessorProperties properties) {
        HttpRequestProcessorPropertiesHolder.setProperties(properties);
        Services.Initialize(HttpUrlAdapter.getInstance(), HttpRequestProcessorAdapter.getInstance());
    }
}
