package com.lanrodex.sdk.jni;

/**
 * Module functions of the native audio engine.
 */
public class androidsdk {
  public static VxaRenderRoute vxa_get_current_render_route() {
    return VxaRenderRoute.swigToEnum(androidsdkJNI.vxa_get_current_render_route());
  }

  public static boolean vxa_get_mobile_recording_conflicts_avoidance_enabled() {
    return androidsdkJNI.vxa_get_mobile_recording_conflicts_avoidance_enabled();
  }

  public static boolean vxa_is_recording_audio() {
    return androidsdkJNI.vxa_is_recording_audio();
  }

  public static void vxa_recover_from_audio_interruption() {
    androidsdkJNI.vxa_recover_from_audio_interruption();
  }
}
