/*
 * Shows the quick-registration form: it prefills the account field with a presenter-generated
 * account, validates input through the presenter on click, and asks the presenter to register. The
 * presenter then calls back onRegisterSuccess or onRegisterFailure. On success the fragment may
 * save a screenshot of the window to the gallery, stores the credentials in UserSetting, and
 * returns them to the hosting activity as a RESULT_OK intent before finishing it. setPresenter
 * must run before initView, because initView asks the presenter for the generated account.
 */
package com.talvebex.yyb.app.my.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talvebex.yyb.R;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.config.UserSetting;
import com.talvebex.yyb.utils.ImageUtils;
import com.talvebex.yyb.utils.PermissionUtils;
import com.talvebex.yyb.widget.ProgressButton;

public class NormalRegisterFragment extends BaseFragment implements NormalRegisterContract.View {

    private EditText mPasswordEditText;
    private EditText mAccountEditText;
    private ProgressButton mRegisterButton;
    /**
     * Set by setPresenter, which the NormalRegisterPresenter constructor calls; it is null until
     * then.
     */
    private NormalRegisterContract.Presenter mNormalRegisterPresenter;

    public static NormalRegisterFragment newInstance() {

        Bundle args = new Bundle();

        NormalRegisterFragment fragment = new NormalRegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        mPasswordEditText = view.findViewById(R.id.password_edit);
        mAccountEditText = view.findViewById(R.id.account_edit);
        // Requires mNormalRegisterPresenter to be set already; RegisterFragment creates the
        // presenter right after newInstance, before this view is built.
        mAccountEditText.setText(mNormalRegisterPresenter.generateAccount());
        mRegisterButton = view.findViewById(R.id.register_button);
        mRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading state starts before validation, so the error branch below has to
                // call restore to undo it.
                mRegisterButton.showLoading();
                String account = mAccountEditText.getText().toString();
                String password = mPasswordEditText.getText().toString();
                String errorMsg = mNormalRegisterPresenter.examineInput(account, password);
                // examineInput returns one fixed sentinel string for valid input and a user-facing
                // message otherwise; any other value is shown as a toast and no request is sent.
                if (TextUtils.equals(errorMsg, "输入正确")) {
                    mNormalRegisterPresenter.register(account, password);
                } else {
                    Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    mRegisterButton.restore();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_normal_register;
    }

    @Override
    public void onRegisterSuccess() {
        // The network callback can arrive after the view is destroyed; without this check, the
        // field reads below would touch views that no longer exist.
        if (getView() == null) {
            return;
        }

        // The screenshot is taken only when requestPermission returns true; the toast, stored
        // settings and result still follow either way.
        if (PermissionUtils.requestPermission(getActivity())) {
            saveScreen();
        }
        showToast("注册成功");
        //保存用户名密码到setting
        String account = mAccountEditText.getText().toString();
        String password = mPasswordEditText.getText().toString();
        UserSetting.getInstance(getContext()).putAccount(account);
        UserSetting.getInstance(getContext()).putPassword(password);
        Intent data = new Intent();
        // These extra keys are what a caller that used startForResult reads back from the result
        // intent.
        data.putExtra("_account", account);
        data.putExtra("_password", password);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /**
     * 保存截图到相册
     */
    private void saveScreen() {
        // Copies the drawing cache of the whole window decor into a new bitmap of the decor's
        // width and height, then releases the cache before handing the copy to ImageUtils.
        View viewScreen = getActivity().getWindow().getDecorView();
        viewScreen.setDrawingCacheEnabled(true);
        viewScreen.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(viewScreen.getDrawingCache(), 0, 0, viewScreen.getWidth(), viewScreen.getHeight());
        viewScreen.destroyDrawingCache();
        ImageUtils.saveImageToGallery(getContext(), bitmap);
    }

    @Override
    public void onRegisterFailure(String msg) {
        // Same lifecycle guard as onRegisterSuccess; on failure it also returns the button from
        // its loading state.
        if (getView() == null) {
            return;
        }

        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        mRegisterButton.restore();
    }

    @Override
    public void setPresenter(@NonNull NormalRegisterContract.Presenter presenter) {

        mNormalRegisterPresenter = presenter;
    }
}
