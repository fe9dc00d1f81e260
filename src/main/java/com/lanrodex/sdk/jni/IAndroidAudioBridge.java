/*
 * Java peer of a native audio bridge object, holding its native address and a flag saying whether
 * Java must free it. Every bridge method checks whether the runtime class is exactly
 * IAndroidAudioBridge. If it is, the plain native entry is called; in a subclass, the SwigExplicit
 * entry is called instead. The public constructor creates the native object, takes ownership and
 * registers this Java object with it through director_connect. delete frees the native object only
 * when owned and zeroes the address, so later delete or finalize calls do nothing.
 */
package com.lanrodex.sdk.jni;

public class IAndroidAudioBridge {
  /**
   * Native address of the bridge; 0 after delete, and any bridge call made then passes 0 to
   * native.
   */
  private transient long swigCPtr;
  /**
   * True when delete must free the native object; cleared by swigReleaseOwnership and
   * swigDirectorDisconnect.
   */
  protected transient boolean swigCMemOwn;

  protected IAndroidAudioBridge(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IAndroidAudioBridge obj) {
    // A null peer maps to address 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void clearCommunicationDevice() {
    // The class check picks the native entry: the plain one for this exact class, the SwigExplicit
    // one for subclasses; every bridge method below follows the same pattern.
    if (getClass() == IAndroidAudioBridge.class) androidsdkJNI.IAndroidAudioBridge_clearCommunicationDevice(swigCPtr, this); else androidsdkJNI.IAndroidAudioBridge_clearCommunicationDeviceSwigExplicitIAndroidAudioBridge(swigCPtr, this);
  }

  public boolean connectBluetoothSco() {
    if (getClass() == IAndroidAudioBridge.class) return androidsdkJNI.IAndroidAudioBridge_connectBluetoothSco(swigCPtr, this); else return androidsdkJNI.IAndroidAudioBridge_connectBluetoothScoSwigExplicitIAndroidAudioBridge(swigCPtr, this);
  }

  /**
   * Synchronized so that concurrent delete and finalize free the object at most once; the flag is
   * cleared before the native delete runs.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        androidsdkJNI.delete_IAndroidAudioBridge(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void disconnectBluetoothSco() {
    if (getClass() == IAndroidAudioBridge.class) androidsdkJNI.IAndroidAudioBridge_disconnectBluetoothSco(swigCPtr, this); else androidsdkJNI.IAndroidAudioBridge_disconnectBluetoothScoSwigExplicitIAndroidAudioBridge(swigCPtr, this);
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    // Garbage-collection backstop that reuses delete, so an explicit earlier delete makes this a
    // no-op.
    delete();
  }

  public int getAndroidAPIVersion() {
    if (getClass() == IAndroidAudioBridge.class) return androidsdkJNI.IAndroidAudioBridge_getAndroidAPIVersion(swigCPtr, this); else return androidsdkJNI.IAndroidAudioBridge_getAndroidAPIVersionSwigExplicitIAndroidAudioBridge(swigCPtr, this);
  }

  public VxaRenderRoute getCommunicationDevice() {
    // The native side returns an int that swigToEnum maps to a VxaRenderRoute.
    if (getClass() == IAndroidAudioBridge.class) return VxaRenderRoute.swigToEnum(androidsdkJNI.IAndroidAudioBridge_getCommunicationDevice(swigCPtr, this)); else return VxaRenderRoute.swigToEnum(androidsdkJNI.IAndroidAudioBridge_getCommunicationDeviceSwigExplicitIAndroidAudioBridge(swigCPtr, this));
  }

  public void registerAudioInterruptionListener() {
    if (getClass() == IAndroidAudioBridge.class) androidsdkJNI.IAndroidAudioBridge_registerAudioInterruptionListener(swigCPtr, this); else androidsdkJNI.IAndroidAudioBridge_registerAudioInterruptionListenerSwigExplicitIAndroidAudioBridge(swigCPtr, this);
  }

  public void registerAudioRouteChangeListeners() {
    if (getClass() == IAndroidAudioBridge.class) androidsdkJNI.IAndroidAudioBridge_registerAudioRouteChangeListeners(swigCPtr, this); else androidsdkJNI.IAndroidAudioBridge_registerAudioRouteChangeListenersSwigExplicitIAndroidAudioBridge(swigCPtr, this);
  }

  public void setAudioProcessingMode(VxaAudioProcessingMode mode) {
    // The enum crosses to native as its swigValue integer.
    if (getClass() == IAndroidAudioBridge.class) androidsdkJNI.IAndroidAudioBridge_setAudioProcessingMode(swigCPtr, this, mode.swigValue()); else androidsdkJNI.IAndroidAudioBridge_setAudioProcessingModeSwigExplicitIAndroidAudioBridge(swigCPtr, this, mode.swigValue());
  }

  public boolean setCommunicationDevice(VxaRenderRoute renderRoute) {
    if (getClass() == IAndroidAudioBridge.class) return androidsdkJNI.IAndroidAudioBridge_setCommunicationDevice(swigCPtr, this, renderRoute.swigValue()); else return androidsdkJNI.IAndroidAudioBridge_setCommunicationDeviceSwigExplicitIAndroidAudioBridge(swigCPtr, this, renderRoute.swigValue());
  }

  public void setSpeakerphoneEnabled(boolean enabled) {
    if (getClass() == IAndroidAudioBridge.class) androidsdkJNI.IAndroidAudioBridge_setSpeakerphoneEnabled(swigCPtr, this, enabled); else androidsdkJNI.IAndroidAudioBridge_setSpeakerphoneEnabledSwigExplicitIAndroidAudioBridge(swigCPtr, this, enabled);
  }

  protected void swigDirectorDisconnect() {
    // Ownership is dropped first, so the following delete only zeroes the address and never frees
    // the native object.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    // Updates both the Java flag and, through change_ownership, the native side's view of who owns
    // the object.
    androidsdkJNI.IAndroidAudioBridge_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    androidsdkJNI.IAndroidAudioBridge_change_ownership(this, swigCPtr, true);
  }

  public void unregisterAudioInterruptionListener() {
    if (getClass() == IAndroidAudioBridge.class) androidsdkJNI.IAndroidAudioBridge_unregisterAudioInterruptionListener(swigCPtr, this); else androidsdkJNI.IAndroidAudioBridge_unregisterAudioInterruptionListenerSwigExplicitIAndroidAudioBridge(swigCPtr, this);
  }

  public void unregisterAudioRouteChangeListeners() {
    if (getClass() == IAndroidAudioBridge.class) androidsdkJNI.IAndroidAudioBridge_unregisterAudioRouteChangeListeners(swigCPtr, this); else androidsdkJNI.IAndroidAudioBridge_unregisterAudioRouteChangeListenersSwigExplicitIAndroidAudioBridge(swigCPtr, this);
  }

  public IAndroidAudioBridge() {
    // Starts as owner of a freshly created native object.
    this(androidsdkJNI.new_IAndroidAudioBridge(), true);
    // Passes this object, its address and the ownership flag to director_connect.
    androidsdkJNI.IAndroidAudioBridge_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
