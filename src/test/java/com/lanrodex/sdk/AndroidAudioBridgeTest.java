package com.lanrodex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;
import android.os.Looper;

import com.lanrodex.sdk.jni.ShadowAndroidsdkJNI;
import com.lanrodex.sdk.jni.VxaAudioProcessingMode;
import com.lanrodex.sdk.jni.VxaRenderRoute;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;

/**
 * Calls the bridge as native code does, on the bridge that the program creates from a Context.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidAudioBridgeTest {
	private final Application mApplication = RuntimeEnvironment.getApplication();
	private final AudioManager mAudioManager = mApplication.getSystemService(AudioManager.class);
	private final AudioDeviceInfo mEarpiece = device(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE);
	private AndroidAudioBridge mBridge;

	private static AudioDeviceInfo device(int type) {
		return AudioDeviceInfoBuilder.newBuilder().setType(type).build();
	}

	@Before
	public void setUp() {
		ShadowAndroidsdkJNI.sCurrentRenderRoute = VxaRenderRoute.None;
		ShadowAndroidsdkJNI.sRecordingConflictsAvoidanceEnabled = false;
		ShadowAndroidsdkJNI.sRecordingAudio = false;
		ShadowAndroidsdkJNI.sRecoveryRequests.set(0);
		shadowOf(mAudioManager).setAvailableCommunicationDevices(Arrays.asList(mEarpiece,
				device(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER), device(AudioDeviceInfo.TYPE_BLUETOOTH_SCO)));
		mBridge = new AndroidAudioBridge(mApplication);
		mAudioManager.setCommunicationDevice(mEarpiece);
	}

	/** One poll of the interruption listener. */
	private int check() {
		mBridge.mCallsAudioInterruptionListener.new CheckAudioAndApplyChangesRunnable().run();
		return ShadowAndroidsdkJNI.sRecoveryRequests.get();
	}

	private void setActiveRecordings(int count) {
		List<AudioRecordingConfiguration> recordings = new ArrayList<>();
		for (int i = 0; i < count; ++i) {
			recordings.add(shadowOf(mAudioManager).createActiveRecordingConfiguration(i,
					MediaRecorder.AudioSource.MIC, "app" + i));
		}
		shadowOf(mAudioManager).setActiveRecordingConfigurations(recordings, false);
	}

	@Test
	public void processingModeSetsTheModeThatRecoveryKeeps() {
		assertEquals(35, mBridge.getAndroidAPIVersion());

		mBridge.setAudioProcessingMode(VxaAudioProcessingMode.Communication);
		assertEquals(AudioManager.MODE_IN_COMMUNICATION, mAudioManager.getMode());
		assertEquals(0, check());

		mBridge.setAudioProcessingMode(VxaAudioProcessingMode.Normal);
		assertEquals(AudioManager.MODE_NORMAL, mAudioManager.getMode());
		assertEquals(0, check());
	}

	@Test
	public void speakerphoneIsTheBuiltInSpeakerAsCommunicationDevice() {
		mBridge.setSpeakerphoneEnabled(true);
		assertEquals(VxaRenderRoute.Speaker, mBridge.getCommunicationDevice());
		assertEquals(0, check());

		mBridge.setSpeakerphoneEnabled(false);
		assertEquals(VxaRenderRoute.None, mBridge.getCommunicationDevice());
	}

	@Test
	public void communicationDeviceFollowsTheRouteWhenADeviceMatches() {
		assertTrue(mBridge.setCommunicationDevice(VxaRenderRoute.Speaker));
		assertEquals(VxaRenderRoute.Speaker, mBridge.getCommunicationDevice());
		assertTrue(mBridge.setCommunicationDevice(VxaRenderRoute.Earpiece));
		assertEquals(VxaRenderRoute.Earpiece, mBridge.getCommunicationDevice());

		shadowOf(mAudioManager).setAvailableCommunicationDevices(Arrays.asList(mEarpiece));
		assertFalse(mBridge.setCommunicationDevice(VxaRenderRoute.BluetoothSCO));
		assertEquals(VxaRenderRoute.Earpiece, mBridge.getCommunicationDevice());

		mBridge.clearCommunicationDevice();
		assertEquals(VxaRenderRoute.None, mBridge.getCommunicationDevice());
	}

	@Test
	public void bluetoothScoConnectsAndDisconnects() {
		assertTrue(mBridge.connectBluetoothSco());
		assertEquals(VxaRenderRoute.BluetoothSCO, mBridge.getCommunicationDevice());

		mBridge.disconnectBluetoothSco();
		assertEquals(VxaRenderRoute.None, mBridge.getCommunicationDevice());
	}

	@Test
	public void modeDriftSetsNormalModeAndRecoversAtMostThreeTimes() {
		mBridge.setAudioProcessingMode(VxaAudioProcessingMode.Communication);
		mAudioManager.setMode(AudioManager.MODE_NORMAL);
		assertEquals(1, check());
		assertEquals(AudioManager.MODE_NORMAL, mAudioManager.getMode());

		assertEquals(2, check());
		assertEquals(3, check());
		assertEquals(3, check());
	}

	@Test
	public void speakerDriftAndAnScoRouteWithoutScoDeviceRecover() {
		mBridge.setSpeakerphoneEnabled(true);
		mAudioManager.setCommunicationDevice(mEarpiece);
		assertEquals(1, check());

		mBridge.setSpeakerphoneEnabled(false);
		mAudioManager.setCommunicationDevice(mEarpiece);
		assertEquals(1, check());
		ShadowAndroidsdkJNI.sCurrentRenderRoute = VxaRenderRoute.BluetoothSCO;
		assertEquals(2, check());
		mBridge.connectBluetoothSco();
		assertEquals(2, check());
	}

	@Test
	public void noCommunicationDeviceIsNeitherSpeakerNorSco() {
		mBridge.clearCommunicationDevice();
		assertEquals(0, check());
		ShadowAndroidsdkJNI.sCurrentRenderRoute = VxaRenderRoute.BluetoothSCO;
		assertEquals(1, check());
	}

	@Test
	public void noRecoveryDuringACallOrRinging() {
		mAudioManager.setMode(AudioManager.MODE_IN_CALL);
		assertEquals(0, check());
		mAudioManager.setMode(AudioManager.MODE_RINGTONE);
		assertEquals(0, check());
	}

	@Test
	public void conflictAvoidanceRecoversOnlyWithOneRecordingOfTheEngineAndResetsTheAttempts() {
		ShadowAndroidsdkJNI.sRecordingConflictsAvoidanceEnabled = true;
		mBridge.setAudioProcessingMode(VxaAudioProcessingMode.Communication);
		mAudioManager.setMode(AudioManager.MODE_NORMAL);
		assertEquals(0, check());
		setActiveRecordings(1);
		assertEquals(0, check());

		ShadowAndroidsdkJNI.sRecordingAudio = true;
		check();
		check();
		assertEquals(3, check());
		assertEquals(3, check());

		setActiveRecordings(2);
		assertEquals(3, check());
		setActiveRecordings(1);
		assertEquals(4, check());
	}

	@Test
	public void registerStartsThePollAndUnregisterStopsIt() throws InterruptedException {
		mBridge.setAudioProcessingMode(VxaAudioProcessingMode.Communication);
		mAudioManager.setMode(AudioManager.MODE_NORMAL);

		mBridge.registerAudioInterruptionListener();
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 50 && ShadowAndroidsdkJNI.sRecoveryRequests.get() == 0; ++i) {
			Thread.sleep(100);
		}
		assertEquals(1, ShadowAndroidsdkJNI.sRecoveryRequests.get());

		mBridge.unregisterAudioInterruptionListener();
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(2500);
		assertEquals(1, ShadowAndroidsdkJNI.sRecoveryRequests.get());
	}
}
