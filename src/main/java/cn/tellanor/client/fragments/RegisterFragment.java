/*
 * First step of registering or binding an account. The user types a phone number or email, submit
 * validates it according to accountType, and sendVerifyCode posts a phone_verify or email_verify
 * request. SendCodeCallback receives the reply and, on success, moves RegisterActivity to its
 * second step with the same account. submit runs from the register button and from the keyboard's
 * Done action through RegisterEditorActionListener.
 */
package cn.tellanor.client.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.tellanor.client.utils.ClientHelper;
import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.HttpRequestTask;
import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.ToastHelper;
import cn.tellanor.client.utils.UserSession;
import cn.tellanor.qipo10.R;

import net.tsz.afinal.http.AjaxParams;

@SuppressLint({"ValidFragment"})
public class RegisterFragment extends Fragment implements View.OnClickListener {
    private EditText accountInput;
    // Type 1 accepts only phones and type 2 only emails. Type 3, and the 0 left by the no-argument
    // constructor, accept either; type 3 also omits the login token and retitles the screen.
    private int accountType;
    private Button registerButton;
    private View rootView;
    private UserSession userHelper;

    public RegisterFragment() {
    }

    public RegisterFragment(int type) {
        this.accountType = type;
    }

    private void sendVerifyCode(boolean isPhone, String account) {
        AjaxParams params = new AjaxParams();
        params.put("m", "Client");
        params.put("deviceid", this.userHelper.getDeviceId());
        if (isPhone) {
            params.put("phone", account);
            params.put("a", "phone_verify");
        } else {
            params.put("email", account);
            params.put("a", "email_verify");
        }
        Logger.log("mType===>" + this.accountType);
        // For type 3 the request carries only the device id and the account.
        if (this.accountType != 3) {
            params.put("logintoken", this.userHelper.getLoginToken());
        }
        // isPhone and account are passed on so that the success callback forwards exactly what was
        // validated, not the field's current text.
        new HttpRequestTask(getActivity(), ConStantUrl.getInstance(getActivity()).getApiUrl(), params, true, new SendCodeCallback(this, isPhone, account)).execute();
    }

    private boolean isDigits(String str) {
        // Null or empty input counts as not digits, so an empty account goes to the email check in
        // submit.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    // A validation failure only shows a toast; nothing is sent.
    protected void submit() {
        boolean isPhone = true;
        // Spaces are removed first, so "138 0000 0000" is checked as one 11-digit string.
        String account = this.accountInput.getText().toString().replace(" ", "");
        switch (this.accountType) {
            case 1:
                if (ClientHelper.isPhoneNumber(account)) {
                    sendVerifyCode(true, account);
                    return;
                } else {
                    ToastHelper.makeText(getActivity(), R.string.phone_unlaw, Toast.LENGTH_LONG).show();
                    return;
                }
            case 2:
                if (ClientHelper.isEmail(account)) {
                    sendVerifyCode(false, account);
                    return;
                } else {
                    ToastHelper.makeText(getActivity(), R.string.bind_mail_tips2, Toast.LENGTH_LONG).show();
                    return;
                }
            // Auto-detect: an all-digit account takes the phone path and anything else takes the
            // email path. A digit string that isPhoneNumber rejects gets the phone error and is
            // never checked as an email.
            default:
                if (!isDigits(account)) {
                    isPhone = false;
                }
                if (isPhone) {
                    if (ClientHelper.isPhoneNumber(account)) {
                        sendVerifyCode(true, account);
                        return;
                    } else {
                        ToastHelper.makeText(getActivity(), R.string.phone_unlaw, Toast.LENGTH_LONG).show();
                        return;
                    }
                } else if (ClientHelper.isEmail(account)) {
                    sendVerifyCode(false, account);
                    return;
                } else {
                    ToastHelper.makeText(getActivity(), R.string.bind_mail_tips2, Toast.LENGTH_LONG).show();
                    return;
                }
        }
    }

    public EditText getAccountInput() {
        return this.accountInput;
    }

    @Override
    public void onClick(View v) {
        submit();
    }

    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The session is refreshed on every view creation, while the views themselves are inflated
        // only once and kept in rootView.
        this.userHelper = UserSession.getInstance(getActivity());
        com.umeng.a.a.a_2.a("2-register");
        if (this.rootView == null) {
            this.rootView = View.inflate(getActivity(), R.layout.layout_register, null);
            this.registerButton = (Button) this.rootView.findViewById(R.id.register_btn);
            this.registerButton.setOnClickListener(this);
            this.accountInput = (EditText) this.rootView.findViewById(R.id.account_etx);
        }
        // Mail and phone accounts get their own hint and input type. Type 3 keeps the layout's
        // input type and only changes the title.
        if (this.accountType == 2) {
            this.accountInput.setHint(R.string.mail_hint);
            this.accountInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (this.accountType == 1) {
            this.accountInput.setHint(R.string.phone_hint);
            this.accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
            this.accountInput.setEms(11);
        } else if (this.accountType == 3) {
            ((TextView) this.rootView.findViewById(R.id.top_tv)).setText(R.string.change_account_title);
        }
        this.accountInput.clearFocus();
        this.registerButton.clearFocus();
        // A new listener is attached on each view creation, replacing the previous one.
        this.accountInput.setOnEditorActionListener(new RegisterEditorActionListener(this));
        return this.rootView;
    }

    @Override // android.support.v4.app.Fragment
    public void onDestroyView() {
        com.umeng.a.a.a_2.b("2-register");
        super.onDestroyView();
    }
}
