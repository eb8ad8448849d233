/*
 * Serves the account screen in two states, chosen by the "from" extra of the launching intent: a
 * login form, or a logged-in panel with a logout option. onCreate binds the views, applies that
 * state, then attaches click handlers. Submitting checks the inputs, passes the password through
 * SignUtils.sign, signs the whole request and posts it, and LoginResultCallback handles the reply.
 * Logout opens a confirm popup whose buttons are handled by LoginLogoutListener and
 * LoginDismissListener. Back either reopens MyActivity with the account or simply closes,
 * depending on returnToMyPage.
 */
package com.dortavia.caishen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortavia.caishen.api.DeviceUtils;
import com.dortavia.caishen.api.HttpUtils;
import com.dortavia.caishen.api.SignUtils;
import com.dortavia.caishen.api.ToastUtils;

import java.util.HashMap;

/**
 * 登录页面
 */
public class LoginActivity extends TitleActivity implements View.OnClickListener
{
	Activity context;
	private TextView titleView;

	RelativeLayout loginLayout;
	private TextView registerView;
	EditText accountInput;
	EditText passwordInput;
	private TextView loginButton;
	private TextView forgetPwdView;

	LinearLayout loggedLayout;
	private TextView loginAccountView;
	private TextView quitLoginView;

	String account;
	String password;

	int fromType;
	/**
	 * When true, back reopens MyActivity with from 5 and the submitted account so that screen
	 * shows the logged-in state.
	 */
	boolean returnToMyPage = false;

	private void initViews()
	{
		titleView = (TextView) findViewById(R.id.tvTitle);
		loginLayout = (RelativeLayout) findViewById(R.id.layoutLogin);
		registerView = (TextView) findViewById(R.id.tvRegister);
		accountInput = (EditText) findViewById(R.id.editTelAccount);
		passwordInput = (EditText) findViewById(R.id.editPwd);
		loginButton = (TextView) findViewById(R.id.tvLogin);
		forgetPwdView = (TextView) findViewById(R.id.tvForgetPwd);
		loggedLayout = (LinearLayout) findViewById(R.id.layoutLogged);
		loginAccountView = (TextView) findViewById(R.id.tvLoginAccountR);
		quitLoginView = (TextView) findViewById(R.id.tvQuitLogin);
	}

	/**
	 * States: 6 and 2 show the login form and 7 shows the logged-in panel with the name extra. Any
	 * other value leaves both layouts as inflated. In state 7 the form is made INVISIBLE rather
	 * than GONE, so it still takes up its space.
	 */
	private void applyFromIntent()
	{
		titleView.setText(R.string.title_account_login);
		Intent intent = getIntent();
		if (intent != null)
		{
			fromType = intent.getIntExtra("from", 0);
			if (fromType == 6) // 我的页面
			{
				loginLayout.setVisibility(View.VISIBLE);
				loggedLayout.setVisibility(View.GONE);
			}
			else if (fromType == 7) // 我的页面
			{
				loggedLayout.setVisibility(View.VISIBLE);
				loginLayout.setVisibility(View.INVISIBLE);
				loginAccountView.setText(intent.getStringExtra("name"));
			}
			else if (fromType == 2)
			{
				loginLayout.setVisibility(View.VISIBLE);
				loggedLayout.setVisibility(View.GONE);
			}
		}
	}

	private void bindClickListeners()
	{
		registerView.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		forgetPwdView.setOnClickListener(this);
		quitLoginView.setOnClickListener(this);
	}

	private void submitLogin()
	{
		// Both fields are trimmed, so input of only spaces counts as empty and brings up the
		// matching toast. The account is checked before the password.
		account = accountInput.getText().toString().trim();
		password = passwordInput.getText().toString().trim();
		if (TextUtils.isEmpty(account))
		{
			ToastUtils.showToast(context, "请输入账号");
		}
		else if (TextUtils.isEmpty(password))
		{
			ToastUtils.showToast(context, "请输入密码");
		}
		else
		{
			// When no MAC address is available the login is dropped without any message.
			String macAddress = DeviceUtils.getMacAddress(context);
			if (!TextUtils.isEmpty(macAddress))
			{
				HashMap params = new HashMap();
				params.put("AppSource", "1");
				params.put("Mac", macAddress);
				params.put("PhoneNum", account);
				// The password is sent only after SignUtils.sign, and the same transformed value
				// goes into the signed text below, so the two must stay in step.
				params.put("Psw", SignUtils.sign(password));

				// sign the parameters together with the API secret
				StringBuilder builder = new StringBuilder();
				// Names and order match params exactly: AppSource, Mac, PhoneNum, Psw, then
				// ApiSecret, which is signed but never sent.
				builder.append("AppSource=").append(1);
				builder.append("&Mac=").append(macAddress);
				builder.append("&PhoneNum=").append(account);
				builder.append("&Psw=").append(SignUtils.sign(password));
				builder.append("&ApiSecret=").append("YOUR_API_SECRET");
				String sign = SignUtils.sign(builder.toString());
				params.put("Sign", sign);

				HttpUtils.post("http://app.example/api/APILoginPhone", params,
						new LoginResultCallback(this));
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// account holds the last submitted input, so it is null if no login was attempted before
		// back.
		if (returnToMyPage)
		{
			Intent intent = new Intent(context, MyActivity.class);
			intent.putExtra("from", 5);
			intent.putExtra("name", account);
			startActivity(intent);
			finish();
		}
		else
		{
			finish();
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tvLogin:
				submitLogin();
				break;
			case R.id.tvRegister:
				Intent intentReg = new Intent(context, RegisterActivity.class);
				startActivity(intentReg);
				break;
			case R.id.tvForgetPwd:
				Intent intentReset = new Intent(context,
						ResetPwdActivity.class);
				startActivity(intentReset);
				break;
			case R.id.tvQuitLogin:
				// The popup fills the parent with the pop_bg_color background and takes focus, so
				// touches outside it can close it. It is shown centered in the window that holds
				// quitLoginView.
				View popupView = context.getLayoutInflater().inflate(
						R.layout.popup_msg_positive_negative, null);
				final PopupWindow popupWindow = new PopupWindow(popupView,
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				popupWindow.setBackgroundDrawable(new ColorDrawable(
						getResources().getColor(R.color.pop_bg_color)));
				popupWindow.setOutsideTouchable(true);
				popupWindow.setFocusable(true);
				popupWindow.showAtLocation(quitLoginView, Gravity.CENTER, 0, 0);

				TextView popTextView = (TextView) popupView
						.findViewById(R.id.popPNMsg);
				popTextView.setText(R.string.text_quit_login_tip);
				// Both button listeners receive the popup so they can dismiss it after handling
				// the tap.
				popupView.findViewById(R.id.popConfirm).setOnClickListener(
						new LoginLogoutListener(this, popupWindow));

				popupView.findViewById(R.id.popCancel).setVisibility(
						View.VISIBLE);
				popupView.findViewById(R.id.popCancel).setOnClickListener(
						new LoginDismissListener(this, popupWindow));
				break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_login);
		initViews();
		applyFromIntent();
		bindClickListeners();
	}

}
