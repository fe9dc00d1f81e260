package com.lanrodex.sdk.jni;

/**
 * Audio processing mode that native code asks for; swigValue() is the native enum value.
 */
public enum VxaAudioProcessingMode {
  Normal(0),
  Communication(1);

  private final int swigValue;

  VxaAudioProcessingMode(int swigValue) {
    this.swigValue = swigValue;
  }

  public final int swigValue() {
    return swigValue;
  }

  /**
   * An unknown native value throws IllegalArgumentException.
   */
  public static VxaAudioProcessingMode swigToEnum(int swigValue) {
    for (VxaAudioProcessingMode swigEnum : values()) {
      if (swigEnum.swigValue == swigValue) {
        return swigEnum;
      }
    }
    throw new IllegalArgumentException("No enum " + VxaAudioProcessingMode.class + " with value " + swigValue);
  }
}
