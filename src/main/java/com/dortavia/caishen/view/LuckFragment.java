/*
 * Runs a 16-slot lucky-draw board. A signed request loads the prize list, tapping a slot pops up
 * that prize's details, and tapping start sends a draw request while a highlight moves around the
 * slots. The start tap clears canStart, sets spinning and starts LuckLoadThread. That thread, the
 * draw callback and uiHandler all receive this fragment and drive the spin through its
 * package-visible state (targetIndex, useFixedTarget, offset, resultType, the delay arrays) and
 * its final helpers. The views, slot array, sound pool and listeners are set up in onCreateView,
 * and the pool is released together with the view.
 */
package com.dortavia.caishen.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortavia.caishen.ListQueryActivity;
import com.dortavia.caishen.LoginActivity;
import com.dortavia.caishen.LuckRecordActivity;
import com.dortavia.caishen.R;
import com.dortavia.caishen.WebViewActivity;
import com.dortavia.caishen.api.ApiRequests;
import com.dortavia.caishen.api.HttpUtils;
import com.dortavia.caishen.api.ImageLoader;
import com.dortavia.caishen.api.NetworkUtils;
import com.dortavia.caishen.api.SharedPrefs;
import com.dortavia.caishen.api.SignUtils;
import com.dortavia.caishen.api.DeviceUtils;
import com.dortavia.caishen.api.ToastUtils;
import com.dortavia.caishen.model.Notice;

import java.util.ArrayList;
import java.util.HashMap;

public class LuckFragment extends Fragment implements View.OnClickListener {

	private SoundPool soundPool;

	/**
	 * Maps keys 1 and 2, as used by playSound, to the ids returned by SoundPool.load; the raw map
	 * is why playSound casts each value back to Integer.
	 */
	private HashMap soundIds;

	ImageView adImage;

	private ImageView luckImage1;

	private ImageView luckImage2;

	private ImageView luckImage3;

	private ImageView luckImage4;

	private ImageView luckImage5;

	private ImageView luckImage6;

	private ImageView luckImage7;

	private ImageView luckImage8;

	private ImageView luckImage9;

	private ImageView luckImage10;

	private ImageView luckImage11;

	private ImageView luckImage12;

	private ImageView luckImage13;

	private ImageView luckImage14;

	private ImageView luckImage15;

	private ImageView luckImage16;

	private ImageView startImage;

	private TextView recordText;

	private TextView queryText;

	Notice currentPrize;

	ImageView[] luckImages;

	ArrayList<Notice> prizes;

	/**
	 * Selects the result popup in showResultDialog: 2 and 3 show the share popup, 1 shows the
	 * neutral message popup, and any other value shows nothing.
	 */
	int resultType;

	int deliveryId;

	Activity activity;

	int adId;

	String adUrl;

	String adImagePath;

	/**
	 * Delays in ms that shrink from 500 to 120 over five steps, so a spin speeds up as it starts.
	 */
	int[] speedUpDelays = {500, 400, 300, 180, 120};

	/**
	 * Delays in ms that grow from 150 to 900 over five steps; its length is subtracted in
	 * stepsToTarget, so adding one step per entry lands on the computed stop.
	 */
	int[] slowDownDelays = {150, 320, 550, 800, 900};

	private int slotCount = 16;

	boolean spinning = false;

	int targetIndex = 0;

	boolean useFixedTarget = false;

	/**
	 * Steps the highlight has already moved; only its value modulo slotCount matters to
	 * stepsToTarget.
	 */
	int offset = 0;

	/**
	 * Cleared by a start tap, after which further taps only show the repeat-request toast; nothing
	 * in this class sets it back to true.
	 */
	boolean canStart = true;

	/**
	 * Bound to the main looper, so messages sent from LuckLoadThread or network callbacks are
	 * handled on the UI thread, where the slot views can be touched.
	 */
	Handler uiHandler = new LuckHandler(this, Looper.getMainLooper());

	final void playSound(int id, int loop) {
		AudioManager mgr = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		float streamVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The volume is the current music volume as a fraction of its maximum: 6 of 15 plays at
		// 0.4 on both channels. Only keys 1 and 2 have entries in soundIds.
		streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC) / streamVolume;
		// loop is passed straight to SoundPool, where -1 repeats until stopped and 0 plays once.
		soundPool.play((Integer) soundIds.get(id), streamVolume, streamVolume, 1, loop, 1);
	}

	/**
	 * bind views
	 */
	private void bindViews(View view) {
		adImage = (ImageView) view.findViewById(R.id.ivLuckAd);
		luckImage1 = (ImageView) view.findViewById(R.id.ivLuck1);
		luckImage2 = (ImageView) view.findViewById(R.id.ivLuck2);
		luckImage3 = (ImageView) view.findViewById(R.id.ivLuck3);
		luckImage4 = (ImageView) view.findViewById(R.id.ivLuck4);
		luckImage5 = (ImageView) view.findViewById(R.id.ivLuck5);
		luckImage6 = (ImageView) view.findViewById(R.id.ivLuck6);
		luckImage7 = (ImageView) view.findViewById(R.id.ivLuck7);
		luckImage8 = (ImageView) view.findViewById(R.id.ivLuck8);
		luckImage9 = (ImageView) view.findViewById(R.id.ivLuck9);
		luckImage10 = (ImageView) view.findViewById(R.id.ivLuck10);
		luckImage11 = (ImageView) view.findViewById(R.id.ivLuck11);
		luckImage12 = (ImageView) view.findViewById(R.id.ivLuck12);
		luckImage13 = (ImageView) view.findViewById(R.id.ivLuck13);
		luckImage14 = (ImageView) view.findViewById(R.id.ivLuck14);
		luckImage15 = (ImageView) view.findViewById(R.id.ivLuck15);
		luckImage16 = (ImageView) view.findViewById(R.id.ivLuck16);
		startImage = (ImageView) view.findViewById(R.id.ivLuckStart);
		recordText = (TextView) view.findViewById(R.id.luckRecord);
		queryText = (TextView) view.findViewById(R.id.listQuery);
	}
	
	/**
	 * init slots
	 */
	private void initSlots() {
		// Index i holds the view of ivLuck(i+1), so prize i, click position i and highlight index
		// i all refer to the same slot.
		luckImages = new ImageView[16];
		luckImages[0] = luckImage1;
		luckImages[1] = luckImage2;
		luckImages[2] = luckImage3;
		luckImages[3] = luckImage4;
		luckImages[4] = luckImage5;
		luckImages[5] = luckImage6;
		luckImages[6] = luckImage7;
		luckImages[7] = luckImage8;
		luckImages[8] = luckImage9;
		luckImages[9] = luckImage10;
		luckImages[10] = luckImage11;
		luckImages[11] = luckImage12;
		luckImages[12] = luckImage13;
		luckImages[13] = luckImage14;
		luckImages[14] = luckImage15;
		luckImages[15] = luckImage16;
		// The prize request is sent here, once per view creation, after the slot array exists.
		loadPrizes();
	}
	
	/**
	 * show prize detail
	 */
	@SuppressLint("InflateParams") 
	private void showPrizeDetail(int index) {
		// the prize list has not arrived yet
		if (prizes == null || index >= prizes.size()) {
			return;
		}
		// From here on index is valid for prizes; together with the background drawable, the
		// outside-touch and focus settings let a tap outside the popup or the back key close it.
		View view = activity.getLayoutInflater().inflate(R.layout.popup_prize_detail, null);
		final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.pop_bg_color)));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(luckImages[index], Gravity.CENTER, 0, 0);
		TextView nameText = (TextView) view.findViewById(R.id.popPrizeTitle);
		nameText.setText(prizes.get(index).getTitle());
		// The prize's content field is used as an image path on the backend host, and its date
		// field supplies the description text.
		String img = "http://backend.example" + prizes.get(index).getContent();
		ImageLoader.getInstance().display(img, (ImageView) view.findViewById(R.id.popPrizeImg));
		TextView describeText = (TextView) view.findViewById(R.id.popPrizeDescribe);
		describeText.setText(prizes.get(index).getDate());
		View know = view.findViewById(R.id.popPrizeConfirm);
		know.setOnClickListener(new LuckPopupDismissListener(this, popupWindow));
	}
	
	/**
	 * load prizes
	 */
	private void loadPrizes() {
		String mac = DeviceUtils.getMacAddress(activity);
		String userKey = (String) SharedPrefs.get(activity, "userkey", "");
		if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(userKey)) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("AppSource", "1");
			params.put("Mac", mac);
			params.put("UserKey", userKey);
			StringBuilder sb = new StringBuilder();
			sb.append("AppSource=").append(1);
			sb.append("&Mac=").append(mac);
			sb.append("&UserKey=").append(userKey);
			sb.append("&ApiSecret=").append("YOUR_API_SECRET");
			params.put("Sign", SignUtils.sign(sb.toString()));
			String url = "http://backend.example/YDCSD/APIGetPrizeList";
			// When mac or user key is empty nothing is requested, and slot taps return early for
			// as long as prizes is null.
			HttpUtils.post(url, params, new LuckAdvCallback(this));
		}
	}
	
	/**
	 * init sound pool
	 */
	@SuppressWarnings("deprecation")
	private void initSoundPool() {
		// Up to 5 streams can play at once; SoundPool.load is asynchronous, so a clip played
		// before loading finishes may not be heard.
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		soundIds = new HashMap();
		soundIds.put(1, soundPool.load(activity, R.raw.ogg_running, 1));
		soundIds.put(2, soundPool.load(activity, R.raw.complete, 1));
	}

	private void setListeners() {
		adImage.setOnClickListener(this);
		startImage.setOnClickListener(this);
		recordText.setOnClickListener(this);
		queryText.setOnClickListener(this);
		// All 16 slots share this fragment as their listener; onClick tells them apart by view id.
		for (int i = 0; i < 16; i++) {
			luckImages[i].setOnClickListener(this);
		}
	}
	
	/**
	 * Sends the same signed parameters as loadPrizes to the draw endpoint, and LuckDrawCallback
	 * receives the outcome; with an empty mac or user key nothing is sent and no callback runs.
	 */
	final void requestLottery() {
		String mac = DeviceUtils.getMacAddress(activity);
		String userKey = (String) SharedPrefs.get(activity, "userkey", "");
		if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(userKey)) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("AppSource", "1");
			params.put("Mac", mac);
			params.put("UserKey", userKey);
			StringBuilder sb = new StringBuilder();
			sb.append("AppSource=").append(1);
			sb.append("&Mac=").append(mac);
			sb.append("&UserKey=").append(userKey);
			sb.append("&ApiSecret=").append("YOUR_API_SECRET");
			params.put("Sign", SignUtils.sign(sb.toString()));
			String url = "http://backend.example/YDCSD/APIChouJiang";
			HttpUtils.post(url, params, new LuckDrawCallback(this));
		}
	}
	
	@SuppressLint("InflateParams") 
	final void showResultDialog() {
		// Reads prizes.get(targetIndex), so by the time this runs the prize list must be loaded
		// and targetIndex must be inside it.
		if (resultType == 3 || resultType == 2) {
			View view = activity.getLayoutInflater().inflate(R.layout.popup_i_known_and_share, null);
			final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.pop_bg_color)));
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.showAtLocation(startImage, Gravity.CENTER, 0, 0);
			String text = getResources().getString(R.string.text_luck_reward);
			String prize = prizes.get(targetIndex).getTitle();
			TextView luckMsgText = (TextView) view.findViewById(R.id.popMsg);
			luckMsgText.setText(String.format(text, prize));
			// The popup is the same for types 3 and 2; only the tip text differs.
			if (resultType == 3) {
				TextView luckTipText = (TextView) view.findViewById(R.id.popTip);
				luckTipText.setText(R.string.text_yb_luck_reward_tip);
			} else if (resultType == 2) {
				TextView luckTipText = (TextView) view.findViewById(R.id.popTip);
				luckTipText.setText(R.string.text_luck_reward_tip);
			} else {
				TextView luckTipText = (TextView) view.findViewById(R.id.popTip);
				luckTipText.setText(R.string.text_luck_reward_tip);
			}
			view.findViewById(R.id.popIKnown).setOnClickListener(
					new LuckPopupCloseListener(this, popupWindow));
			view.findViewById(R.id.popShare).setOnClickListener(new LuckShareClickListener(this));
		} else if (resultType == 1) {
			View view = activity.getLayoutInflater().inflate(R.layout.popup_msg_tip_neutral, null);
			final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.pop_bg_color)));
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.showAtLocation(startImage, Gravity.CENTER, 0, 0);
			String text = getResources().getString(R.string.text_luck_reward);
			String prize = prizes.get(targetIndex).getTitle();
			TextView msgText = (TextView) view.findViewById(R.id.popMTNMsg);
			msgText.setText(String.format(text, prize));
			view.findViewById(R.id.popMTNN).setOnClickListener(
					new LuckAddressClickListener(this, popupWindow));
		}
	}
	
	/**
	 * Returns how many steps the highlight runs before the slow-down phase, chosen so that offset
	 * plus all steps is congruent to the target modulo 16. Example: target 5 and offset 37 give 37
	 * % 16 = 5, then 5 + 16 - 5 = 16, then 32 after the extra lap; 32 - 5 returns 27, and 37 + 32
	 * = 69, which is 5 mod 16.
	 */
	public int stepsToTarget() {
		int target;
		if (useFixedTarget) {
			target = targetIndex;
		} else {
			// Math.random() * 100 gives 0 to 99, which the modulo reduces to 0 to 15; a value
			// equal to targetIndex is shifted down by one so the stop differs from targetIndex.
			target = (int) (Math.random() * 100) % slotCount;
			if (target == targetIndex) {
				target -= 1;
			}
		}
		int index = target + slotCount - (offset % slotCount) ;
		// Before this check index is at most 31 for any target this method computes, so the check
		// always passes and one extra lap of 16 is added.
		if (index < 80) {
			index += slotCount;
		}
		return index - slowDownDelays.length;
	}

	/**
	 * Expects the highlight to advance one slot per call: slotIndex 16 selects slot 0 and
	 * deselects slot 15.
	 */
	protected void highlightSlot(int slotIndex) {
		luckImages[slotIndex % slotCount].setSelected(true);
		luckImages[(slotIndex - 1 + slotCount) % slotCount].setSelected(false);
	}

	@Override
	public void onAttach(Activity activity) {
		// Stored before the view is created, because loadPrizes, initSoundPool and playSound all
		// use this activity.
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("InflateParams") 
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_luck, null);
		bindViews(v);
		// initSlots copies the views bound just before it, and setListeners loops over luckImages,
		// so these three calls must run in this order.
		initSlots();
		initSoundPool();
		setListeners();
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ImageLoader.getInstance().cancelTasks();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The pool is created in onCreateView and released here, so each new view builds its own
		// pool.
		soundPool.release();
	}

	@Override
	public void onPause() {
		super.onPause();
		ImageLoader.getInstance().flushCache();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ivLuck1:
			showPrizeDetail(0);
			break;
		case R.id.ivLuck2:
			showPrizeDetail(1);
			break;
		case R.id.ivLuck3:
			showPrizeDetail(2);
			break;
		case R.id.ivLuck4:
			showPrizeDetail(3);
			break;
		case R.id.ivLuck5:
			showPrizeDetail(4);
			break;
		case R.id.ivLuck6:
			showPrizeDetail(5);
			break;
		case R.id.ivLuck7:
			showPrizeDetail(6);
			break;
		case R.id.ivLuck8:
			showPrizeDetail(7);
			break;
		case R.id.ivLuck9:
			showPrizeDetail(8);
			break;
		case R.id.ivLuck10:
			showPrizeDetail(9);
			break;
		case R.id.ivLuck11:
			showPrizeDetail(10);
			break;
		case R.id.ivLuck12:
			showPrizeDetail(11);
			break;
		case R.id.ivLuck13:
			showPrizeDetail(12);
			break;
		case R.id.ivLuck14:
			showPrizeDetail(13);
			break;
		case R.id.ivLuck15:
			showPrizeDetail(14);
			break;
		case R.id.ivLuck16:
			showPrizeDetail(15);
			break;
		case R.id.ivLuckAd:
			// The ad click is reported even when adUrl is empty; the web view opens only when
			// there is a URL.
			ApiRequests.sendAdvClick(activity, adId);
			if (!TextUtils.isEmpty(adUrl)) {
				Intent i = new Intent(activity, WebViewActivity.class);
				i.putExtra("adurl", adUrl);
				startActivity(i);
			}
			break;
		case R.id.ivLuckStart:
			// Checks run in a fixed order: network, then canStart, then login. Only a logged-in
			// tap with network and canStart set starts a spin and clears canStart.
			if (NetworkUtils.isNetworkAvailable(activity)) {
				if (canStart) {
					if (SignUtils.isLoggedIn(activity)) {
						canStart = false;
						spinning = true;
						new LuckLoadThread(this).start();
					} else {
						Intent intent = new Intent(activity, LoginActivity.class);
						// LoginActivity receives from = 4, the same value ListQueryActivity
						// receives below.
						intent.putExtra("from", 4);
						startActivity(intent);
					}
				} else {
					ToastUtils.showToast(activity, R.string.text_repeat_request_tip);
				}
			} else {
				ToastUtils.showNetworkErrorDialog(activity, new LuckDialogCallback(this));
			}
			break;
		case R.id.luckRecord:
			Intent it = new Intent(activity, LuckRecordActivity.class);
			startActivity(it);
			break;
		case R.id.listQuery:
			Intent listQueryIntent = new Intent(activity, ListQueryActivity.class);
			listQueryIntent.putExtra("from", 4);
			startActivity(listQueryIntent);
			break;
		default:
			break;
		}
	}
}
