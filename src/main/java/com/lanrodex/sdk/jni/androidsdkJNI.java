package com.lanrodex.sdk.jni;

/**
 * Native entry points of the audio SDK: the audio bridge's base methods and the engine's module
 * functions.
 */
public class androidsdkJNI {
  public final static native long new_IAndroidAudioBridge();

  public final static native void delete_IAndroidAudioBridge(long jarg1);

  public final static native void IAndroidAudioBridge_clearCommunicationDevice(long jarg1, IAndroidAudioBridge jarg1_);

  public final static native void IAndroidAudioBridge_clearCommunicationDeviceSwigExplicitIAndroidAudioBridge(long jarg1, IAndroidAudioBridge jarg1_);

  public final static native boolean IAndroidAudioBridge_connectBluetoothSco(long jarg1, IAndroidAudioBridge jarg1_);

  public final static native boolean IAndroidAudioBridge_connectBluetoothScoSwigExplicitIAndroidAudioBridge(long jarg1, IAndroidAudioBridge jarg1_);

  public final static native void IAndroidAudioBridge_disconnectBluetoothSco(long jarg1, IAndroidAudioBridge jarg1_);

  public final static native void IAndroidAudioBridge_disconnectBluetoothScoSwigExplicitIAndroidAudioBridge(long jarg1, IAndroidAudioBridge jarg1_);

  public final static native int IAndroidAudioBridge_getAndroidAPIVersion(long jarg1, IAndroidAudioBridge jarg1_);

  public final static native int IAndroidAudioBridge_getAndroidAPIVersionSwigExplicitIAndroidAudioBridge(long jarg1, IAndroidAudioBridge jarg1_);

  public final static native int IAndroidAudioBridge_getCommunicationDevice(long jarg1, IAndroidAudioBridge jarg1_);

  public final static native int IAndroidAudioBridge_getCommunicationDeviceSwigExplicitIAndroidAudioBridge(long jarg1, IAndroidAudioBridge jarg1_);

  public final static native void IAndroidAudioBridge_registerAudioInterruptionListener(long jarg1, IAndroidAudioBridge jarg1_);

  public final static native void IAndroidAudioBridge_registerAudioInterruptionListenerSwigExplicitIAndroidAudioBridge(long jarg1, IAndroidAudioBridge jarg1_);

  public final static native void IAndroidAudioBridge_registerAudioRouteChangeListeners(long jarg1, IAndroidAudioBridge jarg1_);

  public final static native void IAndroidAudioBridge_registerAudioRouteChangeListenersSwigExplicitIAndroidAudioBridge(long jarg1, IAndroidAudioBridge jarg1_);

  public final static native void IAndroidAudioBridge_setAudioProcessingMode(long jarg1, IAndroidAudioBridge jarg1_, int jarg2);

  public final static native void IAndroidAudioBridge_setAudioProcessingModeSwigExplicitIAndroidAudioBridge(long jarg1, IAndroidAudioBridge jarg1_, int jarg2);

  public final static native boolean IAndroidAudioBridge_setCommunicationDevice(long jarg1, IAndroidAudioBridge jarg1_, int jarg2);

  public final static native boolean IAndroidAudioBridge_setCommunicationDeviceSwigExplicitIAndroidAudioBridge(long jarg1, IAndroidAudioBridge jarg1_, int jarg2);

  public final static native void IAndroidAudioBridge_setSpeakerphoneEnabled(long jarg1, IAndroidAudioBridge jarg1_, boolean jarg2);

  public final static native void IAndroidAudioBridge_setSpeakerphoneEnabledSwigExplicitIAndroidAudioBridge(long jarg1, IAndroidAudioBridge jarg1_, boolean jarg2);

  public final static native void IAndroidAudioBridge_unregisterAudioInterruptionListener(long jarg1, IAndroidAudioBridge jarg1_);

  public final static native void IAndroidAudioBridge_unregisterAudioInterruptionListenerSwigExplicitIAndroidAudioBridge(long jarg1, IAndroidAudioBridge jarg1_);

  public final static native void IAndroidAudioBridge_unregisterAudioRouteChangeListeners(long jarg1, IAndroidAudioBridge jarg1_);

  public final static native void IAndroidAudioBridge_unregisterAudioRouteChangeListenersSwigExplicitIAndroidAudioBridge(long jarg1, IAndroidAudioBridge jarg1_);

  public final static native void IAndroidAudioBridge_director_connect(IAndroidAudioBridge jarg1, long jarg2, boolean jarg3, boolean jarg4);

  public final static native void IAndroidAudioBridge_change_ownership(IAndroidAudioBridge jarg1, long jarg2, boolean jarg3);

  public final static native int vxa_get_current_render_route();

  public final static native boolean vxa_get_mobile_recording_conflicts_avoidance_enabled();

  public final static native boolean vxa_is_recording_audio();

  public final static native void vxa_recover_from_audio_interruption();
}
