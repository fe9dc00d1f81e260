package com.lanrodex.sdk;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import com.lanrodex.sdk.jni.IAndroidAudioBridge;
import com.lanrodex.sdk.jni.VxaAudioProcessingMode;
import com.lanrodex.sdk.jni.VxaRenderRoute;

/**
 * Android audio for native code: mode, speaker, communication device and Bluetooth SCO on the
 * AudioManager, and the audio-interruption recovery that CallsAudioInterruptionListener runs.
 * From API 31 the speaker and SCO are communication devices; below it they are the speakerphone
 * flag and BluetoothScoManager, as the listener reads them.
 */
public class AndroidAudioBridge extends IAndroidAudioBridge {

	// Device type of each VxaRenderRoute, indexed by its swigValue (None has none).
	private static final int[] DEVICE_TYPES = {
			AudioDeviceInfo.TYPE_UNKNOWN,
			AudioDeviceInfo.TYPE_BUILTIN_EARPIECE,
			AudioDeviceInfo.TYPE_BUILTIN_SPEAKER,
			AudioDeviceInfo.TYPE_BLUETOOTH_SCO};

	private Context mContext;
	private AudioManager mAudioManager;
	private BluetoothScoManager mBluetoothScoManager;
	CallsAudioInterruptionListener mCallsAudioInterruptionListener;

	public AndroidAudioBridge(Context context) {
		mContext = context;
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		mCallsAudioInterruptionListener = new CallsAudioInterruptionListener(mAudioManager);
		mBluetoothScoManager = new BluetoothScoManager(mAudioManager);
		mCallsAudioInterruptionListener.setBluetoothScoManager(mBluetoothScoManager);
	}

	@Override
	public int getAndroidAPIVersion() {
		return Build.VERSION.SDK_INT;
	}

	@Override
	public void setAudioProcessingMode(VxaAudioProcessingMode mode) {
		int audioMode = (mode == VxaAudioProcessingMode.Communication ?
				AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
		mAudioManager.setMode(audioMode);
		mCallsAudioInterruptionListener.setIntendedAudioMode(audioMode);
	}

	@Override
	public void setSpeakerphoneEnabled(boolean enabled) {
		mCallsAudioInterruptionListener.setIntendedSpeakerphoneState(enabled);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
			mAudioManager.setSpeakerphoneOn(enabled);
		} else if (enabled) {
			setCommunicationDevice(VxaRenderRoute.Speaker);
		} else {
			clearCommunicationDevice();
		}
	}

	@Override
	public boolean setCommunicationDevice(VxaRenderRoute renderRoute) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
			return false;
		}
		for (AudioDeviceInfo device : mAudioManager.getAvailableCommunicationDevices()) {
			if (device.getType() == DEVICE_TYPES[renderRoute.swigValue()]) {
				return mAudioManager.setCommunicationDevice(device);
			}
		}
		return false;
	}

	@Override
	public VxaRenderRoute getCommunicationDevice() {
		AudioDeviceInfo device = (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? null : mAudioManager.getCommunicationDevice());
		for (int route = 1; device != null && route < DEVICE_TYPES.length; ++route) {
			if (device.getType() == DEVICE_TYPES[route]) {
				return VxaRenderRoute.swigToEnum(route);
			}
		}
		return VxaRenderRoute.None;
	}

	@Override
	public void clearCommunicationDevice() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			mAudioManager.clearCommunicationDevice();
		}
	}

	@Override
	public boolean connectBluetoothSco() {
		return (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ?
				mBluetoothScoManager.connect() :
				setCommunicationDevice(VxaRenderRoute.BluetoothSCO));
	}

	@Override
	public void disconnectBluetoothSco() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
			mBluetoothScoManager.disconnect();
		} else {
			clearCommunicationDevice();
		}
	}

	@Override
	public void registerAudioInterruptionListener() {
		mCallsAudioInterruptionListener.registerAudioInterruptionListener(mContext);
	}

	@Override
	public void unregisterAudioInterruptionListener() {
		mCallsAudioInterruptionListener.unregisterAudioInterruptionListener(mContext);
	}
}
