/*
 * Collects a name, an ID number and two photos and submits them through userAuth. Each image view
 * opens ImageGridActivity with its own request code. onActivityResult loads the chosen picture,
 * shows it, Base64-encodes the bitmap bytes and uploads them as jpg, then stores the returned id
 * in picId1 or picId2. The confirm button checks the name and number with MathUtils and requires
 * both ids. It then sends the ids as one comma-joined string and finishes the activity on success.
 * initData configures the shared ImagePicker before any pick.
 */
package com.talvebex.yyb.app.dailian.wallet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.entity.response.UploadImageResponseData;
import com.talvebex.yyb.utils.Base64;
import com.talvebex.yyb.utils.ImageUtils;
import com.talvebex.yyb.utils.MathUtils;
import com.talvebex.yyb.widget.GlideImageLoader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.util.ArrayList;

public class WalletCardFragment extends BaseFragment {

    @BindView(R.id.et_card_name)
    EditText mEtCardName;
    @BindView(R.id.et_card_num)
    EditText mEtCardNum;
    @BindView(R.id.iv_upload_card1)
    ImageView mIvUploadCard1;
    @BindView(R.id.iv_upload_card2)
    ImageView mIvUploadCard2;
    @BindView(R.id.btn_card_confirm)
    Button mBtnCardConfirm;
    Bitmap mBitmap;
    ImagePicker imagePicker;
    @BindView(R.id.textView)
    TextView mTextView;
    Unbinder unbinder;
    /**
     * Server ids of the uploaded photos. Each stays null until its own upload succeeds, and the
     * confirm check needs both.
     */
    private String picId1;
    private String picId2;


    public static WalletCardFragment newInstance() {
        Bundle args = new Bundle();
        WalletCardFragment fragment = new WalletCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {


    }

    @Override
    protected void initData() {
        super.initData();
        // ImagePicker is a shared instance, so these settings apply to the picker activity that
        // onViewClicked launches. Multi mode with a limit of 1 returns a list of at most one item,
        // which onActivityResult reads at index 0.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setMultiMode(true);
        imagePicker.setSelectLimit(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101: first ID card photo, 102: second ID card photo
        if (data != null && requestCode == 101 && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // Handled only when the picker returned items. A cancelled pick arrives with another
            // result code or null data and changes nothing.
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images.get(0) != null) {
                try {
                    // The picked file is read as a bitmap for the upload, while bind shows the
                    // same path in the first image view.
                    mBitmap = ImageUtils.getBitmapFormUri(getActivity(), Uri.fromFile(new File(images.get(0).path)));
                    ImageUtils.bind(getActivity(), mIvUploadCard1, images.get(0).path);

                    Bitmap bitmap = ImageUtils.getBitmapFormUri(getActivity(), Uri.fromFile(new File(images.get(0).path)));
                    ImageUtils.getBitmapByte(bitmap).toString();
                    // The bitmap's bytes are Base64-encoded and sent with the type "jpg".
                    String image64 = Base64.encode(ImageUtils.getBitmapByte(bitmap));
                    ApiService.getInstance().uploadImage(image64, "jpg", new ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            UploadImageResponseData responseData = JSON.parseObject(response, UploadImageResponseData.class);
                            // Picking again replaces the id, so the latest successful upload for
                            // this slot is the one submitted.
                            picId1 = responseData.getId();
                            showToast("图片上传成功");
                        }

                        @Override
                        protected void onFailure(String msg) {
                            super.onFailure(msg);
                            // On failure picId1 keeps any id from an earlier successful upload, so
                            // the earlier photo can still be submitted.
                            showToast("图片上传失败，请重新选择图片");
                        }
                    });
                } catch (Exception e) {
                    // A failure while reading or encoding the image is only logged. No upload is
                    // sent and picId1 is unchanged.
                    e.printStackTrace();
                }
            }
        }
        // Same steps as the 101 branch, for the second image view and picId2.
        if (data != null && requestCode == 102 && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images.get(0) != null) {
                try {
                    mBitmap = ImageUtils.getBitmapFormUri(getActivity(), Uri.fromFile(new File(images.get(0).path)));
                    ImageUtils.bind(getActivity(), mIvUploadCard2, images.get(0).path);
                    Bitmap bitmap = ImageUtils.getBitmapFormUri(getActivity(), Uri.fromFile(new File(images.get(0).path)));
                    ImageUtils.getBitmapByte(bitmap).toString();
                    String image64 = Base64.encode(ImageUtils.getBitmapByte(bitmap));
                    ApiService.getInstance().uploadImage(image64, "jpg", new ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            UploadImageResponseData responseData = JSON.parseObject(response, UploadImageResponseData.class);
                            picId2 = responseData.getId();
                            showToast("图片上传成功");
                        }

                        @Override
                        protected void onFailure(String msg) {
                            super.onFailure(msg);
                            showToast("图片上传失败，请重新选择图片");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wallet_card;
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

    /**
     * ButterKnife routes clicks on both image views and the confirm button here.
     */
    @OnClick({R.id.iv_upload_card1, R.id.iv_upload_card2, R.id.btn_card_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_upload_card1:
                Intent intent1 = new Intent(getContext(), ImageGridActivity.class);
                // Request code 101 sends the result to the first slot in onActivityResult, and 102
                // sends it to the second.
                startActivityForResult(intent1, 101);
                break;
            case R.id.iv_upload_card2:
                Intent intent2 = new Intent(getContext(), ImageGridActivity.class);
                startActivityForResult(intent2, 102);
                break;
            case R.id.btn_card_confirm:
                // Each failed check shows a toast and breaks out of the switch, so no request is
                // sent.
                if (TextUtils.isEmpty(mEtCardName.getText().toString()) || !MathUtils.isName(mEtCardName.getText().toString())) {
                    showToast("请输入您的真实姓名");
                    break;
                }
                if (TextUtils.isEmpty(mEtCardNum.getText().toString()) || !MathUtils.isIdNumber(mEtCardNum.getText().toString())) {
                    showToast("请输入您的真实身份证号");
                    break;
                }
                // Both ids are needed, and only successful uploads set them.
                if (TextUtils.isEmpty(picId1)|| TextUtils.isEmpty(picId2)) {
                    showToast("请上传您的身份证照片");
                    break;
                }
                // Blocks repeated submits while the request is pending. Only the failure path
                // makes the button clickable again.
                mBtnCardConfirm.setClickable(false);

                // The two ids travel as one string. For example, picId1 "12" and picId2 "34" are
                // sent as "12,34".
                ApiService.getInstance().userAuth(mEtCardName.getText().toString(),
                		mEtCardNum.getText().toString(),
                        picId1 + "," + picId2,
                        getUserID(), new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        showToast("提交成功");
                        getActivity().finish();

                    }

                    @Override
                    protected void onFailure(String msg) {
                        // Once the view is gone, ButterKnife has set the bound button to null, so
                        // the callback returns before touching it.
                        if (getView() == null) {
                            return;
                        }
                        super.onFailure(msg);
                        showToast(msg);
                        mBtnCardConfirm.setClickable(true);
                    }
                });
                break;
        }
    }
}
