/*
 * Started service that owns the Recorder engine, the record database and the foreground
 * notification, driven by int commands that createIntent puts in EXTRA_COMMAND: 2 start, 3 stop, 4
 * pause, 5 resume, 6 attach a Messenger, 7 detach it. initServices runs in onCreate and again on
 * every command, and builds these objects only once storage status is 0; until then started stays
 * false and every command is ignored. Starting picks an unused file name and creates a Recording
 * only if the engine starts. Stopping waits for the engine to go idle, then saves the file size
 * and duration to the database.
 */
package com.torridex.audiorecorder;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.PowerManager;
import android.widget.RemoteViews;

import com.audiorecorder.easyvoicerecorder.audiovoicerecorder.R;
import com.torridex.commonlib.util.RecordingUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainService extends Service {
	public static String EXTRA_COMMAND = "command";
	public static String EXTRA_MESSENGER = "messenger";
	private boolean started = false;
	private RecordDatabase recordDatabase = null;
	private Recorder recordingEngine = null;
	private Recording currentRecording = null;
	private String outputPath = null;
	private Notification notification = null;
	/**
	 * Last seconds value written to the notification, used to skip repeated updates; reset to 0
	 * whenever a notification is shown or hidden.
	 */
	private int lastShownSeconds = 0;
	/**
	 * Handed to the Recorder in initServices through setHandler.
	 */
	private Handler handler = new ServiceHandler(this);
	private PowerManager.WakeLock wakeLock;

	public static Intent createIntent(Context context, int command) {
		Intent intent = new Intent(context, MainService.class);
		intent.putExtra(EXTRA_COMMAND, command);
		return intent;
	}

	/**
	 * Does nothing before showNotification or when seconds is unchanged. Otherwise it rewrites the
	 * time text and calls startForeground again with id 2 so the changed RemoteViews are posted.
	 */
	void updateNotificationTime(int seconds) {
		if (notification != null && lastShownSeconds != seconds) {
			notification.contentView.setTextViewText(R.id.text_time,
					RecordingUtils.formatTime(seconds));
			startForeground(2, notification);
			lastShownSeconds = seconds;
		}
	}

	private void attachMessenger(Messenger messenger) {
		recordingEngine.attachMessenger(messenger);
	}

	// Partial wake lock keeps the CPU running while recording
	private synchronized void createWakeLock() {
        // The lock is only created here, tagged with the class name; acquireWakeLock and
        // releaseWakeLock take and drop it.
        PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
	}

	private void initServices() {
		// The started check turns repeated calls into no-ops once setup is done; if storage is not
		// ready, it stays unset and setup is retried on the next command.
		if (!started && StorageUtil.getStorageStatus() == 0) {// success
			this.recordDatabase = new RecordDatabase(this, true);
			this.recordingEngine = new Recorder();
			this.recordingEngine.setHandler(handler);
			createWakeLock();
			started = true;
		}
	}

	private void startRecording() {
		// A new recording may start only from an idle or ready engine.
		if (recordingEngine.getState() == Recorder.STATE_READY
				|| recordingEngine.getState() == Recorder.STATE_IDLE) {
			// Recordings go under AllVoiceRecords/ in the storage root, and the folder is created
			// when missing.
			String storageRoot = RecordingUtils.getStorageRoot(this)
					+ "AllVoiceRecords/";
			File dir = new File(storageRoot);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// 获取语言的本地化
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd_HH-mm-ss");
			Date date = new Date();
			String appendix = "";
			int appendIndex = 0;
			String fileName = null;
			// The date is formatted once, so every candidate shares one timestamp and only the
			// suffix changes: if name.mp3 and name_1.mp3 both exist, the loop tries name_2.mp3
			// next and stores that path in outputPath.
			while (true) {// Judge the filepath and filename until empty is
							// accessed
				fileName = this.getResources().getString(R.string.record_locale)
						+ "_" + format.format(date) + appendix + ".mp3";
				String filePath = storageRoot + fileName;
				File file = new File(filePath);
				if (!file.exists()) {
					outputPath = filePath;
					break;
				}
				appendIndex++;
				appendix = "_" + appendIndex;
			}
			int recordVolume = AppPreferences.getRecordVolume(this);
			int recordQuality = AppPreferences.getQuality(this);
			EncoderSettings settings = RecordQualityUtil
					.getQualitySettings(recordQuality);//Quality corresponding the parameter
			// currentRecording is replaced only when the engine reports a successful start.
			if (recordingEngine.startRecording(outputPath,
					settings.sampleRate, settings.bitRate, recordVolume)) {
				currentRecording = new Recording(recordQuality,
						date, 0, fileName, true, 0L);
			}
		}
	}

	private void stopRecording() {
		if (recordingEngine.getState() != Recorder.STATE_READY
				&& recordingEngine.getState() != Recorder.STATE_IDLE) {
			// awaitIdle comes before saveRecording so the start time, elapsed time and file length
			// read there are final.
			recordingEngine.awaitIdle();
			saveRecording();
		}
	}

	private void pauseRecording() {
		if (recordingEngine.getState() == Recorder.STATE_RECORDING) {
			recordingEngine.pause();
		}
	}

	private void resumeRecording() {
		if (recordingEngine.getState() == Recorder.STATE_PAUSED) {
			recordingEngine.resume();
		}
	}

	private void detachMessenger() {
		recordingEngine.detachMessenger();
	}

	/**
	 * Saves only when a start was recorded and both the start time and the elapsed time are
	 * positive; otherwise the pending Recording is dropped. Duration is truncated to whole
	 * seconds, e.g. 61999 ms becomes 61. A failed media scan is ignored because the row is already
	 * inserted.
	 */
	private void saveRecording() {
		if (currentRecording != null && outputPath != null) {
			long startTime = recordingEngine.getStartTime();
			long timeUsed = recordingEngine.getElapsedMillis();
			if (startTime > 0 && timeUsed > 0) {// valid
				long fileSize = 0;
				File file = new File(outputPath);
				if (file.exists()) {
					fileSize = file.length();
				}
				currentRecording.setFileSize(fileSize);
				currentRecording.setStartTime(new Date(startTime));
				currentRecording.setDuration((int) (timeUsed / 1000));
				recordDatabase.insertRecord(currentRecording);
				try {
					RecordingUtils.scanFile(this, outputPath);
				} catch (Exception e) {
				}
				currentRecording = null;
			} else {// invalid
				currentRecording = null;
			}
		}
	}

	/**
	 * Any existing notification is removed first, then a new one is built with the deprecated
	 * Notification constructor and a custom contentView that starts at time 0. FLAG_NO_CLEAR keeps
	 * it from being cleared, and tapping it brings MainActivity to the front. Id 2 is shared with
	 * updateNotificationTime.
	 */
	@SuppressWarnings("deprecation")
	final void showNotification() {
		if (notification != null) {
			hideNotification();
			notification = null;
		}
		lastShownSeconds = 0;
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				intent, 0);
		RemoteViews remoteViews = new RemoteViews(getPackageName(),
				R.layout.notification_layout);
		remoteViews
				.setTextViewText(R.id.text_time, RecordingUtils.formatTime(0));
		notification = new Notification(R.drawable.ic_launcher_small,
				getString(R.string.is_recording), System.currentTimeMillis());
		notification.contentView = remoteViews;
		notification.contentIntent = pendingIntent;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		startForeground(2, notification);
	}

	final void hideNotification() {
		// stopForeground(true) leaves foreground state and removes the notification.
		stopForeground(true);
		notification = null;
		this.lastShownSeconds = 0;
	}

	/**
	 * Synchronized together with acquireWakeLock and createWakeLock; the isHeld checks turn
	 * repeated calls into no-ops.
	 */
	public synchronized void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	public synchronized void acquireWakeLock() {
		if (wakeLock != null && !wakeLock.isHeld()) {
			wakeLock.acquire();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Cleared before initServices so each new service instance runs setup.
		started = false;
		initServices();
	}

	@Override
	public void onDestroy() {
		if (recordingEngine != null) {
			recordingEngine.release();
			recordingEngine = null;
		}
		if (recordDatabase != null) {
			recordDatabase.close();
			recordDatabase = null;
		}
		notification = null;
		currentRecording = null;
		started = false;
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		initServices();
		if (started) {
			// A missing extra reads as 0, which matches no case, so such an intent only triggers
			// setup.
			int command = intent.getIntExtra(EXTRA_COMMAND, 0);
			switch (command) {
			case 2:
				startRecording();
				break;
			case 3:
				stopRecording();
				break;
			case 4:
				pauseRecording();
				break;
			case 5:
				resumeRecording();
				break;
			case 6:
				Parcelable messenger = intent.getParcelableExtra(EXTRA_MESSENGER);
				if (messenger != null) {
					this.attachMessenger((Messenger) messenger);
				}
				break;
			case 7:
				detachMessenger();
				break;
			}
		}
		// With START_NOT_STICKY the system does not recreate the service with a null intent after
		// killing it.
		return START_NOT_STICKY;
	}

}
