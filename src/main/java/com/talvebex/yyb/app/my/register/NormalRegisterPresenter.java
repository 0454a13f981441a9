/*
 * Validates and registers quick-signup accounts for its view. The constructor binds itself to the
 * view through setPresenter, so creating the presenter is all the wiring needed. register posts
 * the credentials together with the promotion fields from AppSetting, then maps the JSON status to
 * the view's success or failure callback.
 */
package com.talvebex.yyb.app.my.register;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talvebex.yyb.config.AppSetting;
import com.talvebex.yyb.net.http.CallBack;
import com.talvebex.yyb.net.http.HttpRequest;

import java.util.HashMap;
import java.util.Random;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalRegisterPresenter implements NormalRegisterContract.Presenter {

    private NormalRegisterContract.View mNormalRegisterView;

    @Override
    public String examineInput(String account, String password) {

        // The account is checked before the password, and the message of the first failing rule is
        // returned. Lengths are inclusive, so a 6-character value passes and a 16-character value
        // fails.
        if (TextUtils.isEmpty(account)) {
            return "请输入账号";
        } else if (account.length() < 6 || account.length() > 15) {
            return "账号的有效长度为6-15位";
        }
        if (TextUtils.isEmpty(password)) {
            return "请输入密码";
        } else if (password.length() < 6 || password.length() > 15) {
            return "密码的有效长度为6-15位";
        }

        // The fragment compares against this exact string to detect valid input, so the two must
        // stay identical.
        return "输入正确";
    }

    @Override
    public String generateAccount() {
        StringBuilder str = new StringBuilder();
        Random random = new Random();
        // Appends eight random decimal digits, for example "04718263". Leading zeros are kept
        // because each digit is appended as a character, and an 8-character result always passes
        // the 6-15 length rule.
        for (int i = 0; i < 8; i++) {
            str.append(random.nextInt(10));
        }
        return str.toString();
    }

    public NormalRegisterPresenter(NormalRegisterContract.View normalRegisterView) {

        mNormalRegisterView = normalRegisterView;
        mNormalRegisterView.setPresenter(this);
    }

    @Override
    public void register(@NonNull String account, @NonNull String password) {

        HashMap<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        params.put("promote_id", AppSetting.getInstance().getPromoteId());
        params.put("promote_account", AppSetting.getInstance().getPromoteAccount());
        HttpRequest.post("https://app.gameportal.example/app.php/user/register", params, new CallBack() {
            @Override
            public void onSuccess(String response, Call call) {

                JSONObject object = null;
                try {
                    object = new JSONObject(response);
                    // A status of 1 means success; any other status passes the server's msg to the
                    // view. A missing key or malformed JSON is only printed, and then neither view
                    // callback runs.
                    if (object.getInt("status") == 1) {
                        mNormalRegisterView.onRegisterSuccess();
                    } else {
                        String msg = object.getString("msg");
                        mNormalRegisterView.onRegisterFailure(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
