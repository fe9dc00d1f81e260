package com.lanrodex.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Looper;

import com.lanrodex.sdk.jni.ShadowAndroidsdkJNI;
import com.lanrodex.sdk.jni.VxaAudioProcessingMode;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;

/**
 * Does the host's part: gives the device an earpiece, a speaker and a Bluetooth SCO headset, creates
 * the bridge, calls it as native code would, and lets another app change the audio mode.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioBridgeExample {
	@Test
	public void run() throws InterruptedException {
		Application application = RuntimeEnvironment.getApplication();
		AudioManager audioManager = application.getSystemService(AudioManager.class);
		shadowOf(audioManager).setAvailableCommunicationDevices(Arrays.asList(
				AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE).build(),
				AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build(),
				AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_SCO).build()));

		AndroidAudioBridge bridge = new AndroidAudioBridge(application);
		System.out.println("API version " + bridge.getAndroidAPIVersion());
		bridge.setAudioProcessingMode(VxaAudioProcessingMode.Communication);
		bridge.setSpeakerphoneEnabled(true);
		System.out.println("Bluetooth SCO connected: " + bridge.connectBluetoothSco());
		System.out.println("communication device " + bridge.getCommunicationDevice());
		bridge.registerAudioInterruptionListener();
		shadowOf(Looper.getMainLooper()).idle();

		audioManager.setMode(AudioManager.MODE_NORMAL);
		System.out.println("another app set mode " + audioManager.getMode() + "; waiting for one poll");
		Thread.sleep(2500);
		System.out.println("mode " + audioManager.getMode() + ", recovery requests "
				+ ShadowAndroidsdkJNI.sRecoveryRequests.get());
		bridge.unregisterAudioInterruptionListener();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
