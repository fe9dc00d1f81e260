/*
 * Proxy for a native Services object. Its static Initialize hands a URL helper and a request
 * processor to native code, each as a native address plus its Java proxy.
 */
package com.zenbevio.httplib.jni;

public class Services {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected Services(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static void Initialize(IHttpUrl urlApi, IHttpRequestProcessor httpRequestProcessor) {
    directorJNI.Services_Initialize(IHttpUrl.getCPtr(urlApi), urlApi, IHttpRequestProcessor.getCPtr(httpRequestProcessor), httpRequestProcessor);
  }

  protected static long getCPtr(Services obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native destructor cannot be called, so deleting an owned instance throws after clearing
   * the flag. A second delete then only zeroes the address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }

  public Services() {
    this(directorJNI.new_Services(), true);
  }

}
