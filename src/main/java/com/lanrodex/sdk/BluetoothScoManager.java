package com.lanrodex.sdk;

import android.media.AudioManager;

/**
 * Bluetooth SCO audio on the AudioManager, for devices below API 31 that have no communication
 * device calls.
 */
public class BluetoothScoManager {

	private AudioManager mAudioManager;

	BluetoothScoManager(AudioManager audioManager) {
		mAudioManager = audioManager;
	}

	public boolean connect() {
		mAudioManager.startBluetoothSco();
		mAudioManager.setBluetoothScoOn(true);
		return true;
	}

	public void disconnect() {
		mAudioManager.setBluetoothScoOn(false);
		mAudioManager.stopBluetoothSco();
	}

	public boolean isBluetoothSCOAudioConnected() {
		return mAudioManager.isBluetoothScoOn();
	}
}
