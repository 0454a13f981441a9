/*
 * Shows and edits the signed-in user's profile. Each onResume displays the avatar path stored
 * locally, then fetches user info from the server, stores it in MyApp.sUserBean and UserSetting,
 * and fills the account, nickname and sex views. Rows open the nickname screen, an image picker
 * for the avatar or a sex-choice dialog, or log out. A picked avatar is only written to
 * UserSetting and shown on the next onResume, while a sex choice goes to the server first and is
 * stored locally only on success.
 */
package com.talvebex.yyb.app.my.personinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talvebex.yyb.MyApp;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.app.user.changenickname.ChangeNicknameActivity;
import com.talvebex.yyb.base.BaseActivity;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.config.UserSetting;
import com.talvebex.yyb.entity.response.UserInfoResponseData;
import com.talvebex.yyb.utils.ImageUtils;
import com.talvebex.yyb.widget.GlideImageLoader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.util.ArrayList;

public class PersonInfoFragment extends BaseFragment{
    /**
     * These server sex codes equal the item indexes in sexs, so a dialog position becomes a code
     * through String.valueOf.
     */
    private final String SEX_MAN = "0";
    private final String SEX_WOMAN = "1";
    /**
     * onActivityResult matches this request code to recognise the picker's result.
     */
    private final int IMAGE_PICKER = 1;

    private ImageView mPhotoImage;
    private TextView mTvAccount,mTvNickname,mTvSex;
    private ImagePicker imagePicker;
    private String[] sexs = { "男", "女"};

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The shared picker instance is configured before any row can open ImageGridActivity,
        // which reads these settings.
        initImagePicker();

        mPhotoImage = findViewById(R.id.image_avatar);
        mTvAccount = findViewById(R.id.tv_account);
        mTvNickname = findViewById(R.id.tv_nickname);
        mTvSex = findViewById(R.id.tv_sex);

        findViewById(R.id.ll_nickname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangeNicknameActivity.start(getActivity());
            }
        });
        findViewById(R.id.ll_image_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ImageGridActivity.class);
                startActivityForResult(intent, IMAGE_PICKER);
            }
        });
        findViewById(R.id.ll_sex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseSex();
            }
        });
        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity)getActivity()).logout();
                getActivity().finish();
            }
        });
    }

    /**
     * Sets up the picker for single selection with the camera option and a rectangular 800 by 800
     * pixel crop.
     */
    private void initImagePicker() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素
        imagePicker.setMultiMode(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker item results are handled, so a pick that returns any other result code is
        // ignored without a toast.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // The else branch also runs for a picker result carrying another request code, which
            // shows the load-failure toast as well.
            if (data != null && requestCode == IMAGE_PICKER) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Multi mode is off, so only the first item is used. Its path is saved as the
                // avatar and drawn by getUserInfo on the next resume.
                if(images.get(0) != null){
                    UserSetting.getInstance(getContext()).putPhoto(images.get(0).path);
                }
            } else {
                showToast("加载失败");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up a nickname changed in ChangeNicknameActivity and a
        // newly saved avatar path when the user returns here.
        getUserInfo();
    }

    private void chooseSex(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("性别").
                setItems(sexs, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped index in sexs. For example, tapping the second item
                        // gives 1, which becomes "1", the same as SEX_WOMAN.
                        final String sex = String.valueOf(which);
                        String userID = UserSetting.getInstance(getContext()).getUserID();
                        // The stored nickname is sent again unchanged because changeUserInfo takes
                        // nickname and sex together.
                        String nickname = UserSetting.getInstance(getContext()).getNickname();
                        ApiService.getInstance().changeUserInfo(userID,nickname,sex, new ResponseCallback() {
                            @Override
                            public void onSuccess(String data) {
                                // Local storage and the label change only after the server
                                // accepts, so a failed request leaves both as they were.
                                UserSetting.getInstance(getContext()).putSex(sex);
                                setSex(sex);
                            }
                        });
                    }
                });
        builder.show();
    }

    private void getUserInfo(){
        String userID = UserSetting.getInstance(getContext()).getUserID();
        final String photo = UserSetting.getInstance(getContext()).getPhoto();
        // The avatar comes from local storage, not from the server response, so it appears before
        // the request completes.
        ImageUtils.bindCircle(getContext(),mPhotoImage,photo);
        ApiService.getInstance().getUserInfo(userID, new ResponseCallback() {
            @Override
            public void onSuccess(String data) {
                // The parsed response is shared through the static MyApp.sUserBean, then persisted
                // and displayed.
                UserInfoResponseData userInfoResponseData = JSON.parseObject(data,UserInfoResponseData.class);
                MyApp.sUserBean = userInfoResponseData;
                saveUserInfo(userInfoResponseData);
                dispUserInfo(userInfoResponseData);
            }
        });
    }

    private void saveUserInfo(UserInfoResponseData data){
        UserSetting.getInstance(getContext()).putNickname(data.getNickname());
        UserSetting.getInstance(getContext()).putSex(data.getSex());
    }

    private void dispUserInfo(UserInfoResponseData data){
        mTvAccount.setText(data.getAccount());
        mTvNickname.setText(data.getNickname());
        setSex(data.getSex());
    }

    /**
     * sex must be non-null. Codes other than "0" and "1" leave the label as it was.
     */
    private void setSex(String sex){
        if(sex.equals(SEX_MAN)){
            mTvSex.setText("男");
        }else if (sex.equals(SEX_WOMAN)) {
            mTvSex.setText("女");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person_info;
    }
}
