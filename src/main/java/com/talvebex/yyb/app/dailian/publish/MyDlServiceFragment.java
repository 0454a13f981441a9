/*
 * Builds a customer-service request for one levelingId: two checkboxes choose the type, the user
 * types content, and up to six images can be picked. Each picked image is read, Base64-encoded and
 * uploaded at once, and the ids returned by the server collect in picIds. uploadImages holds the
 * picked items and drives both the thumbnails and the picker's select limit. Submitting needs
 * non-empty content and no upload still pending; it then sends type, content and the comma-joined
 * ids and closes the screen on success.
 */
package com.talvebex.yyb.app.dailian.publish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.entity.response.UploadImageResponseData;
import com.talvebex.yyb.utils.Base64;
import com.talvebex.yyb.utils.ImageUtils;
import com.talvebex.yyb.widget.GlideImageLoader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * 我的代练 联系客服
 */

public class MyDlServiceFragment extends BaseFragment {
    @BindView(R.id.cb_zixun)
    CheckBox mCbZixun;
    @BindView(R.id.cb_shensu)
    CheckBox mCbShensu;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.iv_upload_image)
    ImageView mIvUploadImage;
    @BindView(R.id.tv_upload_image)
    TextView mTvUploadImage;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    Unbinder unbinder;
    @BindView(R.id.iv_upload1)
    ImageView mIvUpload1;
    @BindView(R.id.iv_upload2)
    ImageView mIvUpload2;
    @BindView(R.id.iv_upload3)
    ImageView mIvUpload3;
    @BindView(R.id.iv_upload4)
    ImageView mIvUpload4;
    @BindView(R.id.iv_upload5)
    ImageView mIvUpload5;
    @BindView(R.id.iv_upload6)
    ImageView mIvUpload6;
    /**
     * A shared singleton, configured in initData; its select limit is lowered after each pick.
     */
    ImagePicker imagePicker;
    /**
     * Either "1" or "2" and set only by updateCb; initData starts it at "1".
     */
    private String type;
    private String levelingId;
    /**
     * Request code that links the picker launch in onViewClicked to the result handled in
     * onActivityResult.
     */
    private final int IMAGE_PICKER = 101;
    /**
     * Picked items in pick order; its size sets the picker's remaining limit and decides which of
     * the six thumbnail slots are shown.
     */
    private ArrayList<ImageItem> uploadImages = new ArrayList<>();
    /**
     * Ids from successful uploads, in the order the responses arrive rather than the order the
     * images were picked.
     */
    private ArrayList<String> picIds = new ArrayList<>();
    /**
     * Uploads sent and not yet answered; submitting waits for them, so no picked image is left out.
     */
    private int uploading;

    public static MyDlServiceFragment newInstance(String levelingId) {
        Bundle args = new Bundle();
        args.putString("levelingId", levelingId);
        MyDlServiceFragment fragment = new MyDlServiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_dl_service;
    }

    @Override
    protected void initData() {
        super.initData();
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setMultiMode(true);
        // uploadImages is still empty at this point, so the first pick allows all six images.
        imagePicker.setSelectLimit(6 - uploadImages.size());
        levelingId = getArguments().getString("levelingId");
        // Runs before the listeners are attached, so it triggers neither of them; it only checks
        // zixun and sets type "1".
        updateCb(true);
        // Together the two listeners keep one box checked after each change: unchecking zixun
        // calls updateCb(false), which checks shensu instead.
        mCbZixun.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updateCb(b);
            }
        });
        mCbShensu.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Inverted so that checking shensu means isZixun is false, and unchecking shensu
                // switches back to zixun.
                updateCb(!b);
            }
        });
    }

    /**
     * isZixun true checks zixun and sets type "1"; false checks shensu and sets type "2".
     * setChecked fires the listeners again, but the repeated call sets the same states, so it
     * settles.
     */
    private void updateCb(boolean isZixun) {
        mCbZixun.setChecked(isZixun);
        mCbShensu.setChecked(!isZixun);
        if (isZixun) {
            type = "1";
        } else {
            type = "2";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With null data nothing happens; with data but any other result code, a failure toast is
        // shown.
        if (data != null && requestCode == IMAGE_PICKER) {
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                // The limit is computed before this batch is added to uploadImages: with 2 images
                // kept and 3 newly picked, the next pick allows 6 - 2 - 3 = 1.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // remaining slots after this selection is added
                imagePicker.setSelectLimit(6 - uploadImages.size() - images.size());
                for (ImageItem item : images) {
                    Bitmap bitmap;
                    // If reading or encoding the file throws, the stack trace is printed and the
                    // loop goes on to send this value and add the item.
                    String image64 = "";
                    try {
                        bitmap = ImageUtils.getBitmapFormUri(getActivity(), Uri.fromFile(new File(item.path)));
                        image64 = Base64.encode(ImageUtils.getBitmapByte(bitmap));
                        LogUtils.d("image64:" + image64);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Each image uploads asynchronously; its id reaches picIds only when the
                    // response returns, so submitting waits until every upload has answered.
                    uploading++;
                    ApiService.getInstance().uploadImage(image64, "jpg", new ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            UploadImageResponseData responseData = JSON.parseObject(response, UploadImageResponseData.class);
                            // Only the onSuccess path adds an id, parsed from
                            // UploadImageResponseData.
                            picIds.add(responseData.getId());
                            LogUtils.d("picId:" + responseData.getId());
                        }

                        @Override
                        protected void onFinish() {
                            uploading--;
                        }
                    });
                    // Added as soon as the request is sent rather than when it answers, so the
                    // thumbnail and the limit count the image right away.
                    uploadImages.add(item);
                    LogUtils.d(item.name);
                    LogUtils.d(item.path);
                    LogUtils.d(item.mimeType);
                }
                // Slot i is refreshed whenever uploadImages holds more than i items, so earlier
                // thumbnails are rebound on every pick; with 4 items, slots one to four show and
                // the add button stays.
                if (uploadImages.get(0) != null) {
                    mIvUpload1.setVisibility(View.VISIBLE);
                    ImageUtils.bind(getContext(), mIvUpload1, uploadImages.get(0).path);
                }
                if (uploadImages.size() > 1 && uploadImages.get(1) != null) {
                    mIvUpload2.setVisibility(View.VISIBLE);
                    ImageUtils.bind(getContext(), mIvUpload2, uploadImages.get(1).path);
                }
                if (uploadImages.size() > 2 && uploadImages.get(2) != null) {
                    mIvUpload3.setVisibility(View.VISIBLE);
                    ImageUtils.bind(getContext(), mIvUpload3, uploadImages.get(2).path);
                }
                if (uploadImages.size() > 3 && uploadImages.get(3) != null) {
                    mIvUpload4.setVisibility(View.VISIBLE);
                    ImageUtils.bind(getContext(), mIvUpload4, uploadImages.get(3).path);
                }
                if (uploadImages.size() > 4 && uploadImages.get(4) != null) {
                    mIvUpload5.setVisibility(View.VISIBLE);
                    ImageUtils.bind(getContext(), mIvUpload5, uploadImages.get(4).path);
                }
                if (uploadImages.size() > 5 && uploadImages.get(5) != null) {
                    mIvUpload6.setVisibility(View.VISIBLE);
                    ImageUtils.bind(getContext(), mIvUpload6, uploadImages.get(5).path);
                    // Once all six slots are filled, the add image and its label are hidden, so no
                    // further pick can be started.
                    mIvUploadImage.setVisibility(View.GONE);
                    mTvUploadImage.setVisibility(View.GONE);
                }
            } else {
                showToast("加载失败，请重试");
            }
        }
    }

    @OnClick({R.id.btn_confirm, R.id.iv_upload_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Trimmed first, so content made only of spaces counts as empty and is rejected.
                String content = mEtContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入内容");
                    return;
                }
                // Blocks submitting while the uploading counter shows a pending upload; the user
                // has to tap again later.
                if (uploading > 0) {
                    showToast("图片上传中，请稍候");
                    return;
                }
                // Joins the ids with commas: no ids gives "", one id gives that id alone, and ids
                // a, b and c give "a,b,c".
                String picIdString;
                if (picIds.size() == 0) {
                    picIdString = "";
                } else if (picIds.size() == 1) {
                    picIdString = picIds.get(0);
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(picIds.get(0));
                    for (int i = 1; i < picIds.size(); i++) {
                        sb.append(",").append(picIds.get(i));
                    }
                    picIdString = sb.toString();
                }
                // Sends the type chosen by the checkboxes; on success the screen closes.
                ApiService.getInstance().workService(getUserID(), type, levelingId, content, picIdString, new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        showToast("提交成功");
                        getActivity().finish();
                    }

                    @Override
                    protected void onFailure(String msg) {
                        super.onFailure(msg);
                        // On failure the message is shown and the screen stays open, so the user
                        // can submit again.
                        showToast(msg);
                    }
                });
                break;
            case R.id.iv_upload_image:
                // Opens the picker grid with the singleton's current settings; the chosen items
                // come back through onActivityResult under IMAGE_PICKER.
                Intent intent = new Intent(getContext(), ImageGridActivity.class);
                startActivityForResult(intent, IMAGE_PICKER);
                break;
        }
    }
}
