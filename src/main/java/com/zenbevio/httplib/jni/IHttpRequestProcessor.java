/*
 * Java proxy for a native request processor built as a SWIG director, so Java subclasses can
 * override cancel, makeHeaderContainer, process, reuse and setHeader and have native code call
 * those overrides. Each instance holds the address of its native object and a flag for whether
 * Java frees it. delete releases the object at most once and zeroes the address. Every method
 * forwards to directorJNI with that address and this proxy, picking the plain or the SwigExplicit
 * native entry by runtime class.
 */
package com.zenbevio.httplib.jni;

public class IHttpRequestProcessor {
  /**
   * True while the Java side must free the native object; delete frees only then.
   */
  protected transient boolean swigCMemOwn;
  /**
   * Native object address, 0 once delete has run; every forwarding call passes it.
   */
  private transient long swigCPtr;

  protected IHttpRequestProcessor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IHttpRequestProcessor obj) {
    // A null proxy maps to address 0, so an absent processor can be handed to native code.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public boolean cancel(int request_handle) {
    // A plain instance calls the virtual native method. For a subclass, the SwigExplicit entry
    // runs the native base implementation directly, so an override that calls super.cancel does
    // not loop back into itself through the director. Every method below makes the same choice.
    return (getClass() == IHttpRequestProcessor.class)
           ? directorJNI.IHttpRequestProcessor_cancel(swigCPtr, this, request_handle)
           : directorJNI.IHttpRequestProcessor_cancelSwigExplicitIHttpRequestProcessor(swigCPtr,
                                                                                       this,
                                                                                       request_handle);
  }

  /**
   * Synchronized so an explicit delete and the finalizer free the native object at most once. The
   * address is zeroed even when the object is not owned.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        directorJNI.delete_IHttpRequestProcessor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Frees an owned native object when the proxy is collected without an explicit delete.
   */
  @Override
  protected void finalize() {
    delete();
  }

  public int makeHeaderContainer() {
    return (getClass() == IHttpRequestProcessor.class)
           ? directorJNI.IHttpRequestProcessor_makeHeaderContainer(swigCPtr, this)
           : directorJNI.IHttpRequestProcessor_makeHeaderContainerSwigExplicitIHttpRequestProcessor(swigCPtr,
                                                                                                    this);
  }

  /**
   * responseCode, contentType and responseData are out-parameters that native code fills.
   */
  public int process(int requestId, byte[] url, byte[] paramsList, int requestType, byte[] prologue, byte[] epilogue, byte[] filePath, boolean encodeFileAsBase64, long uploadSpeed, byte[] body, byte[] httpProxyServer, int httpProxyPort, byte[] userAgent, int headerContainerId, int[] responseCode, byte[][] contentType, byte[][] responseData) {
    // Arrays carry the out-parameters because Java has no by-reference ints or byte arrays; the
    // caller allocates them and reads them after the call returns.
    return (getClass() == IHttpRequestProcessor.class)
           ? directorJNI.IHttpRequestProcessor_process(swigCPtr, this, requestId, url, paramsList, requestType, prologue, epilogue, filePath, encodeFileAsBase64, uploadSpeed, body, httpProxyServer, httpProxyPort, userAgent, headerContainerId, responseCode, contentType, responseData)
           : directorJNI.IHttpRequestProcessor_processSwigExplicitIHttpRequestProcessor(swigCPtr, this, requestId, url, paramsList, requestType, prologue, epilogue, filePath, encodeFileAsBase64, uploadSpeed, body, httpProxyServer, httpProxyPort, userAgent, headerContainerId, responseCode, contentType, responseData);
  }

  public boolean reuse(int request_handle) {
    return (getClass() == IHttpRequestProcessor.class)
           ? directorJNI.IHttpRequestProcessor_reuse(swigCPtr, this, request_handle)
           : directorJNI.IHttpRequestProcessor_reuseSwigExplicitIHttpRequestProcessor(swigCPtr,
                                                                                      this,
                                                                                      request_handle);
  }

  public boolean setHeader(int headerContainerId, byte[] name, byte[] value) {
    return (getClass() == IHttpRequestProcessor.class)
           ? directorJNI.IHttpRequestProcessor_setHeader(swigCPtr, this, headerContainerId, name, value)
           : directorJNI.IHttpRequestProcessor_setHeaderSwigExplicitIHttpRequestProcessor(swigCPtr,
                                                                                          this,
                                                                                          headerContainerId,
                                                                                          name,
                                                                                          value);
  }

  /**
   * Ownership is cleared first, so delete only zeroes the address and leaves the native object
   * alive.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Hands freeing to the native side and records that with the director; after this, delete will
   * not free the object.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    directorJNI.IHttpRequestProcessor_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    directorJNI.IHttpRequestProcessor_change_ownership(this, swigCPtr, true);
  }

  /**
   * Creates an owned native object, then connects its director to this proxy. The this(...) call
   * has to come first because the connect reads swigCPtr.
   */
  public IHttpRequestProcessor() {
    this(directorJNI.new_IHttpRequestProcessor(), true);
    directorJNI.IHttpRequestProcessor_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
