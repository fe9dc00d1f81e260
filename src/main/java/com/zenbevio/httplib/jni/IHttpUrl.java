/*
 * Java proxy for a native URL helper, laid out as a SWIG director like IHttpRequestProcessor: a
 * native address, an ownership flag, a once-only delete, and urlEncode and urlDecode forwarded as
 * byte arrays. Java subclasses can override the two codec methods, and native code then reaches
 * those overrides through directorJNI.
 */
package com.zenbevio.httplib.jni;

public class IHttpUrl {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected IHttpUrl(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IHttpUrl obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        directorJNI.delete_IHttpUrl(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    directorJNI.IHttpUrl_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    directorJNI.IHttpUrl_change_ownership(this, swigCPtr, true);
  }

  public byte[] urlDecode(byte[] value) {
    // Same dispatch rule as IHttpRequestProcessor.cancel: plain instances use the virtual entry,
    // and subclasses use the SwigExplicit base entry.
    return (getClass() == IHttpUrl.class)
           ? directorJNI.IHttpUrl_urlDecode(swigCPtr, this, value)
           : directorJNI.IHttpUrl_urlDecodeSwigExplicitIHttpUrl(swigCPtr, this, value);
  }

  public byte[] urlEncode(byte[] value) {
    return (getClass() == IHttpUrl.class)
           ? directorJNI.IHttpUrl_urlEncode(swigCPtr, this, value)
           : directorJNI.IHttpUrl_urlEncodeSwigExplicitIHttpUrl(swigCPtr, this, value);
  }

  /**
   * Allocation precedes director_connect, which needs the new address.
   */
  public IHttpUrl() {
    this(directorJNI.new_IHttpUrl(), true);
    directorJNI.IHttpUrl_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
