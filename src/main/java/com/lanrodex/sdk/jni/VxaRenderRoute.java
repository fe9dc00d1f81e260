package com.lanrodex.sdk.jni;

/**
 * Audio route that the native engine renders to; swigValue() is the native enum value.
 */
public enum VxaRenderRoute {
  None(0),
  Earpiece(1),
  Speaker(2),
  BluetoothSCO(3);

  private final int swigValue;

  VxaRenderRoute(int swigValue) {
    this.swigValue = swigValue;
  }

  public final int swigValue() {
    return swigValue;
  }

  /**
   * An unknown native value throws IllegalArgumentException.
   */
  public static VxaRenderRoute swigToEnum(int swigValue) {
    for (VxaRenderRoute swigEnum : values()) {
      if (swigEnum.swigValue == swigValue) {
        return swigEnum;
      }
    }
    throw new IllegalArgumentException("No enum " + VxaRenderRoute.class + " with value " + swigValue);
  }
}
