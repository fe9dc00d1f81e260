package com.lanrodex.sdk.jni;

import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native audio engine, which can't be had here: the engine's state is in static
 * fields that only a test or example sets, and recovery requests are counted.
 */
@Implements(value = androidsdkJNI.class, isInAndroidSdk = false)
public class ShadowAndroidsdkJNI {
  public static volatile VxaRenderRoute sCurrentRenderRoute = VxaRenderRoute.None;
  public static volatile boolean sRecordingConflictsAvoidanceEnabled = false;
  public static volatile boolean sRecordingAudio = false;
  public static final AtomicInteger sRecoveryRequests = new AtomicInteger();

  @Implementation
  protected static int vxa_get_current_render_route() {
    return sCurrentRenderRoute.swigValue();
  }

  @Implementation
  protected static boolean vxa_get_mobile_recording_conflicts_avoidance_enabled() {
    return sRecordingConflictsAvoidanceEnabled;
  }

  @Implementation
  protected static boolean vxa_is_recording_audio() {
    return sRecordingAudio;
  }

  @Implementation
  protected static void vxa_recover_from_audio_interruption() {
    sRecoveryRequests.incrementAndGet();
  }
}
