/*
 * Builds the first step of a publishing form: a game header, start and end times, price, brief,
 * description and up to six images. On the next button it checks the inputs, copies them into the
 * static sDlAccount and opens PublishAccountActivity with the id argument. When that id is not
 * "0", initData fetches the stored record, fills the fields and downloads each of its pictures
 * into uploadImages. uploadImages is the one list behind the six image slots; updateImage redraws
 * all the slots from it and keeps the picker's selection limit at six minus its size. sPrice and
 * sBrief copy their fields on each keystroke and are written back in onResume.
 */
package com.talvebex.yyb.app.dailian.publish;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.app.dailian.myabout.ImageZoomActivity;
import com.talvebex.yyb.app.main.MainActivity;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.entity.response.DlAccountBean;
import com.talvebex.yyb.entity.response.DlDetailBean;
import com.talvebex.yyb.entity.response.DlGameSearchResponseData;
import com.talvebex.yyb.utils.ImageUtils;
import com.talvebex.yyb.widget.GlideImageLoader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class PublishDlFragment extends BaseFragment {
    /**
     * Shared static holder. btn_next fills it from the form just before starting
     * PublishAccountActivity, and a loaded detail replaces it with a fresh bean built by
     * transDetailBean.
     */
    public static DlAccountBean sDlAccount = new DlAccountBean();
    /**
     * sPrice and sBrief track their fields on every keystroke. onResume writes both values back
     * into their fields.
     */
    public static String sPrice, sBrief;
    /**
     * Images in display order, at most six. Index i is shown in slot i+1 (mFl, mIvUpload and
     * mIvClear with that number). initData replaces it with an empty list.
     */
    public static ArrayList<ImageItem> uploadImages;
    Unbinder unbinder;
    ImagePicker imagePicker;
    @BindView(R.id.tv_dl_title)
    TextView mTvDlTitle;
    @BindView(R.id.tv_dl_subtitle)
    TextView mTvDlSubtitle;
    @BindView(R.id.tv_change_game)
    LinearLayout mTvChangeGame;
    @BindView(R.id.iv_dl_icon)
    ImageView mIvDlIcon;
    @BindView(R.id.ll_dl_publish_head)
    LinearLayout mLlDlPublishHead;
    @BindView(R.id.tv_dl_starttime)
    TextView mTvDlStarttime;
    @BindView(R.id.tv_dl_endtime)
    TextView mTvDlEndtime;
    @BindView(R.id.et_dl_price)
    EditText mEtDlPrice;
    @BindView(R.id.et_dl_brief)
    EditText mEtDlBrief;
    @BindView(R.id.et_dl_description)
    EditText mEtDlDescription;
    @BindView(R.id.iv_price_ca)
    ImageView mIvPriceCa;
    @BindView(R.id.iv_upload_image)
    ImageView mIvUploadImage;
    @BindView(R.id.tv_upload_image)
    TextView mTvUploadImage;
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
    @BindView(R.id.iv_clear1)
    ImageView mIvClear1;
    @BindView(R.id.iv_clear2)
    ImageView mIvClear2;
    @BindView(R.id.iv_clear3)
    ImageView mIvClear3;
    @BindView(R.id.iv_clear4)
    ImageView mIvClear4;
    @BindView(R.id.iv_clear5)
    ImageView mIvClear5;
    @BindView(R.id.iv_clear6)
    ImageView mIvClear6;
    @BindView(R.id.fl1)
    FrameLayout mFl1;
    @BindView(R.id.fl2)
    FrameLayout mFl2;
    @BindView(R.id.fl3)
    FrameLayout mFl3;
    @BindView(R.id.fl4)
    FrameLayout mFl4;
    @BindView(R.id.fl5)
    FrameLayout mFl5;
    @BindView(R.id.fl6)
    FrameLayout mFl6;
    @BindView(R.id.btn_next)
    Button mBtnNext;

    private boolean isStartEndSameDay;
    /**
     * Set by the last start pick in showDialogPick. The month is zero-based, as DatePickerDialog
     * delivers it.
     */
    private int yearStart, monthStart, dayStart, hourStart, minuteStart;
    /**
     * No end minute is kept, because the end minute is written straight from the time picker.
     */
    private int yearEnd, monthEnd, dayEnd, hourEnd;
    /**
     * Request code for the ImagePicker grid, matched in onActivityResult.
     */
    private final int IMAGE_PICKER = 101;
    /**
     * Read from the arguments in initData. "0" means a blank form; any other value is the record
     * to load, and it is passed on to PublishAccountActivity.
     */
    private String id;

    /**
     * Request code for SearchGameDlActivity, matched in onActivityResult.
     */
    private final int CHANGE_GAME = 102;

    /**
     * Removing an entry shifts the later images down one index, so they move up one slot. For
     * example, with three images, clearing slot 2 moves the third into slot 2; updateImage then
     * hides slot 3 and raises the picker limit from 3 to 4.
     */
    @OnClick({R.id.iv_clear1, R.id.iv_clear2, R.id.iv_clear3, R.id.iv_clear4, R.id.iv_clear5, R.id.iv_clear6})
    public void onClearClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clear1:
                uploadImages.remove(0);
                updateImage();
                break;
            case R.id.iv_clear2:
                uploadImages.remove(1);
                updateImage();
                break;
            case R.id.iv_clear3:
                uploadImages.remove(2);
                updateImage();
                break;
            case R.id.iv_clear4:
                uploadImages.remove(3);
                updateImage();
                break;
            case R.id.iv_clear5:
                uploadImages.remove(4);
                updateImage();
                break;
            case R.id.iv_clear6:
                uploadImages.remove(5);
                updateImage();
                break;
        }
    }


    /**
     * A slot is only visible when uploadImages has that index (see updateImage), so the tapped
     * slot always has an image whose path can be zoomed.
     */
    @OnClick({R.id.iv_upload1, R.id.iv_upload2, R.id.iv_upload3, R.id.iv_upload4, R.id.iv_upload5, R.id.iv_upload6})
    public void onUploadClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_upload1:
                ImageZoomActivity.start(getActivity(),uploadImages.get(0).path);
                break;
            case R.id.iv_upload2:
                ImageZoomActivity.start(getActivity(),uploadImages.get(1).path);
                break;
            case R.id.iv_upload3:
                ImageZoomActivity.start(getActivity(),uploadImages.get(2).path);
                break;
            case R.id.iv_upload4:
                ImageZoomActivity.start(getActivity(),uploadImages.get(3).path);
                break;
            case R.id.iv_upload5:
                ImageZoomActivity.start(getActivity(),uploadImages.get(4).path);
                break;
            case R.id.iv_upload6:
                ImageZoomActivity.start(getActivity(),uploadImages.get(5).path);

                break;
        }
    }

    /**
     * Defaults shown until the user picks another game or an edited order's detail arrives. Either
     * overwrites all four together.
     */
    String gameId = "208", osTypeName = "安卓-QQ",
            icon = "http://app.publisher.example/Uploads/Picture/2017-07-23/59743dce7b287.jpg",
            gameName = "王者荣耀";

    /**
     * Pass "0" for a blank form; any other string makes initData load that record. The value must
     * not be null, because initData calls equals on it.
     */
    public static PublishDlFragment newInstance(String id) {

        Bundle args = new Bundle();
        args.putString("id",id);
        PublishDlFragment fragment = new PublishDlFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only checks login: a logged-out user is sent to MainActivity with the argument 3.
     */
    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        if (!isLogin()) {
            MainActivity.start(getActivity(),3);
        }

    }

    @Override
    protected void initData() {
        super.initData();
        // Reset on every initData, so images, price and brief from a previous form do not carry over.
        uploadImages=new ArrayList<>();
        sPrice = null;
        sBrief = null;
        id=getArguments().getString("id");
        // The detail request is asynchronous, so the rest of initData runs first with the default
        // game. The callback later overwrites the header, the text fields and sDlAccount.
        if (!id.equals("0")) {
            ApiService.getInstance().dlDetail(id, new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    DlDetailBean bean = JSON.parseObject(response, DlDetailBean.class);
                    sDlAccount = transDetailBean(bean);
                    // These four fields are kept apart from sDlAccount so that btn_next copies the
                    // loaded game back unless the user picks another.
                    gameId = bean.game_id;
                    osTypeName = bean.os_type_name;
                    gameName = bean.game_name;
                    icon = bean.icon;
                    mTvDlTitle.setText(gameName);
                    ImageUtils.bind(getContext(), mIvDlIcon, icon);
                    mTvDlSubtitle.setText(sDlAccount.os_type_name);
                    mTvDlStarttime.setText(sDlAccount.start_time);
                    mTvDlEndtime.setText(sDlAccount.end_time);
                    mEtDlPrice.setText(sDlAccount.price);
                    mEtDlBrief.setText(sDlAccount.title);
                    mEtDlDescription.setText(sDlAccount.description);
                    sBrief = sDlAccount.title;
                    // A record without pictures leaves all six image slots hidden.
                    if (bean.pic_url==null||bean.pic_url.isEmpty())return;
                    try {
                        for (String url : bean.pic_url) {

                            // Each URL is loaded as a bitmap at full size. Loads finish
                            // independently, so uploadImages follows the order of completion, not
                            // the order of pic_url.
                            Glide.with(getActivity()).load(url)
                                    .asBitmap().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    String fileName = System.currentTimeMillis() + ".jpg";
                                    ImageUtils.saveImageToGallery(getContext(), resource, fileName);
                                    // The item's path joins the external storage root, this folder
                                    // name and the same timestamped file name that was handed to
                                    // saveImageToGallery.
                                    String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "亿游宝";
                                    ImageItem item = new ImageItem();
                                    item.path = storePath + File.separator + fileName;
                                    uploadImages.add(item);
                                    updateImage();
                                }
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
        // ImagePicker is a shared singleton, configured here for camera, rectangle crop and
        // multi-select. uploadImages was just emptied, so the limit starts at 6.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setMultiMode(true);
        imagePicker.setSelectLimit(6 - uploadImages.size());
        // Shows the defaults, or values an earlier result left in these fields; a pending detail
        // callback overwrites them when it arrives.
        mTvDlTitle.setText(gameName);
        mTvDlSubtitle.setText(osTypeName);
        ImageUtils.bind(getContext(),mIvDlIcon,icon);
        // Keeps sPrice equal to the price field, so onResume can restore it.
        mEtDlPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                sPrice = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEtDlBrief.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Keeps sBrief equal to the field, so onResume restores what was typed.
                sBrief = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Each resume writes the saved price and brief back into their fields. While a value is still
     * null, TextView shows an empty field. The description is not restored here.
     */
    @Override
    public void onResume() {
        super.onResume();

        mEtDlPrice.setText(sPrice);
        mEtDlBrief.setText(sBrief);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_publish_dl;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set in onCreateView; this releases the views bound there.
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data Intent, as when the picker or search is left without a result, falls through
        // both branches and changes nothing.
        if (data != null && requestCode == IMAGE_PICKER) {
            // Only the picker's items result code counts as a selection; any other code that comes
            // with data shows the retry toast.
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // New picks are appended after the images already held. The picker limit set by
                // updateImage kept the total within six.
                for (ImageItem item : images) {
                    uploadImages.add(item);
                    LogUtils.d(item.name);
                    LogUtils.d(item.path);
                    LogUtils.d(item.mimeType);
                }
                updateImage();
            } else {
                showToast("加载失败，请重试");
            }
        } else if (data != null && requestCode == CHANGE_GAME) {
            // The chosen game arrives serialized under "_seri". It replaces the header views and
            // all four game fields together, so btn_next sends the new game_id.
            if (resultCode == Activity.RESULT_OK) {
                DlGameSearchResponseData game = (DlGameSearchResponseData) data.getSerializableExtra("_seri");
                LogUtils.d(game.getIcon());
                ImageUtils.bind(getContext(),mIvDlIcon,game.getIcon());
                mTvDlTitle.setText(game.getGame_name());
                mTvDlSubtitle.setText(game.getOs_type_name());
                osTypeName=game.getOs_type_name();
                gameId=game.getGame_id();
                gameName=game.getGame_name();
                icon=game.getIcon();
            }
        }
    }

    /**
     * Starts from every slot hidden and the add controls shown, then reveals one slot per image
     * held. For example, with four images, slots 1 to 4 are visible, the picker limit is 2, and
     * the add button stays visible.
     */
    private void updateImage() {
        mFl1.setVisibility(View.GONE);
        mFl2.setVisibility(View.GONE);
        mFl3.setVisibility(View.GONE);
        mFl4.setVisibility(View.GONE);
        mFl5.setVisibility(View.GONE);
        mFl6.setVisibility(View.GONE);
        mIvUploadImage.setVisibility(View.VISIBLE);
        mTvUploadImage.setVisibility(View.VISIBLE);
        // With no images the picker may select all six again.
        if (uploadImages == null || uploadImages.isEmpty()) {
            imagePicker.setSelectLimit(6);
            return;
        }
        imagePicker.setSelectLimit(6 - uploadImages.size());
        if (uploadImages.get(0) != null) {
            mFl1.setVisibility(View.VISIBLE);
            ImageUtils.bind(getContext(),mIvUpload1,uploadImages.get(0).path);
        }
        if (uploadImages.size() > 1 && uploadImages.get(1) != null) {
            mFl2.setVisibility(View.VISIBLE);
            ImageUtils.bind(getContext(),mIvUpload2,uploadImages.get(1).path);
        }
        if (uploadImages.size() > 2 && uploadImages.get(2) != null) {
            mFl3.setVisibility(View.VISIBLE);
            ImageUtils.bind(getContext(),mIvUpload3,uploadImages.get(2).path);
        }
        if (uploadImages.size() > 3 && uploadImages.get(3) != null) {
            mFl4.setVisibility(View.VISIBLE);
            ImageUtils.bind(getContext(),mIvUpload4,uploadImages.get(3).path);
        }
        if (uploadImages.size() > 4 && uploadImages.get(4) != null) {
            mFl5.setVisibility(View.VISIBLE);
            ImageUtils.bind(getContext(),mIvUpload5,uploadImages.get(4).path);

        }

        // Only a full set of six hides the add button and its label, so no more can be picked.
        if (uploadImages.size() > 5 && uploadImages.get(5) != null) {
            mFl6.setVisibility(View.VISIBLE);
            ImageUtils.bind(getContext(),mIvUpload6,uploadImages.get(5).path);
            mIvUploadImage.setVisibility(View.GONE);
            mTvUploadImage.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.iv_upload_image, R.id.ll_dl_publish_head, R.id.tv_dl_starttime, R.id.tv_dl_endtime, R.id.iv_price_ca, R.id.btn_next, R.id.tv_change_game})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Starts the picker grid. The result returns through onActivityResult under
            // IMAGE_PICKER.
            case R.id.iv_upload_image:
                Intent intent = new Intent(getContext(), ImageGridActivity.class);
                startActivityForResult(intent, IMAGE_PICKER);
                break;
            case R.id.ll_dl_publish_head:
                Intent intentGame = new Intent(getContext(), SearchGameDlActivity.class);
                startActivityForResult(intentGame,CHANGE_GAME);
                break;
            case R.id.tv_dl_starttime:
                showDialogPick(mTvDlStarttime, true);
                break;
            case R.id.tv_dl_endtime:
                // An end time needs a start, so the start label is compared against the
                // placeholder text it shows before any pick.
                if ((mTvDlStarttime.getText().toString()).equals("选择代练开始时间段")) {
                    showToast("请先选择代练开始时间段");
                } else {
                    showDialogPick(mTvDlEndtime, false);
                }
                break;
            case R.id.iv_price_ca:
                // The price field is not touched here; onResume restores it from sPrice when this
                // screen returns.
                PriceDlActivity.start(getActivity());
                break;
            case R.id.btn_next:
                // Checks run in this order: start, end, price, brief. The first failure shows its
                // toast and stops. The description may be empty.
                if (mTvDlStarttime.getText().toString().equals("选择代练开始时间段")) {
                    showToast("请选择代练开始时间段");
                    return;
                }
                if (mTvDlEndtime.getText().toString().equals("选择代练完成时间段")) {
                    showToast("请选择代练完成时间段");
                    return;
                }

                if (TextUtils.isEmpty(mEtDlPrice.getText().toString().trim())) {
                    showToast("请输入代练金额");
                    return;
                }

                if (TextUtils.isEmpty(mEtDlBrief.getText().toString().trim())) {
                    showToast("请输入代练简介");
                    return;
                }

                // Fields not set here, such as type and deposit, keep whatever sDlAccount already
                // holds, for example values from a loaded detail.
                sDlAccount.game_id = gameId;
                sDlAccount.os_type_name = osTypeName;
                sDlAccount.start_time = mTvDlStarttime.getText().toString().trim();
                sDlAccount.end_time = mTvDlEndtime.getText().toString().trim();
                sDlAccount.price = mEtDlPrice.getText().toString().trim();
                sDlAccount.title = mEtDlBrief.getText().toString().trim();
                sDlAccount.description = mEtDlDescription.getText().toString().trim();
                PublishAccountActivity.start(getActivity(),id);
                break;
        }
    }

    /**
     * The date dialog opens first, and its listener appends "yyyy-MM-dd" to the buffer and opens
     * the time dialog. The time listener then appends " HH:mm" and writes the result into
     * timeText. Both dialogs open on the current date and time. Because the buffer is new on each
     * call, every pick starts from an empty string.
     */
    private void showDialogPick(final TextView timeText, final boolean isStart) {
        final StringBuffer time = new StringBuffer();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        final TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (isStart) {
                    hourStart = hourOfDay;
                    minuteStart = minute;
                    time.append(" " + date2String(hourOfDay) + ":" + date2String(minute));
                    timeText.setText(time);
                    // An end no later than this start's hour is picked again against it.
                    if (mTvDlEndtime.getText().toString().compareTo(time.substring(0, 13) + ":59") <= 0) {
                        mTvDlEndtime.setText("选择代练完成时间段");
                    }
                } else {
                    hourEnd = hourOfDay;
                    // When the end falls on the start's day at or before its hour, the end hour
                    // becomes the start hour plus one. For example, a start at 14:xx with 13
                    // picked gives 15, and a toast explains the change. The picked minute is kept.
                    if (yearEnd == yearStart && monthEnd == monthStart && dayEnd == dayStart && (hourEnd<=hourStart)) {
                        hourEnd=hourStart+1;
                        showToast("结束时间必须至少大于开始时间一个小时！");
                    }
                    time.append(" " + date2String(hourEnd) + ":" + date2String(minute));
                    timeText.setText(time);
                }
            }
        }, hour, minute, true);
        final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                if (isStart) {
                    yearStart = year;
                    monthStart = month;
                    dayStart = day;
                    time.append(year + "-" + date2String((month + 1)) + "-" + date2String(day));
                    timePickerDialog.show();
                } else {
                    // The end date is moved up to the start date if it was picked earlier
                    yearEnd = year < yearStart ? yearStart : year;
                    // Each part is raised only while the larger parts equal the start. For
                    // example, with the same year and month as a start on day 20, picking day 10
                    // gives day 20; picking a later month leaves the day as picked.
                    if (yearEnd == yearStart) {
                        monthEnd = month < monthStart ? monthStart : month;
                    } else {
                        monthEnd = month;
                    }
                    if (yearEnd == yearStart && monthEnd == monthStart) {
                        dayEnd = day < dayStart ? dayStart : day;
                    } else {
                        dayEnd = day;
                    }

                    time.append(yearEnd + "-" + date2String((monthEnd + 1)) + "-" + date2String((dayEnd)));
                    timePickerDialog.show();
                }
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields and @OnClick handlers to the view the base class inflated.
        // unbinder must be set here for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Pads to two digits, so 7 gives "07" and 12 stays "12". This keeps the fixed width that the
     * string comparison in showDialogPick needs.
     */
    private String date2String(int n) {
        return n < 10 ? "0" + n : "" + n;
    }

    /**
     * Copies nine fields into a new bean. pic_url, game_name and icon are not copied; the detail
     * callback handles them itself.
     */
    private DlAccountBean transDetailBean(DlDetailBean detailBean) {
        DlAccountBean accountBean = new DlAccountBean();
        accountBean.game_id = detailBean.game_id;
        accountBean.os_type_name = detailBean.os_type_name;
        accountBean.title = detailBean.title;
        accountBean.description = detailBean.description;
        accountBean.price = detailBean.price;
        accountBean.start_time = detailBean.start_time;
        accountBean.end_time = detailBean.end_time;
        accountBean.type = detailBean.type;
        accountBean.deposit = detailBean.deposit;

        return accountBean;
    }
}
