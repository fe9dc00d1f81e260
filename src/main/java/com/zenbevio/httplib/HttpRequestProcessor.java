/*
 * Runs HTTP and HTTPS requests described by HttpRequest and turns each outcome into an
 * HttpResponse that carries either a status code or an error code. process submits a
 * HttpResponseCallable, built from this singleton and the request, to a shared cached thread pool
 * under a caller-chosen request id, then blocks until it finishes. process_via_future opens the
 * connection and applies the proxy, timeouts, User-Agent and an optional custom CA, then hands off
 * to uploadFile or downloadData. cancel, process and reuse share the per-id futures and cancel
 * flags, always under the instance lock.
 */
package com.zenbevio.httplib;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManagerFactory;

final class HttpRequestProcessor {
    private static final String TAG = "HttpRequestProcessor";

    /**
     * Created during class initialization, so the constructor's cookie setup runs once for the
     * process.
     */
    private static final HttpRequestProcessor sInstance = new HttpRequestProcessor();
    /**
     * A cached pool gives each submitted request an idle or new thread, so concurrent process
     * calls do not queue behind each other.
     */
    private static ExecutorService sExecutorService = Executors.newCachedThreadPool();
    /**
     * Built lazily by getSslContext and kept until resetSslContext; while it is null, HTTPS
     * connections use the platform default trust.
     */
    private SSLContext mSslContext = null;
    /**
     * Futures still running for each request id; one id may have several at once. Read and written
     * only under the instance lock.
     */
    private final Map<Integer, Set<Future<HttpResponse>>> mFutures = new HashMap<Integer, Set<Future<HttpResponse>>>();
    /**
     * Cancel flags per request id. cancel sets them and only reuse clears them, so a cancelled id
     * keeps failing until it is reused. Guarded by the instance lock.
     */
    private final Map<Integer, Boolean> mCancelled = new HashMap<Integer, Boolean>();

    /**
     * Checked against the raw file size, before any Base64 growth.
     */
    public static final int MAX_UPLOAD_FILE_SIZE = 1024 * 1024; // 1 MB
    /**
     * Limit on a response body that getContent holds in memory.
     */
    public static final int MAX_DATA_SIZE = 1024 * 1024; // 1 MB
    /**
     * Shared zero-length body for responses whose content is not returned.
     */
    private static final byte[] EMPTY_CONTENT = "".getBytes();

    // Proxy URI schemes that are treated as SOCKS proxy servers.
    private static final String[] SOCKS_PROXY_SERVER_SCHEMES =
            new String[] {"socks4", "socks4a", "socks5", "socks5h"};

    /**
     * Installs a process-wide cookie store only when the properties allow it.
     */
    private HttpRequestProcessor() {
        if (HttpRequestProcessorPropertiesHolder.getProperties().isCookieManagerAvail()) {
            setupCookieManager();
        }
    }

    /**
     * Sends a non-upload request chosen by its type code and reads the reply. Caller headers are
     * set first, so the defaults below can check them and fill in only what is missing.
     */
    private HttpResponse downloadData(HttpURLConnection connection, HttpRequest request)
            throws IOException {
        for (Map.Entry<String, String> entry : request.mHeaders.entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }

        switch (request.mRequestType) {
            case 0: // GET
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Connection", "close");
                break;
            case 1: // POST
            case 2: // PUT
                String paramsListLocal;
                if (request.mRequestType == 1) {
                    connection.setRequestMethod("POST");
                } else if (request.mRequestType == 2) {
                    connection.setRequestMethod("PUT");
                }

                // The form params are sent only when there is no body and no caller Content-Type.
                // Otherwise mBody is sent, even when empty, with text/xml as the default type.
                if (Utils.isEmpty(request.mBody)
                        && !request.mHeaders.containsKey("Content-Type")) {
                    connection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    paramsListLocal = request.mParamsList;
                } else {
                    if (!request.mHeaders.containsKey("Content-Type")) {
                        connection.setRequestProperty("Content-Type", "text/xml");
                    }
                    paramsListLocal = request.mBody;
                }

                connection.setDoOutput(true);
                // Fixed-length mode needs the exact byte count up front. It comes from the same
                // default-charset getBytes() that is written below, so the two agree.
                connection.setFixedLengthStreamingMode(paramsListLocal.getBytes().length);
                OutputStream out = null;
                BufferedOutputStream bufferedOut = null;
                try {
                    out = connection.getOutputStream();
                    bufferedOut = new BufferedOutputStream(out);
                    bufferedOut.write(paramsListLocal.getBytes());
                } finally {
                    Utils.close(bufferedOut, out);
                }
                break;
            case 3: // DELETE
                connection.setRequestMethod("DELETE");
                connection.setRequestProperty("Connection", "close");
                break;
            case 4: // GET into a file in the output directory
                // File downloads replace the timeouts set by process_via_future with
                // mPostFileTimeout.
                connection.setConnectTimeout(request.mPostFileTimeout);
                connection.setReadTimeout(request.mPostFileTimeout);
                connection.setRequestMethod("GET");
                // The saved name is the last URL path segment, e.g. /files/a/report.pdf gives
                // report.pdf; an existing file of that name in the output directory is
                // overwritten.
                String fileName = new File(connection.getURL().getPath()).getName();
                File dir = HttpRequestProcessorPropertiesHolder.getProperties().getOutputDir();
                // Returns before getResponseCode, so no request is sent when there is no output
                // directory.
                if (dir == null || !dir.exists()) {
                    return new HttpResponse(HttpResponse.HTTP_ERROR_OutputDirIsNotSet);
                }
                // An error status is handed back before the file is opened; it has no body to save.
                int responseCode = connection.getResponseCode();
                if (responseCode >= 400) {
                    return new HttpResponse(responseCode, EMPTY_CONTENT);
                }
                File file = new File(dir, fileName);
                InputStream in = null;
                BufferedInputStream bufferedIn = null;
                FileOutputStream fileOut = null;
                BufferedOutputStream bufferedFileOut = null;
                try {
                    in = connection.getInputStream();
                    bufferedIn = new BufferedInputStream(in);
                    fileOut = new FileOutputStream(file);
                    bufferedFileOut = new BufferedOutputStream(fileOut);
                    Utils.copy(bufferedIn, bufferedFileOut);
                } finally {
                    Utils.close(bufferedFileOut, fileOut);
                    Utils.close(bufferedIn, in);
                }
                // Any other non-200 reply has been streamed to disk, so its file is deleted here.
                if (HttpURLConnection.HTTP_OK != responseCode) {
                    if(!file.delete()){
                        Log.e(TAG, "Failed to delete file " + file.getPath());
                    }
                    return new HttpResponse(responseCode, EMPTY_CONTENT);
                }
                // On 200 the body exists only on disk, so the response carries the content type
                // and an empty body.
                return new HttpResponse(responseCode, connection.getContentType(), EMPTY_CONTENT);
            default:
                // Any other type code, e.g. 5, is rejected without connecting.
                return new HttpResponse(HttpResponse.HTTP_ERROR_WrongRequest);
        }
        // Reading the status sends GET and DELETE, and completes POST and PUT once their body has
        // been written.
        int responseCode = connection.getResponseCode();
        // Error statuses return no body; the error stream is not read.
        if (responseCode >= 400) {
            return new HttpResponse(responseCode, EMPTY_CONTENT);
        }
        byte[] responseData = getContent(connection);
        // A null from getContent means the body went over MAX_DATA_SIZE.
        if(responseData == null) {
            return new HttpResponse(HttpResponse.HTTP_ERROR_FileIsTooBig);
        }
        String contentType = connection.getContentType();
        // Non-200 codes below 400, such as 204, keep the body but drop the content type; only 200
        // reports it.
        if (HttpURLConnection.HTTP_OK != responseCode) {
            return new HttpResponse(responseCode, responseData);
        }
        return new HttpResponse(responseCode, contentType, responseData);
    }

    /**
     * Reads the whole response body into memory, or returns null when it is larger than
     * MAX_DATA_SIZE.
     */
    private byte[] getContent(HttpURLConnection conn) throws IOException {
        InputStream in = null;
        BufferedInputStream bin = null;
        ByteArrayOutputStream baos = null;
        try {
            in = conn.getInputStream();
            bin = new BufferedInputStream(in);
            baos = new ByteArrayOutputStream();
            // A declared length over the limit, e.g. 2,000,000, fails before anything is read. An
            // unknown length (-1) passes, and the bounded copy enforces the limit instead. On
            // either failure the connection is dropped.
            if (conn.getContentLength() > MAX_DATA_SIZE
                    || !Utils.copyNoMoreThan(bin, baos, MAX_DATA_SIZE)) {
                conn.disconnect();
                return null;
            }
            return baos.toByteArray();
        } finally {
            Utils.close(baos);
            Utils.close(bin, in);
        }
    }

    public static HttpRequestProcessor getInstance() {
        return sInstance;
    }

    /**
     * Builds once, and caches, an SSLContext whose only trusted root is the single X.509
     * certificate read from the configured cert stream.
     */
    private SSLContext getSslContext() {
        InputStream caInput = null;
        try {
            if (mSslContext == null) {
                caInput = HttpRequestProcessorPropertiesHolder.getProperties().getCertFile();
                if ( caInput == null ) {
                    // With no certificate configured, callers keep the platform default trust.
                    // Nothing is cached, so the stream is requested again on the next call.
                    return null;
                }

                BufferedInputStream bis = null;
                try {
                    bis = new BufferedInputStream(caInput);
                    Certificate ca = CertificateFactory.getInstance("X.509").generateCertificate(bis);

                    // Create a KeyStore containing our trusted CAs
                    String keyStoreType = KeyStore.getDefaultType();
                    KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                    // Loading with a null stream creates an empty store, which must be initialized
                    // before an entry can be added.
                    keyStore.load(null, null);
                    keyStore.setCertificateEntry("ca", ca);

                    // Create a TrustManager that trusts the CAs in our KeyStore
                    String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                    TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                    tmf.init(keyStore);

                    // Create an SSLContext that uses our TrustManager
                    SSLContext context = SSLContext.getInstance("TLS");
                    context.init(null, tmf.getTrustManagers(), null);
                    mSslContext = context;
                } finally {
                    Utils.close(bis);
                }
            }
        } catch (IOException | KeyManagementException | NoSuchAlgorithmException
                | CertificateException | KeyStoreException e) {
            // Failures are only logged and mSslContext stays null, so the request goes on with
            // default trust and the next call tries again.
            Log.e(TAG, "Exception occurred: " + e.getMessage());
        } finally {
            // The cert stream is closed after every attempt, whether or not the build succeeded.
            Utils.close(caInput);
        }
        return mSslContext;
    }

    /**
     * An id with no entry counts as not cancelled.
     */
    private boolean isCancelled(int requestId) {
        Boolean cancelled = mCancelled.get(requestId);
        return null != cancelled && cancelled;
    }

    /**
     * Replaces the process-wide default CookieHandler, so every HttpURLConnection in the process
     * shares one in-memory cookie store.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static void setupCookieManager() {
        CookieManager cookieManager = new CookieManager();
        CookieHandler.setDefault(cookieManager);
    }

    /**
     * Sends the file at mFilePath as a PUT body, wrapped in the optional prologue and epilogue,
     * whatever mRequestType is.
     */
    private HttpResponse uploadFile(HttpURLConnection connection, HttpRequest request)
            throws IOException {
        File file = new File(request.mFilePath);
        connection.setDoOutput(true);
        connection.setRequestMethod("PUT");
        long contentLength = file.length();
        // Too big a file fails before anything is sent. A missing file has length 0 and then fails
        // when opened below, which reaches the IOException branch of process_via_future.
        if (contentLength > MAX_UPLOAD_FILE_SIZE) {
            return new HttpResponse(HttpResponse.HTTP_ERROR_FileIsTooBig);
        }
        if (request.mEncodeFileAsBase64) {
            // Base64 length: four characters for each started group of three bytes.
            contentLength = (contentLength + 2) / 3 * 4;
        }
        if (!Utils.isEmpty(request.mPrologue)) {
            contentLength += request.mPrologue.getBytes().length;
        }
        if (!Utils.isEmpty(request.mEpilogue)) {
            contentLength += request.mEpilogue.getBytes().length;
        }

        // The declared length must equal the bytes written. Example: a 10-byte file sent as Base64
        // with a 5-byte prologue gives (10+2)/3*4 + 5 = 16 + 5 = 21.
        connection.setFixedLengthStreamingMode((int) contentLength);
        // Headers from request.mHeaders are not applied on this path, and the type is always
        // text/xml.
        connection.setRequestProperty("Content-Type", "text/xml");

        OutputStream out = null;
        BufferedOutputStream bufferedOut = null;
        FileInputStream fileIn = null;
        BufferedInputStream bufferedIn = null;
        try {
            fileIn = new FileInputStream(file);
            bufferedIn = new BufferedInputStream(fileIn);
            out = connection.getOutputStream();
            bufferedOut = new BufferedOutputStream(out);
            if (!Utils.isEmpty(request.mPrologue)) {
                bufferedOut.write(request.mPrologue.getBytes());
            }

            if (request.mEncodeFileAsBase64) {
                // The whole file is encoded as one stream, after the prologue in bufferedOut;
                // closing the encoder writes the final padding and leaves bufferedOut open.
                Base64OutputStream base64Out = new Base64OutputStream(bufferedOut,
                        Base64.NO_WRAP | Base64.NO_CLOSE);
                Utils.copy(bufferedIn, base64Out);
                base64Out.close();
            } else {
                Utils.copy(bufferedIn, bufferedOut);
            }

            if (!Utils.isEmpty(request.mEpilogue)) {
                bufferedOut.write(request.mEpilogue.getBytes());
            }
        } finally {
            // Closing the output streams ends the request body before the status is read.
            Utils.close(bufferedOut, out);
            Utils.close(bufferedIn, fileIn);
        }

        int responseCode = connection.getResponseCode();

        // The reply rules match downloadData: error statuses get an empty body, a body over the
        // limit becomes HTTP_ERROR_FileIsTooBig, and only 200 keeps the content type.
        if (responseCode >= 400) {
            return new HttpResponse(responseCode, EMPTY_CONTENT);
        }

        byte[] responseBody = getContent(connection);
        if (responseBody == null) {
            return new HttpResponse(HttpResponse.HTTP_ERROR_FileIsTooBig);
        }

        String contentType = connection.getContentType();
        if (HttpURLConnection.HTTP_OK != responseCode) {
            return new HttpResponse(responseCode, responseBody);
        }
        return new HttpResponse(responseCode, contentType, responseBody);
    }

    /**
     * Marks the id cancelled and interrupts its running futures. The flag is set even when nothing
     * is running, so a later process with that id fails at once until reuse clears it.
     */
    public void cancel(int requestId) {
        synchronized (this) {
            mCancelled.put(requestId, true);
            if (mFutures.get(requestId) != null) {
                for (Future<HttpResponse> future : mFutures.get(requestId)) {
                    future.cancel(true);
                }
            }
        }
    }

    /**
     * A proxy can be specified in two ways:
     * 1) using java.net.Proxy class.
     * 2) using proxy definition string for java.net.URL class.
     * We are using the first way.
     */
    Proxy getProxy(HttpRequest request) {
        // An empty server string means a direct connection.
        if (!Utils.isEmpty(request.mHttpProxyServer)) {
            try {
                URI uri = new URI(request.mHttpProxyServer);
                if (Utils.isEmpty(uri.getScheme())) {
                    uri = new URI("http://" + request.mHttpProxyServer);
                }
                // The port always comes from mHttpProxyPort, never from the URI.
                InetSocketAddress addr = new InetSocketAddress(uri.getHost(), request.mHttpProxyPort);
                String proxyScheme = uri.getScheme();

                // Only the exact lowercase scheme names in SOCKS_PROXY_SERVER_SCHEMES select SOCKS;
                // any other scheme means HTTP.
                Proxy.Type type = Arrays.asList(SOCKS_PROXY_SERVER_SCHEMES).contains(proxyScheme)
                        ? Proxy.Type.SOCKS : Proxy.Type.HTTP;

                return new Proxy(type, addr);
            } catch (URISyntaxException e) {
                // A server string that does not parse is logged, and the request goes out without
                // a proxy.
                Log.e(TAG, "Exception occurred: " + e.getMessage());
            }
        }
        return Proxy.NO_PROXY;
    }

    /**
     * Runs the request on the pool and blocks the calling thread until it finishes or is
     * cancelled.
     */
    public HttpResponse process(int requestId, HttpRequest request) {
        Future<HttpResponse> future;
        synchronized (this) {
            // This check holds the same lock that cancel takes, so a cancel either comes first and
            // stops the submit here, or sees the new future and interrupts it.
            if (isCancelled(requestId)) {
                return new HttpResponse(HttpResponse.HTTP_ERROR_Cancelled);
            }
            future = sExecutorService.submit(new HttpResponseCallable(this, request));
            if (mFutures.get(requestId) == null) {
                mFutures.put(requestId, new HashSet<Future<HttpResponse>>());
            }
            mFutures.get(requestId).add(future);
        }

        try {
            HttpResponse response = future.get();
            synchronized (this) {
                // A cancel that arrived while the task ran discards its result, even a successful
                // one.
                if (isCancelled(requestId)) {
                    return new HttpResponse(HttpResponse.HTTP_ERROR_Cancelled);
                }
            }
            return response;
        } catch (InterruptedException e) {
            Log.e(TAG, "Exception occurred: " + e.getMessage());
            // The calling thread was interrupted, so the task is cancelled and the interrupt flag
            // is restored for code higher up.
            future.cancel(true);
            Thread.currentThread().interrupt();
            return new HttpResponse(HttpResponse.HTTP_ERROR_Cancelled);
        } catch (CancellationException e) {
            // future.get throws this when cancel stopped the task before it finished.
            Log.e(TAG, "Exception occurred: " + e.getMessage());
            return new HttpResponse(HttpResponse.HTTP_ERROR_Cancelled);
        } catch (ExecutionException e) {
            Log.e(TAG, "Exception occurred: " + e.getMessage());
            // An exception thrown out of the task becomes an internal error.
            return new HttpResponse(HttpResponse.HTTP_ERROR_Internal);
        } finally {
            synchronized (this) {
                // Runs on every exit path. The id's set stays in mFutures, possibly empty.
                mFutures.get(requestId).remove(future);
            }
        }
    }

    /**
     * Opens and configures the connection, then uploads when a file path is given and downloads
     * otherwise. Every IOException is mapped to an HttpResponse error code.
     */
    public HttpResponse process_via_future(HttpRequest request) {
        try {
            URL url = new URL(request.mUrl);
            URLConnection connection = url.openConnection(getProxy(request));
            // URLs that do not give an HTTP connection, e.g. file:, are rejected.
            if (!(connection instanceof HttpURLConnection)) {
                return new HttpResponse(HttpResponse.HTTP_ERROR_WrongUrl);
            }

            HttpURLConnection conn = (HttpURLConnection) connection;
            conn.setConnectTimeout(request.mConnectionTimeout);
            conn.setReadTimeout(request.mReadTimeout);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("User-Agent", request.mUserAgent);
            // Only HTTPS connections get the custom CA, and only when one could be built.
            if (conn instanceof HttpsURLConnection) {
                HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
                SSLContext sslContext = getSslContext();
                if (sslContext != null) {
                    httpsConn.setSSLSocketFactory(sslContext.getSocketFactory());
                }
            }
            // A non-empty file path sends an upload whatever mRequestType is.
            if (!Utils.isEmpty(request.mFilePath)) {
                return uploadFile(conn, request);
            }
            return downloadData(conn, request);
        } catch (UnknownHostException e) {
            return new HttpResponse(HttpResponse.HTTP_ERROR_UnknownHostException);
        } catch (MalformedURLException e) {
            Log.e(TAG, "Exception occurred: " + e.getMessage());
            return new HttpResponse(HttpResponse.HTTP_ERROR_MalformedUrlException);
        } catch (SSLHandshakeException e) {
            Log.e(TAG, "Exception occurred: " + e.getMessage());
            return new HttpResponse(HttpResponse.HTTPS_ERROR_InvalidCertificate);
        } catch (SSLPeerUnverifiedException e) {
            Log.e(TAG, "Exception occurred: " + e.getMessage());
            return new HttpResponse(HttpResponse.HTTPS_ERROR_InvalidCertificate);
        } catch (SocketTimeoutException e) {
            Log.e(TAG, "Exception occurred: " + e.getMessage());
            return new HttpResponse(HttpResponse.HTTPS_ERROR_Timeout);
        } catch (EOFException e) {
            Log.e(TAG, "EOFException occurred: " + e.getMessage());
            return new HttpResponse(HttpResponse.HTTP_ERROR_IOException);
        } catch (ConnectException e) {
            Log.e(TAG, "ConnectException occurred: " + e.getMessage());
            return new HttpResponse(10100);
        } catch (IOException e) {
            Log.e(TAG, "IOException occurred: " + e.getMessage());
            String errorMsg = e.getMessage();
            // Some hostname verification failures arrive as a plain IOException; one whose message
            // has this form is still reported as a certificate error.
            if (errorMsg != null && Pattern.matches("^Hostname '.*' was not verified$", errorMsg)) {
                return new HttpResponse(HttpResponse.HTTPS_ERROR_InvalidCertificate);
            }
            return new HttpResponse(10100);
        }
    }

    /**
     * The next HTTPS request rebuilds the context from the cert stream.
     */
    void resetSslContext() {
        mSslContext = null;
    }

    /**
     * Clears the cancel flag so the id can be processed again; running futures are left alone.
     */
    public void reuse(int requestId) {
        synchronized (this) {
            mCancelled.remove(requestId);
        }
    }
}
