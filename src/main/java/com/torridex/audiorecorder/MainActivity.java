/*
 * Main recording screen. On create it checks storage, and when the status is 0 it starts
 * MainService with command 6 and a Messenger wrapping this activity's handler, so the service can
 * send recorder events back here; otherwise it shows a storage message dialog. initViews opens the
 * record database and wires the console buttons, and on Gingerbread or later it requests a banner,
 * an interstitial and two Facebook native ads. onResume refreshes the record count, and when
 * returnedFromRecord is set it reloads the shared native ad and counts toward the rate prompt. The
 * back key sends command 7 to detach the messenger, and onDestroy frees the ads, the database and
 * the view references.
 */
package com.torridex.audiorecorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.audiorecorder.easyvoicerecorder.audiovoicerecorder.R;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.core.Logger;
import com.torridex.commonlib.dialog.CommonDialogBuilder;
import com.torridex.commonlib.ui.AppWallListActivity;
import com.torridex.commonlib.ui.AppWallState;

/**
 * 主界面
 * 
 */
public class MainActivity extends Activity {
	// UIs
	Button recordPauseButton = null;
	Button stopButton = null;
	Button settingsButton = null;
	TextView pausedText = null;
	TextView durationText = null;
	TextView recordCountText = null;
	RelativeLayout infoLayout = null;
	RelativeLayout gotoListLayout = null;
	private RelativeLayout consoleLayout = null;
	RelativeLayout imagesLayout = null;
	ImageView newIndexImage = null;
	private ImageView recordFileImage = null;
	ImageView newRecordAnim = null;
	VisualizerView visualizer;
	// Ads
	LinearLayout adContainer;
	View fallbackView;// takes the ad area's place when no ad comes
	LinearLayout nativeAdContainer;
	LinearLayout nativeAdView;// ad template
	// main native ad
	NativeAd nativeAd;
	// state ad 本地维护成员状态
	public static NativeAd sharedNativeAd;

	// flags 状态
	boolean destroyed = false;
	/**
	 * All three are cleared in initViews before any ad request is made.
	 */
	boolean mainAdLoaded = false;
	boolean bannerAdLoaded = false;
	boolean sharedNativeAdLoaded = false;
	/**
	 * Read and cleared at the end of every onResume; while it is true, that resume reloads the
	 * shared native ad and advances the rate-prompt counter.
	 */
	boolean returnedFromRecord = false;
	boolean interstitialEnabled = false;
	//
	int recordState;
	private Messenger messenger = null;//和service通信
	private RecordDatabase database = null;//本地数据库类
	// Dialogs
	AlertDialog rateDialog = null;//弹框

	/**
	 * Posts to this activity through ActivityHandler and also backs the Messenger handed to the
	 * service, so service messages are handled on the main thread; it is nulled in onDestroy.
	 */
	private Handler handler = new ActivityHandler(this);

	InterstitialAd interstitialAd = null;
	AdView bannerAd = null;

	/**
	 * Builds the storage error dialogs returned from onCreateDialog; its single OK button passes
	 * the click to ExitDialogClickListener with this activity.
	 */
	private Dialog createMessageDialog(int message) {
		CommonDialogBuilder builder = new CommonDialogBuilder(this);
		return builder.setMessage(message).setStyle(0)
				.setNegativeButton(R.string.common_lang_ok,
						new ExitDialogClickListener(this)).create();
	}
	//启动录音服务
	private void startMessengerService() {
		messenger = new Messenger(handler);//跨进程通信，Messenger是IPC的一种，主要用于多个进程（APP）之间的通信.
		// Command 6 makes MainService read EXTRA_MESSENGER and attach it to its Recorder; if the
		// service has not set up because storage is unavailable, the command is ignored.
		Intent intent = MainService.createIntent(this, 6);
		intent.putExtra(MainService.EXTRA_MESSENGER, messenger);
		startService(intent);
	}

	// native ad view binding
	public  static void bindNativeAdView(NativeAd ad,
			View adView, Context context) {
		// Fills an inflated ad template, so adView must contain the icon, title, body,
		// call-to-action and adChoicesView ids. Each call appends a new AdChoicesView to the
		// choice container.
		ImageView icon = (ImageView) adView.findViewById(R.id.nativeAdIcon);//广告icon
		TextView title = (TextView) adView.findViewById(R.id.nativeAdTitle);//广告标题模板
		TextView body = (TextView) adView.findViewById(R.id.nativeAdBody);//广告内容模板
		Button callToAction = (Button) adView
				.findViewById(R.id.nativeAdCallToAction);//广告CTA按钮
		LinearLayout choiceContainer = (LinearLayout) adView.findViewById(R.id.adChoicesView);
		AdChoicesView adChoicesView = new AdChoicesView(context, ad, true);
		choiceContainer.addView(adChoicesView);
		callToAction.setText(ad.getAdCallToAction());// 更新广告UI信息，此处是CTA按钮
		callToAction.setVisibility(View.VISIBLE);
		title.setText(ad.getAdTitle());
		body.setText(ad.getAdBody());
		NativeAd.downloadAndDisplayImage(ad.getAdIcon(), icon);// 显示icon
		ad.registerViewForInteraction(adView);// 整个广告视图点击有作用
	} 

	final void initViews() {
		// Opened first because updateRecordCount below reads countRecords from it.
		database = new RecordDatabase(this, true);
		// advs
		adContainer = (LinearLayout) findViewById(R.id.layout_ad_container);
		fallbackView = findViewById(R.id.ad_fallback);
		this.mainAdLoaded = false;
		this.bannerAdLoaded = false;
		this.sharedNativeAdLoaded = false;
		nativeAdContainer = (LinearLayout) findViewById(R.id.main_nativeAdContainer);
		// With a non-null root, inflate attaches the layout to nativeAdContainer and returns that
		// root, so nativeAdView refers to the container itself, which is why the LinearLayout cast
		// holds.
		nativeAdView = (LinearLayout) getLayoutInflater().inflate(R.layout.ad_unit_facebook_mini, nativeAdContainer);
		nativeAdContainer.setVisibility(View.GONE);
		// container views
		consoleLayout = (RelativeLayout) findViewById(R.id.layout_record_console);
		imagesLayout = (RelativeLayout) findViewById(R.id.layout_record_images);
		infoLayout = (RelativeLayout) findViewById(R.id.layout_record_info);
		gotoListLayout = (RelativeLayout) findViewById(R.id.layout_goto_list);
		gotoListLayout.setOnClickListener(new GotoListClickListener(this));
		recordFileImage = (ImageView) findViewById(R.id.img_record_file);
		newIndexImage = (ImageView) findViewById(R.id.img_new_index);
		recordCountText = (TextView) findViewById(R.id.text_record_count);
		newRecordAnim = (ImageView) findViewById(R.id.anim_new_record);
		visualizer = (VisualizerView) findViewById(R.id.custom_visualizer);
		// control views
		recordPauseButton = (Button) findViewById(R.id.btn_recordpause);
		recordPauseButton.setOnClickListener(new MainRecordClickListener(this));
		stopButton = (Button) findViewById(R.id.btn_stop);
		stopButton.setOnClickListener(new MainStopClickListener(this));
		settingsButton = (Button) findViewById(R.id.btn_settings);
		settingsButton.setOnClickListener(new SettingsClickListener(this));
		// display info views
		durationText = (TextView) findViewById(R.id.text_duration);
		pausedText = (TextView) findViewById(R.id.text_paused);
		// others
		updateRecordCount();
		recordState = 0;
		AppWallState.refreshInstallState(this);
		// Ads are requested only on API 9 and up; on older devices the ad flags stay false and no
		// timeout is scheduled.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {// 2.3 above
			initAds();
			//onCreate 加载广告
			this.loadNativeAd();
			loadSecondNativeAd();
			//12秒后加载广告
			handler.postDelayed(new AdTimeoutRunnable(this), 12000);
		}
	}

	/**
	 * Each ad sits in its own try, so a failure in the banner, for example a null view lookup,
	 * does not stop the interstitial from loading; every exception is dropped. The banner stays
	 * hidden while its request is pending.
	 */
	private void initAds() {
		// base ad
		try {
			bannerAd = (AdView) findViewById(R.id.ad_main_banner);
			bannerAd.setVisibility(View.GONE);
			AdRequest adRequest = new AdRequest.Builder().build();
			bannerAd.loadAd(adRequest);
		} catch (Exception e) {
		}
		// interstitial
		try {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			interstitialAd.setAdListener(new InterstitialAdListener(this));
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		} catch (Exception e) {
		}
	}

	/**
	 * Fills the records_count_text template with the database row count, e.g. a template holding
	 * %d with 5 rows shows 5; it needs database and recordCountText from initViews.
	 */
	final void updateRecordCount() {
		String text = String.format(
				getString(R.string.records_count_text),
				database.countRecords());
		recordCountText.setText(text);
	}

	/**
	 * Managed dialog for DIALOG_RATE: Later has no listener and only dismisses, Never goes to
	 * RateNeverListener and Rate goes to RateAppListener. showRateDialog builds its own separate
	 * dialog instead of this one.
	 */
	private Dialog createRateDialog() {
		CommonDialogBuilder builder = new CommonDialogBuilder(this);
		return builder.setMessage(R.string.common_lang_rate_5_star_msg)
				.setStyle(1)
				.setNegativeButton(R.string.common_lang_later, null)
				.setNeutralButton(R.string.common_lang_never,
						new RateNeverListener(this))
				.setPositiveButton(R.string.common_lang_rate,
						new RateAppListener(this)).create();
	}

	private Dialog createErrorDialog() {
		CommonDialogBuilder builder = new CommonDialogBuilder(this);
		return builder.setMessage(R.string.start_record_error)
				.setStyle(0)
				.setNegativeButton(R.string.common_lang_ok, null).create();
	}

	/**
	 * Both centers come from getLeft/getRight and getTop/getBottom, so the views must already be
	 * laid out; before layout every value is 0 and the translation is zero.
	 */
	final void playNewRecordAnimation() {
		newRecordAnim.setVisibility(View.VISIBLE);
		int originCenterX = (recordFileImage.getLeft() + recordFileImage
				.getRight()) / 2;
		int originCenterY = (gotoListLayout.getTop() + gotoListLayout
				.getBottom()) / 2;
		int destinationCenterX = (consoleLayout.getLeft() + consoleLayout
				.getRight()) / 2;

		int destinationCenterY = consoleLayout.getTop()
				+ (imagesLayout.getTop() + imagesLayout.getBottom()) / 2;
		final AnimationSet set = new AnimationSet(true);//动画集合
		// The view moves by origin minus destination: with the file image centered at x=100 and
		// the console at x=300, toX is -200, a 200 pixel shift to the left.
		Animation translate = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, originCenterX - destinationCenterX,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, originCenterY
						- destinationCenterY);
		translate.setInterpolator(new EaseInterpolator(0));//平滑
		translate.setDuration(1000);
		set.addAnimation(translate);
		// Grows from 30% to full size about its own center over the same 1000 ms, so the view
		// enlarges while it travels; MainAnimationListener receives the end of the set.
		ScaleAnimation scale = new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scale.setDuration(1000);
		set.addAnimation(scale);
		set.setAnimationListener(new MainAnimationListener(this));
		newRecordAnim.startAnimation(set);//执行动画
	}

	/**
	 * Any exception while creating or requesting the main ad is dropped, which can leave nativeAd
	 * null; MediaCacheFlag.ALL asks for all of the ad's media to be cached.
	 */
	private void loadNativeAd() {
		// main ad facebook native
		try {
			nativeAd = new NativeAd(this,"YOUR_FACEBOOK_PLACEMENT_ID_MAIN");
			nativeAd.setMediaViewAutoplay(false);
			nativeAd.setAdListener(new MainNativeAdListener(this));
			nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
		} catch (Exception e) {
		}
	}

	/**
	 * sharedNativeAd is static, so it outlives this instance; the previous ad is destroyed and
	 * cleared before a new one is requested, leaving at most one live shared ad.
	 */
	private void loadSecondNativeAd() {
		try {
			if(sharedNativeAd != null) {
				sharedNativeAd.destroy();
				sharedNativeAd = null;
			}
			sharedNativeAd = new NativeAd(this,"YOUR_FACEBOOK_PLACEMENT_ID_SECOND");
			sharedNativeAd.setMediaViewAutoplay(false);	
			sharedNativeAd.setAdListener(new SharedNativeAdListener(this));
			sharedNativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
		} catch(Exception e) {
		}
	}

	/**
	 * Any previous rate dialog is dismissed so only one is shown. The window is customised after
	 * show(): setContentView replaces the default AlertDialog body, and the transparent background
	 * leaves only the custom layout visible. The star image and the rate button both use
	 * RateOkClickListener.
	 */
	private void showRateDialog() {
		if (rateDialog != null) {
			rateDialog.dismiss();
			rateDialog = null;
		}
		rateDialog = new AlertDialog.Builder(this).create();
		rateDialog.setCanceledOnTouchOutside(true);
		rateDialog.show();
		Window window = rateDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//背景变暗
		params.gravity = Gravity.CENTER;
		params.dimAmount = 0.45f;//变暗程度参数
		window.setAttributes(params);
		window.setContentView(R.layout.common_rate_5star_dialog);
		window.setBackgroundDrawable(new ColorDrawable(0x00000000));
		ImageView star = (ImageView) window.findViewById(R.id.rate_5star_img);
		star.setOnClickListener(new RateOkClickListener(this));
		Button rateButton = (Button) window.findViewById(R.id.rate_5star_dialog_ok_sure);
		rateButton.setOnClickListener(new RateOkClickListener(this));
		Button laterButton = (Button) window.findViewById(R.id.rate_5star_dialog_no_thanks);
		laterButton.setOnClickListener(new DismissDialogListener(this));
	}

	/**
	 * Public with a single View parameter, the signature that a layout's android:onClick attribute
	 * calls.
	 */
	public void onClickAppWallIcon(View view) {
		Intent intent = new Intent(this, AppWallListActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.c(this);
		setContentView(R.layout.activity_main);
		// Status 0 means storage is usable. Only 1 selects the no SD card message; any other
		// non-zero value, e.g. 2, selects the not enough storage message. On either error path the
		// service is not started.
		int status = StorageUtil.getStorageStatus();
		if (status == 0) {
			this.startMessengerService();
		} else {
			// showDialog is the managed-dialog API: onCreateDialog builds each id once, and the
			// activity keeps that dialog and shows it again on later calls.
			this.showDialog(status == 1 ? DIALOG_STORAGE_ERROR
					: DIALOG_STORAGE_CAPACITY_ERROR);
		}
	}

	private static final int DIALOG_RATE = 1;
	static final int DIALOG_ERROR = 2;
	private static final int DIALOG_STORAGE_CAPACITY_ERROR = 3;
	private static final int DIALOG_STORAGE_ERROR = 4;

	@Override
	protected Dialog onCreateDialog(int id) {
		// An unknown id matches no case and returns null.
		Dialog dialog = null;
		switch (id) {
		case DIALOG_RATE:
			dialog = createRateDialog();
			break;
		case DIALOG_STORAGE_CAPACITY_ERROR:
			dialog = createMessageDialog(R.string.common_lang_not_enough_storage);
			break;
		case DIALOG_STORAGE_ERROR:
			dialog = createMessageDialog(R.string.common_lang_no_sd_card);
			break;
		case DIALOG_ERROR:
			dialog = createErrorDialog();
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// Set first so anything that checks destroyed during teardown sees the activity as gone.
		destroyed = true;
		if (rateDialog != null) {
			rateDialog.dismiss();
			rateDialog = null;
		}
		if (bannerAd != null) {
			bannerAd.destroy();
			bannerAd = null;
		}
		if (nativeAd != null) {
			nativeAd.destroy();
			nativeAd = null;
		}
		// Because the field is static, clearing it here also clears it for every other class that
		// reads sharedNativeAd.
		if (sharedNativeAd != null) {
			sharedNativeAd.destroy();
			sharedNativeAd = null;
		}
		nativeAdContainer = null;
		visualizer = null;
		messenger = null;
		handler = null;
		settingsButton = null;
		recordPauseButton = null;
		stopButton = null;
		durationText = null;
		pausedText = null;
		recordCountText = null;
		newIndexImage = null;
		recordFileImage = null;
		newRecordAnim = null;
		consoleLayout = null;
		imagesLayout = null;
		gotoListLayout = null;
		infoLayout = null;
		if (database != null) {
			database.close();
			database = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// back key
			// Command 7 only detaches the messenger in MainService. Returning true consumes the
			// key, so the default back handling that finishes the activity does not run and any
			// recording in the service carries on.
			Intent intent = MainService.createIntent(this, 7);
			startService(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		if (bannerAd != null) {
			bannerAd.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppWallState.updateCornerIcon(this);
		// database and recordCountText are set only by initViews, so both stay null until it has
		// run; the count is refreshed only while its text is visible.
		if (database != null && recordCountText != null) {
			if (recordCountText.getVisibility() == View.VISIBLE) {
				updateRecordCount();
			}
		}
		if (bannerAd != null) {
			bannerAd.resume();
		}
		// Limited to API 9 and up, matching where initViews loads ads.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {// 2.3 above
			if(returnedFromRecord) {//从录音页返回时重新加载一个广告；
				loadSecondNativeAd();
			} 
		}
		if (returnedFromRecord && AppPreferences.getPromptRate(this)) {//是否从录音返回 && 是否默认弹框
			// The counter is stored as chance + 1 before the check. Worked sequence: chance values
			// 0, 3 and 6 show the dialog, 1, 2, 4 and 5 do not, and 7 turns prompting off, so this
			// path gives at most three prompts.
			int chance = AppPreferences.getPromptRateChanceCount(this);//默认弹框答数 + 1
			AppPreferences.setPromptRateChanceCount(this, chance + 1);
			if (chance > 6) {//超过7次则皆不再默认弹框
				AppPreferences.setPromptRate(this, false);
			} else if (chance % 3 == 0) {//默认弹框答3的倍数 则
				showRateDialog();
			}
		}
		// Cleared on every resume, so only the resume right after returning from recording counts.
		returnedFromRecord = false;
	}
}
