/*
 * Password reset screen that mirrors registration. The get-code tap checks the phone field,
 * requests a verification code and starts the countdown handler, which is given this activity
 * along with canGetCode and countdown. The confirm tap validates phone, new password, confirmation
 * and code, then resetPassword posts a signed request whose reply goes to ResetPwdResultCallback.
 * showMessagePopup shows a one-button message over the screen, and onDestroy clears queued
 * countdown messages.
 */
package com.dortavia.caishen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortavia.caishen.api.DeviceUtils;
import com.dortavia.caishen.api.HttpUtils;
import com.dortavia.caishen.api.SignUtils;
import com.dortavia.caishen.api.ApiRequests;
import com.dortavia.caishen.api.ToastUtils;

import java.util.HashMap;

public class ResetPwdActivity extends TitleActivity implements View.OnClickListener {

    private Activity activity;

    private TextView titleView;
    private TextView confirmButton;
    TextView getCodeButton;

    private EditText phoneInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private EditText codeInput;

    /**
     * Prevents overlapping code requests; in this class it is set back to true only when the phone
     * field is empty.
     */
    boolean canGetCode = true;
    int countdown = 90;
    int lastResultCode = -2;
    @SuppressLint("HandlerLeak")
    Handler countdownHandler = new ResetPwdHandler(this);

    private String phoneNumber;
    private String identifyCode;
    private String newPassword;
    private String confirmPassword;

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        phoneInput = (EditText) findViewById(R.id.editRPTel);
        newPasswordInput = (EditText) findViewById(R.id.editRPNewPwd);
        confirmPasswordInput = (EditText) findViewById(R.id.editRPConfirmPwd);
        codeInput = (EditText) findViewById(R.id.editRPCode);
        getCodeButton = (TextView) findViewById(R.id.tvRPGetCode);
        confirmButton = (TextView) findViewById(R.id.tvRPConfirm);
    }

    /**
     * Inflates the neutral message layout into a popup that fills the window, tints it with
     * pop_bg_color and shows msgId, a string resource id. The popup is focusable, so it takes key
     * input while shown, and the button's listener receives the window so it can close it.
     * confirmButton serves only as the anchor for the window token, since the popup is centred at
     * offset 0,0.
     */
    @SuppressLint("InflateParams")
    final void showMessagePopup(int msgId) {
        View contentView = activity.getLayoutInflater().inflate(R.layout.popup_msg_neutral, null);
        final PopupWindow window = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.pop_bg_color)));
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        // confirmButton must already be set by initViews, because it is the anchor view.
        window.showAtLocation(confirmButton, Gravity.CENTER, 0, 0);
        TextView msgText = (TextView) contentView.findViewById(R.id.popMNMsg);
        msgText.setText(msgId);
        contentView.findViewById(R.id.popMNNeutral).setOnClickListener(new ResetPwdDialogListener(this, window));
    }

    private void initTitle() {
        titleView.setText(R.string.title_reset_pwd);
    }

    private void bindListeners() {
        getCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Skips the request entirely when the MAC address is empty, and the user sees no message.
     */
    private void resetPassword() {
        String mac = DeviceUtils.getMacAddress(activity);
        if (!TextUtils.isEmpty(mac)) {
            int appSource = 1;
            HashMap<String, String> params = new HashMap<>();
            params.put("AppSource", appSource + "");
            params.put("Mac", mac);
            params.put("PhoneNum", phoneNumber);
            // Only the SignUtils.sign output of the new password is sent, not the typed text.
            params.put("Psw", SignUtils.sign(newPassword));
            params.put("IdentifyCode", identifyCode);

            // Sign is computed over the same fields as params, in this fixed order, followed by
            // ApiSecret, which is not posted itself; keep both lists in step when editing.
            StringBuilder sb = new StringBuilder();
            sb.append("AppSource=").append(appSource);
            sb.append("&Mac=").append(mac);
            sb.append("&PhoneNum=").append(phoneNumber);
            sb.append("&Psw=").append(SignUtils.sign(newPassword));
            sb.append("&IdentifyCode=").append(identifyCode);
            sb.append("&ApiSecret=").append("YOUR_API_SECRET");
            params.put("Sign", SignUtils.sign(sb.toString()));
            HttpUtils.post("http://app.example/YDCSD/APIReSetPswPhone", params, new ResetPwdResultCallback(this));
        }
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @SuppressLint("InflateParams")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRPGetCode:
                if (canGetCode) {
                    // Cleared before the phone is read so rapid repeat taps are ignored; it is
                    // restored if the phone is empty.
                    canGetCode = false;
                    countdown = 90;
                    phoneNumber = phoneInput.getText().toString().trim();
                    if (TextUtils.isEmpty(phoneNumber)) {
                        canGetCode = true;
                        ToastUtils.showToast(activity, "手机号码不能为空");
                    } else {
                        // Passes 2 as the code purpose, where registration passes 1.
                        ApiRequests.sendPhoneVerificationCode(activity, phoneNumber, 2);
                        countdownHandler.sendEmptyMessage(3);
                    }
                }
                break;
            case R.id.tvRPConfirm:
                // Checks run in this order: phone, new password, confirmation, match, then code,
                // unlike registration, which checks the code second. Each failure shows a toast
                // and returns. Inputs are trimmed, so surrounding spaces never affect the match.
                phoneNumber = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.showToast(activity, "手机号不能为空");
                    return;
                }
                newPassword = newPasswordInput.getText().toString().trim();
                if (TextUtils.isEmpty(newPassword)) {
                    ToastUtils.showToast(activity, "密码不能为空");
                    return;
                }
                confirmPassword = confirmPasswordInput.getText().toString().trim();
                if (TextUtils.isEmpty(confirmPassword)) {
                    ToastUtils.showToast(activity, "确认密码不能为空");
                    return;
                }
                if (!newPassword.equals(confirmPassword)) {
                    ToastUtils.showToast(activity, "密码和确认密码不一致");
                    return;
                }
                identifyCode = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(identifyCode)) {
                    ToastUtils.showToast(activity, "验证码不能为空");
                    return;
                }
                resetPassword();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_reset_pwd);

        initViews();
        initTitle();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending countdown messages so none run against a destroyed activity.
        countdownHandler.removeCallbacksAndMessages(null);
    }
}
