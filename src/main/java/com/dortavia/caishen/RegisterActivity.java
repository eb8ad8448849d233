/*
 * Phone registration screen. The get-code button checks the phone field, asks the server for a
 * verification code and starts a countdown handler that is given this activity along with
 * canGetCode and countdown. The finish button reads and checks all four inputs, then
 * submitRegister posts the signed request and RegisterResultCallback handles the reply. onDestroy
 * clears pending handler messages so the countdown stops with the screen.
 */
package com.dortavia.caishen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortavia.caishen.api.DeviceUtils;
import com.dortavia.caishen.api.HttpUtils;
import com.dortavia.caishen.api.SignUtils;
import com.dortavia.caishen.api.ApiRequests;
import com.dortavia.caishen.api.ToastUtils;

import java.util.HashMap;

public class RegisterActivity extends TitleActivity implements View.OnClickListener {

    /**
     * Set to this in onCreate and used as the context for toasts and requests.
     */
    Activity activity;

    private TextView titleView;
    private TextView finishButton;
    TextView getCodeButton;

    private EditText phoneInput;
    private EditText codeInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;

    private String phoneNumber;
    private String identifyCode;
    private String password;

    /**
     * Stops repeated taps from sending several code requests; within this class it returns to true
     * only when the phone field is empty.
     */
    boolean canGetCode = true;
    /**
     * Reset to 90 on every accepted get-code tap.
     */
    int countdown = 90;
    @SuppressLint("HandlerLeak")
    Handler countdownHandler = new RegisterCountdownHandler(this);

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        phoneInput = (EditText) findViewById(R.id.editRTel);
        codeInput = (EditText) findViewById(R.id.editRCode);
        getCodeButton = (TextView) findViewById(R.id.tvRGetCode);
        passwordInput = (EditText) findViewById(R.id.editRPwd);
        confirmPasswordInput = (EditText) findViewById(R.id.editRConfirmPwd);
        finishButton = (TextView) findViewById(R.id.tvRFinish);
    }

    private void initTitle() {
        titleView.setText(R.string.text_register);
    }

    private void bindListeners() {
        getCodeButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    /**
     * Does nothing when the MAC address is empty, so no request is sent and no message is shown.
     */
    private void submitRegister() {
        String mac = DeviceUtils.getMacAddress(activity);
        if (!TextUtils.isEmpty(mac)) {
            int appSource = 1;
            HashMap<String, String> params = new HashMap<>();
            params.put("AppSource", appSource + "");
            params.put("Mac", mac);
            params.put("PhoneNum", phoneNumber);
            // Only the SignUtils.sign output of the password is sent, never the typed text.
            params.put("Psw", SignUtils.sign(password));
            params.put("IdentifyCode", identifyCode);

            // Sign covers the same values as params in this fixed order, plus ApiSecret, which is
            // not posted itself; changing a field in one place but not the other makes Sign
            // disagree with what is sent.
            StringBuilder sb = new StringBuilder();
            sb.append("AppSource=").append(appSource);
            sb.append("&Mac=").append(mac);
            sb.append("&PhoneNum=").append(phoneNumber);
            sb.append("&Psw=").append(SignUtils.sign(password));
            sb.append("&IdentifyCode=").append(identifyCode);
            sb.append("&ApiSecret=").append("YOUR_API_SECRET");
            params.put("Sign", SignUtils.sign(sb.toString()));
            HttpUtils.post("http://app.example/YDCSD/APIRegisterPhone", params, new RegisterResultCallback(this));
        }
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRGetCode:
                if (canGetCode) {
                    // Cleared before the input is read so a second tap during the check is
                    // ignored; it is restored below if the phone is empty.
                    canGetCode = false;
                    countdown = 90;
                    phoneNumber = phoneInput.getText().toString().trim();
                    if (TextUtils.isEmpty(phoneNumber)) {
                        canGetCode = true;
                        ToastUtils.showToast(activity, "手机号码不能为空");
                    } else {
                        // Passes 1 as the code purpose, where ResetPwdActivity passes 2 to the
                        // same call.
                        ApiRequests.sendPhoneVerificationCode(activity, phoneNumber, 1);
                        countdownHandler.sendEmptyMessage(3);
                    }
                }
                break;
            case R.id.tvRFinish:
                // Fields are checked in this order: phone, code, password, confirmation, then the
                // match; the first failure shows a toast and stops. All values are trimmed first,
                // so "abc " and "abc" count as equal.
                phoneNumber = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.showToast(activity, "手机号码不能为空");
                    return;
                }
                identifyCode = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(identifyCode)) {
                    ToastUtils.showToast(activity, "验证码不能为空");
                    return;
                }
                password = passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showToast(activity, "密码不能为空");
                    return;
                }
                String confirmPwd = confirmPasswordInput.getText().toString().trim();
                if (TextUtils.isEmpty(confirmPwd)) {
                    ToastUtils.showToast(activity, "确认密码不能为空");
                    return;
                }
                if (!password.equals(confirmPwd)) {
                    ToastUtils.showToast(activity, "密码和确认密码不一致");
                    return;
                }
                submitRegister();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_register);
        initViews();
        initTitle();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued countdown messages so the handler does not act on this activity after
        // it is destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
    }
}
