/*
 * Detail panel for one saved recording that shows its name, folder, start time, size and quality,
 * and plays the file with its own MediaPlayer. Views and the player are wired in onFinishInflate,
 * so the panel must come from a layout. show checks that the file exists under the AllVoiceRecords
 * folder and prepares the player synchronously. The button, seek bar and progress listeners
 * receive this view and work on its package-private fields, while onCompletion and reset return it
 * to state 1. release frees the player and drops every reference, so the view must not be shown
 * again afterwards.
 */
package com.torridex.audiorecorder;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.audiorecorder.easyvoicerecorder.audiovoicerecorder.R;
import com.torridex.commonlib.util.RecordingUtils;

import java.io.File;
import java.io.IOException;

public class RecordDetailView extends RelativeLayout implements
		MediaPlayer.OnCompletionListener {

	Context context = null;
	private Recording recording = null;
	private TextView fileNameText = null;
	private TextView fileDirText = null;
	private TextView startTimeText = null;
	private TextView fileSizeText = null;
	private TextView qualityText = null;
	private TextView totalTimeText = null;
	TextView playedTimeText = null;
	Button playPauseButton = null;
	private Button stopButton = null;
	private Button deleteButton = null;
	private Button shareButton = null;
	private Button renameButton = null;
	SeekBar progressBar = null;
	MediaPlayer player = null;
	/**
	 * 1 is the value left by preparePlayer and reset.
	 */
	int playerState = 1;
	private String directory = null;
	String currentPath = null;
	RecordDetailCallback callback = null;
	Handler handler = null;
	/**
	 * Removed from handler on completion, reset and release so no update runs afterwards.
	 */
	Runnable progressRunnable = new PlaybackProgressRunnable(this);

	public RecordDetailView(Context context) {
		super(context);
		this.context = context;
	}

	public RecordDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public RecordDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * directory is set in initViews, so the view must be inflated first; the path is the folder
	 * plus the stored file name.
	 */
	private boolean fileExists(Recording record) {
		String fileName = directory + record.getFileName();
		File file = new File(fileName);
		return file.exists();
	}

	/**
	 * reset returns the player to its idle state, which setDataSource requires; prepare is
	 * synchronous, and an IOException goes to show's caller. The quality line divides the sample
	 * rate by 1000, e.g. 44100 becomes 44.1 for formatSampleRate, and prints bitRate unchanged
	 * before kbps.
	 */
	private void preparePlayer() throws IOException {
		playPauseButton
				.setBackgroundResource(R.drawable.btn_play_small_background);
		fileNameText.setText(recording.getFileName());
		String dir = context.getString(R.string.common_lang_directory) + directory;
		fileDirText.setText(dir);
		currentPath = directory + recording.getFileName();
		startTimeText.setText(RecordingUtils.formatDateTime(recording
				.getStartTime()));
		fileSizeText.setText(RecordingUtils.formatFileSize(recording
				.getFileSize()));
		EncoderSettings settings = RecordQualityUtil
				.getQualitySettings(recording.getQuality());
		String qualityStr = String
				.format("%skHz/%dkbps",
						RecordingUtils.formatSampleRate(settings.sampleRate / 1000.0),
						settings.bitRate);
		qualityText.setText(qualityStr);
		player.reset();
		player.setDataSource(currentPath);
		player.prepare();
		// getDuration is in milliseconds, so dividing by 1000 gives whole seconds for formatTime.
		totalTimeText.setText(RecordingUtils.formatTime(player
				.getDuration() / 1000));
		playedTimeText.setText(RecordingUtils.formatTime(0));
		playerState = 1;
	}

	/**
	 * Runs from onFinishInflate; a view constructed in code skips it and keeps null fields.
	 */
	private void initViews() {
		handler = new Handler();
		directory = RecordingUtils.getStorageRoot(context) + "AllVoiceRecords/";
		player = new MediaPlayer();
		player.setOnCompletionListener(this);
		fileNameText = (TextView) this.findViewById(R.id.text_file_name);
		fileSizeText = (TextView) this.findViewById(R.id.text_file_size);
		fileDirText = (TextView) this.findViewById(R.id.text_file_dir);
		startTimeText = (TextView) this.findViewById(R.id.text_start_time);
		qualityText = (TextView) this.findViewById(R.id.text_sample_quality);
		totalTimeText = (TextView) this.findViewById(R.id.text_palyer_total_time);
		playedTimeText = (TextView) this.findViewById(R.id.text_palyer_played_time);
		playPauseButton = (Button) this.findViewById(R.id.btn_player_play_pause);
		playPauseButton.setOnClickListener(new PlaybackToggleClickListener(this));
		stopButton = (Button) this.findViewById(R.id.btn_player_stop);
		stopButton.setOnClickListener(new RecordDetailStopListener(this));
		deleteButton = (Button) this.findViewById(R.id.btn_record_delete);
		deleteButton.setOnClickListener(new RecordDetailDeleteListener(this));
		shareButton = (Button) this.findViewById(R.id.btn_record_share);
		shareButton.setOnClickListener(new RecordDetailShareListener(this));
		renameButton = (Button) this.findViewById(R.id.btn_record_rename);
		renameButton.setOnClickListener(new RecordDetailRenameListener(this));
		progressBar = (SeekBar) this.findViewById(R.id.seekbar_play_progress);
		progressBar.setOnSeekBarChangeListener(new SeekBarListener(this));
	}

	public void release() {
		if (player != null) {
			player.release();
			player = null;
		}
		// Callbacks are removed before handler is nulled so no queued progress update runs after
		// the player is released.
		if(handler != null && progressRunnable != null) {
			handler.removeCallbacks(progressRunnable);
		}
		handler = null;
		progressRunnable = null;
		context = null;
		recording = null;
		playedTimeText = null;
		fileNameText = null;
		fileDirText = null;
		startTimeText = null;
		fileSizeText = null;
		qualityText = null;
		totalTimeText = null;
		playPauseButton = null;
		stopButton = null;
		deleteButton = null;
		shareButton = null;
		renameButton = null;
		progressBar = null;
	}

	public void show(Recording recording) throws Exception {
		// The recording is stored only after the file check passes; a missing file raises an
		// Exception and leaves the previous state in place.
		if (fileExists(recording)) {
			this.recording = recording;
			this.preparePlayer();
		} else {
			throw new Exception("Data Corrupted");
		}
	}

	public void reset() {
		// Every step checks for null so reset can follow release without failing.
		if(handler != null && progressRunnable != null) {
			handler.removeCallbacks(progressRunnable);
		}

		if(player != null) {
			player.stop();
			player.reset();
		}
		recording = null;
		currentPath = null;
		playerState = 1;

		if(playedTimeText != null) {
			playedTimeText.setText(RecordingUtils.formatTime(0));
		}
		if(playPauseButton != null) {
			playPauseButton.setBackgroundResource(R.drawable.btn_play_small_background);
		}
		if(progressBar != null) {
			progressBar.setProgress(0);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {//自然播放完毕
		progressBar.setProgress(1000);
		// The progress runnable is removed so it cannot overwrite this final position, and the
		// reset is posted 10 ms later so the full bar is drawn first.
		handler.removeCallbacks(progressRunnable);
		handler.postDelayed(new PlaybackResetTask(this), 10);//稍显示Completion
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.initViews();
	}

	public void setCallback(RecordDetailCallback callback) {
		this.callback = callback;
	}

}
