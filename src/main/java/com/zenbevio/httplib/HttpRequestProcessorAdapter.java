/*
 * Adapts the byte-array, id-based interface of IHttpRequestProcessor to HttpRequestProcessor.
 * Headers are built in steps: makeHeaderContainer returns a new id, setHeader adds entries under
 * it, and process takes that container for one request and removes it. process decodes each byte
 * array with the platform default charset, runs the request synchronously, writes status, content
 * type and body into the out arrays and returns the error code. cancel and reuse forward to the
 * processor and always return true.
 */
package com.zenbevio.httplib;

import android.util.Log;

import com.zenbevio.httplib.jni.IHttpRequestProcessor;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class HttpRequestProcessorAdapter extends IHttpRequestProcessor {
    private static final HttpRequestProcessorAdapter sInstance = new HttpRequestProcessorAdapter();
    private static final String TAG = "HttpRequestProcessorAdapter";

    /**
     * Ids start at 1 and only grow, so an id is never handed out twice.
     */
    private int mNextHeaderContainerId = 1;
    private ConcurrentHashMap<Integer, HashMap<String, String>> mHeaderContainers =
            new ConcurrentHashMap<Integer, HashMap<String, String>>();

    private HttpRequestProcessorAdapter() {
    }

    public static HttpRequestProcessorAdapter getInstance() {
        return sInstance;
    }

    @Override
    public boolean cancel(int requestId) {
        HttpRequestProcessor.getInstance().cancel(requestId);
        return true;
    }

    @Override
    public int makeHeaderContainer() {
        int id = mNextHeaderContainerId;
        ++mNextHeaderContainerId;
        mHeaderContainers.put(id, new HashMap<String, String>());
        return id;
    }

    @Override
    public int process(int requestId, byte[] url, byte[] paramsList, int requestType,
            byte[] prologue, byte[] epilogue, byte[] filePath, boolean encodeFileAsBase64,
            long uploadSpeed, byte[] body, byte[] httpProxyServer, int httpProxyPort,
            byte[] userAgent, int headerContainerId, int[] responseCode, byte[][] contentType,
            byte[][] responseData) {
        HttpRequest request = new HttpRequest();

        request.mUrl = new String(url);
        request.mParamsList = new String(paramsList);
        request.mRequestType = requestType;
        request.mPrologue = new String(prologue);
        request.mEpilogue = new String(epilogue);
        request.mFilePath = new String(filePath);
        request.mEncodeFileAsBase64 = encodeFileAsBase64;
        request.mUploadSpeed = uploadSpeed;
        request.mBody = new String(body);
        request.mHttpProxyServer = new String(httpProxyServer);
        request.mHttpProxyPort = httpProxyPort;
        request.mUserAgent = new String(userAgent);
        if (mHeaderContainers.containsKey(headerContainerId)) {
            request.mHeaders = mHeaderContainers.get(headerContainerId);
            // Each container serves one request; after that, its id falls through to the
            // empty-header branch below.
            mHeaderContainers.remove(headerContainerId);
        } else {
            Log.i(TAG, "Sending an empty HTTP header map");
            request.mHeaders = new HashMap<String, String>();
        }
        HttpResponse response = HttpRequestProcessor.getInstance().process(requestId, request);
        // Results go into element 0, so each out array needs at least one element.
        responseCode[0] = response.mResponseCode;
        contentType[0] = response.getContentType();
        responseData[0] = response.mContent;
        return response.mErrorCode;
    }

    @Override
    public boolean reuse(int requestId) {
        HttpRequestProcessor.getInstance().reuse(requestId);
        return true;
    }

    @Override
    public boolean setHeader(int headerContainerId, byte[] name, byte[] value) {
        if (!mHeaderContainers.containsKey(headerContainerId)) {
            // Unknown ids, and ids already consumed by process, are refused.
            return false;
        }
        HashMap<String, String> container = mHeaderContainers.get(headerContainerId);
        // A repeated name replaces the earlier value.
        container.put(new String(name), new String(value));
        return true;
    }
}
