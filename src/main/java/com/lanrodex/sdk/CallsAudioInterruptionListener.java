/*
 * Polls the audio state every two seconds and, when it drifts from the mode and speaker state the
 * SDK intends, resets the mode to normal and asks the native layer to recover. Setters record the
 * intended state in a shared AudioStatus that each tick reads on the executor thread. Register and
 * unregister are posted to the main looper, so the executor field is only created and shut down
 * there. On API 24+ with recording-conflict avoidance enabled, recovery needs exactly one active
 * recording that belongs to the SDK. Recovery is also capped at three attempts, and the counter is
 * reset only when that recording check fails.
 */
package com.lanrodex.sdk;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.lanrodex.sdk.jni.VxaRenderRoute;
import com.lanrodex.sdk.jni.androidsdk;

import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CallsAudioInterruptionListener {

	/**
	 * Target values that each tick compares against; until the setters are called they are
	 * MODE_NORMAL with the speaker off.
	 */
	public static class AudioStatus {
		public int mIntendedAudioMode = AudioManager.MODE_NORMAL;
		public boolean mIntendedSpeakerphoneState = false;
	}

	private static final String TAG = "Lanrodex CallsAudioIListnr";
	private AudioManager mAudioManager;
	private AudioStatus mAudioStatus = new AudioStatus();
	/**
	 * Non-null exactly while a poll is scheduled, so it also serves as the registered flag.
	 */
	private ScheduledExecutorService mHandlePhoneCallAudioInterruptionExecutor = null;
	private BluetoothScoManager mBluetoothScoManager = null;
	/**
	 * Counts recoveries since the last reset; it is only incremented on API 24+, where it caps
	 * recovery at three.
	 */
	private int mAudioInterruptionRecoverAttempts = 0;

	CallsAudioInterruptionListener(AudioManager audioManager) {
		mAudioManager = audioManager;
	}

	/**
	 * Returns true if any of three mismatches holds; for example, intended MODE_NORMAL while the
	 * manager reports MODE_IN_COMMUNICATION gives true even with a matching speaker state.
	 */
	private boolean areAudioSettingsChanged() {
		VxaRenderRoute currentRoute = androidsdk.vxa_get_current_render_route();

		int currentMode = mAudioManager.getMode();

		// From API 31 the communication device is read instead of the speakerphone flag; no
		// device (null) is neither the speaker nor Bluetooth SCO.
		AudioDeviceInfo communicationDevice = (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? null :
				mAudioManager.getCommunicationDevice());
		boolean isSpeakerEnabled = (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ?
				mAudioManager.isSpeakerphoneOn() :
				communicationDevice != null && communicationDevice.getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER);

		// Below API 31 the SCO state comes from the BluetoothScoManager, and with none set SCO
		// counts as disconnected, so a native BluetoothSCO route then always reads as changed.
		boolean isBluetoothDeviceEnabled = (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ?
				mBluetoothScoManager != null && mBluetoothScoManager.isBluetoothSCOAudioConnected() :
				communicationDevice != null && communicationDevice.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO);

		return (
				// Audio manager's mode has changed
				currentMode != mAudioStatus.mIntendedAudioMode ||
						// Accidental entering or exiting this state (using speaker)
						isSpeakerEnabled != mAudioStatus.mIntendedSpeakerphoneState ||
						// Accidental exiting this state (bluetooth SCO)
						(currentRoute == VxaRenderRoute.BluetoothSCO && !isBluetoothDeviceEnabled));
	}

	/**
	 * Ringing and call screening count as a call too, so no recovery is attempted until the device
	 * leaves those modes.
	 */
	private boolean isInPhoneCall() {
		int audioMode = mAudioManager.getMode();
		return (audioMode == AudioManager.MODE_IN_CALL ||
				audioMode == AudioManager.MODE_RINGTONE ||
				audioMode == AudioManager.MODE_CALL_SCREENING);
	}

	public class CheckAudioAndApplyChangesRunnable implements Runnable {
		@Override
		public void run() {
			// Defaults to true, so without conflict avoidance or below API 24 only the checks
			// below decide.
			boolean shouldApplyUpdates = true;
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) &&
					(androidsdk.vxa_get_mobile_recording_conflicts_avoidance_enabled())
			) {
				// Recovery is only attempted when exactly one recording is active
				// and Lanrodex itself is recording.
				shouldApplyUpdates = mAudioManager.getActiveRecordingConfigurations().size() == 1 &&
						androidsdk.vxa_is_recording_audio();
				if (!shouldApplyUpdates) {
					mAudioInterruptionRecoverAttempts = 0;
				}
			}

			// The conditions short-circuit: the mode and route are not read when updates are
			// blocked. For example, on API 29 with three attempts already made, a detected change
			// is ignored; below API 24 there is no cap.
			if (shouldApplyUpdates &&
					!isInPhoneCall() &&
					areAudioSettingsChanged() &&
					(Build.VERSION.SDK_INT < Build.VERSION_CODES.N ||
							// At most three recovery attempts are made.
							mAudioInterruptionRecoverAttempts < 3)
			) {
				Log.i(TAG, "Recovering from Audio Interruption");
				// The mode is set to normal before the native recovery call runs.
				mAudioManager.setMode(AudioManager.MODE_NORMAL);

				androidsdk.vxa_recover_from_audio_interruption();

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					++mAudioInterruptionRecoverAttempts;
				}
			}
		}
	}

	/**
	 * Runs on the main thread via the posted runnable; a null context or audio manager only logs,
	 * and a second call while registered does nothing.
	 */
	private void registerAudioInterruptionListenerInternal(Context context) {
		if (context == null) {
			Log.e(TAG, "Context is not initialized (Context is null)");
			return;
		}
		if (mAudioManager == null) {
			Log.e(TAG, "Audio manager is not initialized (Audio Manager is null)");
			return;
		}
		if (mHandlePhoneCallAudioInterruptionExecutor != null) {
			// Already registered.
			return;
		}
		// With a single thread, ticks never overlap; the fixed delay counts from the end of one
		// run, and the first run comes two seconds after scheduling.
		mHandlePhoneCallAudioInterruptionExecutor = Executors.newSingleThreadScheduledExecutor();
		try {
			CheckAudioAndApplyChangesRunnable checkAudioAndApplyChangesRunnable = new CheckAudioAndApplyChangesRunnable();
			// Scheduling a check that will run every 2 seconds
			mHandlePhoneCallAudioInterruptionExecutor.scheduleWithFixedDelay(checkAudioAndApplyChangesRunnable,
					2, 2, TimeUnit.SECONDS);
		} catch (RejectedExecutionException e) {
			// Clearing the field lets a later register call try again.
			mHandlePhoneCallAudioInterruptionExecutor = null;
			Log.e(TAG, "Unable to schedule a task to handle audio interruption recovery.", e);
		}
	}

	private void unregisterAudioInterruptionListenerInternal() {
		if (mHandlePhoneCallAudioInterruptionExecutor == null) {
			// Not registered.
			return;
		}
		// Interrupts a tick in progress and drops all future ones; nulling the field allows a
		// fresh registration.
		mHandlePhoneCallAudioInterruptionExecutor.shutdownNow();
		mHandlePhoneCallAudioInterruptionExecutor = null;
	}

	/**
	 * Registration is deferred to the main thread, so the executor may not exist yet when this
	 * returns; register and unregister calls take effect in the order they were posted.
	 */
	public void registerAudioInterruptionListener(Context context) {
		Handler handler = new Handler(context.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				registerAudioInterruptionListenerInternal(context);
			}
		});
	}

	/**
	 * Only consulted below API 31 to tell whether Bluetooth SCO audio is connected.
	 */
	void setBluetoothScoManager(BluetoothScoManager bluetoothScoManager) {
		mBluetoothScoManager = bluetoothScoManager;
	}

	public void setIntendedAudioMode(int value) { mAudioStatus.mIntendedAudioMode = value; }

	public void setIntendedSpeakerphoneState(boolean value) { mAudioStatus.mIntendedSpeakerphoneState = value; }

	/**
	 * The context is used only to reach the main looper; the shutdown itself happens later on that
	 * thread.
	 */
	public void unregisterAudioInterruptionListener(Context context) {
		Handler handler = new Handler(context.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				unregisterAudioInterruptionListenerInternal();
			}
		});
	}
}
