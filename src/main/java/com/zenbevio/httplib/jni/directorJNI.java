/*
 * Declares the JNI entry points behind the proxies: constructors, destructors, ownership changes,
 * director connection, and each forwarded method in a plain and a SwigExplicit form. Calls run the
 * other way through the static SwigDirector_ methods, which native directors invoke to reach a
 * proxy's possibly overridden Java method. The native library must be loaded before this class
 * initializes, because the static block calls swig_module_init at class load.
 */
package com.zenbevio.httplib.jni;

public class directorJNI {

  /**
   * Each native object argument comes as a pair: its address as a long and its Java proxy.
   */
  public final static native void Services_Initialize(long jarg1, IHttpUrl jarg1_, long jarg2, IHttpRequestProcessor jarg2_);

  public final static native long new_Services();

  /**
   * Destructors free the object at the given address; the proxies call them only for a nonzero
   * address they own.
   */
  public final static native void delete_IHttpRequestProcessor(long jarg1);

  public final static native void delete_IHttpUrl(long jarg1);

  /**
   * SwigExplicit entries run the native base implementation without virtual dispatch; the proxies
   * use them for subclass instances.
   */
  public final static native int IHttpRequestProcessor_makeHeaderContainerSwigExplicitIHttpRequestProcessor(long jarg1, IHttpRequestProcessor jarg1_);

  public final static native byte[] IHttpUrl_urlDecodeSwigExplicitIHttpUrl(long jarg1, IHttpUrl jarg1_, byte[] jarg2);

  public final static native byte[] IHttpUrl_urlEncodeSwigExplicitIHttpUrl(long jarg1, IHttpUrl jarg1_, byte[] jarg2);

  public final static native byte[] IHttpUrl_urlDecode(long jarg1, IHttpUrl jarg1_, byte[] jarg2);

  public final static native byte[] IHttpUrl_urlEncode(long jarg1, IHttpUrl jarg1_, byte[] jarg2);

  public final static native int IHttpRequestProcessor_makeHeaderContainer(long jarg1, IHttpRequestProcessor jarg1_);

  public final static native int IHttpRequestProcessor_processSwigExplicitIHttpRequestProcessor(long jarg1, IHttpRequestProcessor jarg1_, int jarg2, byte[] jarg3, byte[] jarg4, int jarg5, byte[] jarg6, byte[] jarg7, byte[] jarg8, boolean jarg9, long jarg10, byte[] jarg11, byte[] jarg12, int jarg13, byte[] jarg14, int jarg15, int[] jarg16, byte[][] jarg17, byte[][] jarg18);

  public final static native boolean IHttpRequestProcessor_reuseSwigExplicitIHttpRequestProcessor(long jarg1, IHttpRequestProcessor jarg1_, int jarg2);

  public final static native int IHttpRequestProcessor_process(long jarg1, IHttpRequestProcessor jarg1_, int jarg2, byte[] jarg3, byte[] jarg4, int jarg5, byte[] jarg6, byte[] jarg7, byte[] jarg8, boolean jarg9, long jarg10, byte[] jarg11, byte[] jarg12, int jarg13, byte[] jarg14, int jarg15, int[] jarg16, byte[][] jarg17, byte[][] jarg18);

  public final static native boolean IHttpRequestProcessor_setHeaderSwigExplicitIHttpRequestProcessor(long jarg1, IHttpRequestProcessor jarg1_, int jarg2, byte[] jarg3, byte[] jarg4);

  public final static native boolean IHttpRequestProcessor_reuse(long jarg1, IHttpRequestProcessor jarg1_, int jarg2);

  public final static native boolean IHttpRequestProcessor_setHeader(long jarg1, IHttpRequestProcessor jarg1_, int jarg2, byte[] jarg3, byte[] jarg4);

  public final static native boolean IHttpRequestProcessor_cancel(long jarg1, IHttpRequestProcessor jarg1_, int jarg2);

  public final static native boolean IHttpRequestProcessor_cancelSwigExplicitIHttpRequestProcessor(long jarg1, IHttpRequestProcessor jarg1_, int jarg2);

  /**
   * Constructors return the new object's address, which the proxy stores and then passes to
   * director_connect.
   */
  public final static native long new_IHttpRequestProcessor();

  public final static native long new_IHttpUrl();

  /**
   * Records which side frees the object; the boolean is the new Java ownership.
   */
  public final static native void IHttpUrl_change_ownership(IHttpUrl jarg1, long jarg2, boolean jarg3);

  public final static native void IHttpUrl_director_connect(IHttpUrl jarg1, long jarg2, boolean jarg3, boolean jarg4);

  public final static native void IHttpRequestProcessor_change_ownership(IHttpRequestProcessor jarg1, long jarg2, boolean jarg3);

  public final static native void IHttpRequestProcessor_director_connect(IHttpRequestProcessor jarg1, long jarg2, boolean jarg3, boolean jarg4);

  public static final native void report_absent_initialization();

  /**
   * Native directors call these wrappers, and each forwards to the given proxy, so a Java subclass
   * override is what runs.
   */
  public static boolean SwigDirector_IHttpRequestProcessor_cancel(IHttpRequestProcessor obj, int request_handle) {
    return obj.cancel(request_handle);
  }
  public static int SwigDirector_IHttpRequestProcessor_makeHeaderContainer(IHttpRequestProcessor obj) {
    return obj.makeHeaderContainer();
  }
  /**
   * The out-parameter arrays pass through unchanged, so values the Java method writes into them
   * are visible to the native caller.
   */
  public static int SwigDirector_IHttpRequestProcessor_process(IHttpRequestProcessor obj, int requestId, byte[] url, byte[] paramsList, int requestType, byte[] prologue, byte[] epilogue, byte[] filePath, boolean encodeFileAsBase64, long uploadSpeed, byte[] body, byte[] httpProxyServer, int httpProxyPort, byte[] userAgent, int headerContainerId, int[] responseCode, byte[][] contentType, byte[][] responseData) {
    return obj.process(requestId, url, paramsList, requestType, prologue, epilogue, filePath, encodeFileAsBase64, uploadSpeed, body, httpProxyServer, httpProxyPort, userAgent, headerContainerId, responseCode, contentType, responseData);
  }
  public static boolean SwigDirector_IHttpRequestProcessor_setHeader(IHttpRequestProcessor obj, int headerContainerId, byte[] name, byte[] value) {
    return obj.setHeader(headerContainerId, name, value);
  }
  public static boolean SwigDirector_IHttpRequestProcessor_reuse(IHttpRequestProcessor obj, int request_handle) {
    return obj.reuse(request_handle);
  }
  /**
   * Byte arrays carry the text in both directions, and the Java method's return becomes the native
   * result.
   */
  public static byte[] SwigDirector_IHttpUrl_urlDecode(IHttpUrl obj, byte[] string) {
    return obj.urlDecode(string);
  }
  public static byte[] SwigDirector_IHttpUrl_urlEncode(IHttpUrl obj, byte[] string) {
    return obj.urlEncode(string);
  }

  private static native void swig_module_init();
  static {
    swig_module_init();
  }
}
