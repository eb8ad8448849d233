/*
 * Drives the treasure screen: the balance, the energy rating with its refill countdown, and a
 * cornucopia whose progress from 1 to 100 arrives through onProgress. Each resume posts an info
 * request; its listener fills the shared fields and sends message 3 to uiHandler, which redraws
 * the views and may post a daily sign-in. Progress reports are posted as ProgressTasks and reach
 * updateProgress, where a -1 report at exactly 100 posts the energy-flag request; its listener
 * sends message 4 to grant the reward. Package-private fields hold the state shared with the
 * helper classes, and view updates go through uiHandler on the main looper.
 */
package com.dortavia.caishen.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortavia.caishen.AttributeSelectActivity;
import com.dortavia.caishen.DailySignActivity;
import com.dortavia.caishen.ListQueryActivity;
import com.dortavia.caishen.MyActivity;
import com.dortavia.caishen.MyApplication;
import com.dortavia.caishen.R;
import com.dortavia.caishen.api.DateUtils;
import com.dortavia.caishen.api.HttpUtils;
import com.dortavia.caishen.api.NetworkUtils;
import com.dortavia.caishen.api.SharedPrefs;
import com.dortavia.caishen.api.ToastUtils;
import com.dortavia.caishen.callback.MessageCallback;
import com.dortavia.caishen.snow.SnowView;

import java.util.HashMap;

public class TreasureFragment extends Fragment implements OnClickListener, ProgressListener{
	/**
	 * bindViews must come first because setupProgress and bindListeners dereference the fields it
	 * assigns; inflating with a null parent drops the root's XML layout params, which the lint
	 * suppression acknowledges.
	 */
	@SuppressLint("InflateParams")@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_treasure, null);
		bindViews(v);
		setupProgress();
		bindListeners();
		return v;
	}
	private void bindViews(View v) {
		yuanbaoText = (TextView) v.findViewById(R.id.tvYuanbao);
		yuanbaoLayout = (LinearLayout) v.findViewById(R.id.layoutYuanbao);
		manualLayout = (RelativeLayout) v.findViewById(R.id.layoutManual);
		manualRating = (RatingBar) v.findViewById(R.id.ratingManual);
		countdownText = (TextView) v.findViewById(R.id.tvCountdown);
		cornucopiaImage = (CustomImageView) v.findViewById(R.id.ivCornucopia);
		treasureProgress = (ProgressBar) v.findViewById(R.id.progressTreasure);
		treasureCountText = (TextView) v.findViewById(R.id.tvTreasureCount);
		dailySignImage = (ImageView) v.findViewById(R.id.dailySign);
		myText = (TextView) v.findViewById(R.id.tvMy);
		listQueryText = (TextView) v.findViewById(R.id.tvListQuery);
		selectAttributeText = (TextView) v.findViewById(R.id.tvSelectAttribute);
		// Message 3 in TreasureHandler re-posts itself every 10 ms until this is true, so info
		// that arrives before the views exist is not lost.
		viewReady = true;
	}
	private void setupProgress(){
		// A max of 100 matches the cornucopiaProgress range, where exactly 100 counts as full.
		treasureProgress.setMax(100);
		treasureCountText.setText(" ");
	}
	
	@Override
	public void onProgress(int progress){
		// Posting makes ProgressTask run on the main looper, where views may be touched, whatever
		// thread reported the progress.
		uiHandler.post(new ProgressTask(this, progress));
	}
	
	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		// The host must implement MessageCallback; otherwise attaching fails at once with a
		// ClassCastException naming the activity, not later at the first deliverMsgToAty call.
		try {
			listener = (MessageCallback) activity;
		} catch (ClassCastException ex) {
			throw new ClassCastException(activity.toString() + " must implement MessageCallback");
		}
		super.onAttach(activity);
	}
	
	private void bindListeners(){
		yuanbaoLayout.setOnClickListener(this);
		manualLayout.setOnClickListener(this);
		cornucopiaImage.setListener(this);
		dailySignImage.setOnClickListener(this);
		myText.setOnClickListener(this);
		listQueryText.setOnClickListener(this);
		selectAttributeText.setOnClickListener(this);
	}
	
	@SuppressLint("InflateParams")@Override
	public void onClick(View v) {
		// Dispatches on the view ID; only the attribute-select entry also finishes the hosting
		// activity, so Back from that screen does not return here.
		switch(v.getId()){
		case R.id.layoutYuanbao:
			showYuanbaoUsage();
			break;
		case R.id.layoutManual:
			showMammonUsage();
			break;
		case R.id.dailySign:
			startActivity(new Intent(activity, DailySignActivity.class));
			break;
		case R.id.tvMy:
			startActivity(new Intent(activity, MyActivity.class));
			break;
		case R.id.tvListQuery:
			Intent intent = new Intent(activity, ListQueryActivity.class);
			intent.putExtra("from", 1);
			startActivity(intent);
			break;
		case R.id.tvSelectAttribute:
			Intent i = new Intent(activity, AttributeSelectActivity.class);
			startActivity(i);
			activity.finish();
			break;
			default:
				break;
		}
		
	}
	
	@SuppressLint("InflateParams")
	private void showYuanbaoUsage(){
		View v = activity.getLayoutInflater().inflate(R.layout.popup_yuanbao_usage, null);
		final PopupWindow popupWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.pop_bg_color));
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(yuanbaoLayout, Gravity.CENTER, 0, 0);
		v.findViewById(R.id.tvGotoMarket).setOnClickListener(new GotoMarketClickListener(this, popupWindow));
		v.findViewById(R.id.tvGotoLuck).setOnClickListener(new GotoLuckClickListener(this, popupWindow));
		v.findViewById(R.id.tvYBKnown).setOnClickListener(new YuanbaoKnownListener(this, popupWindow));
		Animation popupShow = AnimationUtils.loadAnimation(activity, R.anim.anim_popup_show);
		v.findViewById(R.id.popupYB).startAnimation(popupShow);
	}
	
	@SuppressLint("InflateParams")
	private void showMammonUsage(){
		// Same setup as the balance popup; the yuanbaoLayout anchor only supplies the window
		// token, since Gravity.CENTER centers the popup in the window.
		View v = activity.getLayoutInflater().inflate(R.layout.popup_mammon_usage, null);
		final PopupWindow popupWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.pop_bg_color));
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(yuanbaoLayout, Gravity.CENTER, 0, 0);
		v.findViewById(R.id.tvMammonKnown).setOnClickListener(new MammonKnownListener(this, popupWindow));
		Animation popupShow = AnimationUtils.loadAnimation(activity, R.anim.anim_popup_show);
		v.findViewById(R.id.popupMammon).startAnimation(popupShow);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause(){
		super.onPause();
		
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Requesting on every resume refreshes the balance, energy and counts after returning from
		// any screen this fragment starts.
		requestTreasureInfo();
		
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

	}

	/**
	 * Posts the sign-in request (code 4) only when today's integer date is greater than the one
	 * stored under guiCode; the default 0 makes a first run always request. It runs after an info
	 * response, so session already holds the fresh value, and the server receives the day of month
	 * rather than the full date.
	 */
	final void checkDailySign(){
		int today = DateUtils.getTodayAsInt();
		if (today > (int)SharedPrefs.get(MyApplication.getContext(), guiCode, 0)) {
			HashMap<String, String> map = new HashMap<>();
			map.put("code", "4");
			map.put("ses", session);
			map.put("day", String.valueOf(DateUtils.getDayOfMonth()));
			HttpUtils.post("http://server.example:2345/", map, new SignResponseListener(this, today));
		}
	}
	
	/**
	 * Sends code 2 with flag "0" when collecting a reward and "1" otherwise; without a network it
	 * shows the error dialog, whose negative button finishes the activity.
	 */
	private void requestEnergyFlag(boolean onReward){
        if (NetworkUtils.isNetworkAvailable(activity)) {
    		HashMap<String, String> map = new HashMap<>();
    		map.put("code", "2");
    		map.put("ses", session);
    		map.put("flag", onReward ? "0" : "1");
    		HttpUtils.post("http://server.example:2345/", map, new FlagResponseListener(this, onReward));
        } else {
        	ToastUtils.showNetworkErrorDialog(activity, new FinishOnCancelListener(this));
        }
	}
	
	private void requestTreasureInfo(){
    	// guiCode is reloaded on each request because the sign-in check uses it as a preference
    	// key; a missing value becomes the empty string.
    	guiCode = (String) SharedPrefs.get(MyApplication.getContext(), "gui", "");
		HashMap<String, String> map = new HashMap<>();
		map.put("code", "0");
		map.put("GUI", guiCode);
		map.put("token", (String) SharedPrefs.get(MyApplication.getContext(), "userkey", ""));
		HttpUtils.post("http://server.example:2345/", map, new InfoResponseListener(this));
	}
	
	@SuppressLint("InflateParams")
	final void showRewardPopup(int num){
		View v = activity.getLayoutInflater().inflate(R.layout.popup_treasure_reward, null);
		rewardContainer = (LinearLayout) v.findViewById(R.id.container);
		SnowView snow = new SnowView(activity);
		rewardContainer.addView(snow);
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		snow.addFlakes(num);
		snow.setLayerType(View.LAYER_TYPE_NONE, null);
		v.findViewById(R.id.ivLargeYB).setOnClickListener(new RewardOpenClickListener(this));
		popupWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.pop_bg_color));
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
	}
	
	/**
	 * Adds another snow view on every call, so after the first reward the container holds two
	 * until RewardDelayTask clears them two seconds later. With stop true the delay thread is
	 * created but never started, so the snow stays until the reward image is tapped. A shake sound
	 * plays on every call.
	 */
	final void showShakeReward(View parent, int num, boolean stop){
		SnowView snow = new SnowView(activity);
		rewardContainer.addView(snow);
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		snow.addFlakes(num);
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		Thread delayTask = new Thread(new RewardDelayTask(this));
		if (!stop) {
			delayTask.start();
		}
		MediaPlayer mp = MediaPlayer.create(activity, R.raw.shake);
		mp.setOnCompletionListener(new SoundReleaseListener());
		mp.start();
	}

	final void refreshViews(){
		// Saves the session and redraws from the fields InfoResponseListener filled.
		SharedPrefs.put(MyApplication.getContext(), "ses", session);
		yuanbaoText.setText(String.valueOf(yuanbao));
		// leftTime is seconds until the next point and tickCount is seconds already spent in the
		// cycle: leftTime 5000 gives tickCount 2200, and the next tick shows 7200 - 2201 = 4999;
		// leftTime 9000 gives 9000 % 7200 = 1800 and tickCount 5400.
		if (leftTime != 0) {
			// one energy point is regained every 7200 seconds
			if (leftTime % 7200 == 0) {
				tickCount = 0;
			} else {
				tickCount = 7200 - leftTime % 7200;
			}
			countdownText.setText(DateUtils.formatDuration(leftTime));
			// A ticker starts only when none is alive, so repeated refreshes do not run a second
			// one.
			if (countdownThread == null || !countdownThread.isAlive()) {
				countingDown = true;
				countdownThread = new Thread(new TreasureSecondTicker(this));
				countdownThread.start();
			}
		} else {
			countdownText.setText("");
		}
		treasureCountText.setText(String.valueOf(treasureCount));
		manualRating.setRating(energy);
	}

	/**
	 * Progress 0 resets cornucopiaProgress, and then either reports too little energy and disables
	 * the image or may show the quit tip. Progress -1 with at least one energy starts the fast
	 * ticker and, only if the last value was exactly 100, requests the reward. Any other value is
	 * drawn directly. Energy is the integer part of the rating, so 0.9 counts as none.
	 */
	final void updateProgress(int progress){
		if (progress == 0) {
			if ((int)manualRating.getRating() < 1) {
				ToastUtils.showToast(activity, R.string.text_not_enough_manual);
				cornucopiaImage.setClickable(false);
			} else {
				if (canShowTip()) {
					showQuitTip();
				}
			}
			cornucopiaProgress = 0;
		} else if (progress == -1){
			if ((int)manualRating.getRating() >= 1) {
				// Message 2 in TreasureHandler clears this once the drain brings progress back to
				// 0.
				rewarding = true;
				new Thread(new TreasureFastTicker(this)).start();
				if (cornucopiaProgress == 100) {
					requestEnergyFlag(true);
				}
			}
		} else {
			treasureProgress.setProgress(progress);
			// Seven frames are indexed by progress / 16: 15 gives frame 0, 50 gives 3 and 100
			// gives 6, the last.
			cornucopiaImage.setImageResource(cornucopiaImages[progress / 16]);
			cornucopiaProgress = progress;
		}
	}
	
	/**
	 * Requires "hl" true, "s" equal to 0 and "ifj" true; missing keys default to false, 0 and
	 * false, so with no stored values the tip never shows.
	 */
	private boolean canShowTip() {
		boolean hasLogin = (boolean) SharedPrefs.get(activity, "hl", false);
		int showingDialog = (int) SharedPrefs.get(activity, "s", 0);
		boolean isReadyQuit = (boolean) SharedPrefs.get(activity, "ifj", false);
		return hasLogin && showingDialog == 0 && isReadyQuit;
	}
	
	@SuppressLint("InflateParams")
	private void showQuitTip(){
		// Clearing "ifj" before showing makes canShowTip fail afterwards, so the tip appears once
		// until the flag is set true again.
		SharedPrefs.put(activity, "ifj", false);
		View v = activity.getLayoutInflater().inflate(R.layout.popup_quit_login_treasure_tip, null);
		final PopupWindow popupWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.pop_bg_color));
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(cornucopiaImage, Gravity.CENTER, 0, 0);
		TextView popQLIKnown = (TextView) v.findViewById(R.id.popQLIKnown);
		popQLIKnown.setOnClickListener(new QuitTipKnownListener(this, popupWindow));
	}

	CustomImageView cornucopiaImage;
	ProgressBar treasureProgress;
	LinearLayout rewardContainer;
	/**
	 * Bound to the main looper at construction, so every message it handles updates views on the
	 * UI thread, whichever thread sent it.
	 */
	Handler uiHandler = new TreasureHandler(this, Looper.getMainLooper());
	TextView yuanbaoText;
	TextView countdownText;
	Thread countdownThread;
	RatingBar manualRating;
	Activity activity;
	MessageCallback listener;
	PopupWindow popupWindow;
	/**
	 * Preference key for the user's last sign-in date, and the GUI value sent with the info
	 * request.
	 */
	String guiCode;
	String session;
	/**
	 * Reward amount from the flag response, passed to TreasureRewardActivity as the "rm" extra.
	 */
	String rewardMoney;
	int yuanbao;
	int energy;
	int leftTime;
	int treasureCount;
	private RelativeLayout manualLayout;
	private LinearLayout yuanbaoLayout;
	private ImageView dailySignImage;
	private TextView myText;
	private TextView listQueryText;
	private TextView selectAttributeText;
	private TextView treasureCountText;
	final int[] cornucopiaImages = 
		{R.drawable.jb_zhu_jbp01, R.drawable.jb_zhu_jbp02, R.drawable.jb_zhu_jbp03,
		R.drawable.jb_zhu_jbp04, R.drawable.jb_zhu_jbp05, R.drawable.jb_zhu_jbp06, R.drawable.jb_zhu_jbp07};
	/**
	 * Last drawn progress, 0 to 100; compared with 100 on a -1 report and lowered by 8 per drain
	 * message.
	 */
	int cornucopiaProgress;
	/**
	 * Seconds elapsed in the current 7200-second refill cycle; reset to 0 when a point is gained
	 * or energy is full.
	 */
	int tickCount;
	boolean viewReady;
	/**
	 * Set when a second ticker starts; TreasureHandler clears it once energy reaches 5.
	 */
	boolean countingDown = false;
	boolean rewarding;
}
