/*
 * Lets the user pick a new start and end time for an existing entry and sends both to the server.
 * Tapping a time field opens a date picker set to the current moment, then a time picker; both
 * listeners fill one shared buffer, so the field ends up as a fixed-width "yyyy-MM-dd HH:mm" text.
 * The start's date and hour are kept in fields, and picking the end clamps its date and hour
 * against them. Confirm posts both texts through ApiService, then on success broadcasts an update
 * event on EventBus and closes the host activity.
 */
package com.talvebex.yyb.app.dailian.publish;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.config.MessageEvent;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class RePublishFragment extends BaseFragment {


    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    @BindView(R.id.tv_dl_starttime)
    TextView mTvDlStarttime;
    @BindView(R.id.tv_dl_endtime)
    TextView mTvDlEndtime;
    Unbinder unbinder;

    /**
     * Key from newInstance's arguments, sent as the second argument of setLevelingTime together
     * with the user id.
     */
    private String id;
    /**
     * Parts of the chosen start and end, written by the picker listeners; months are zero-based as
     * DatePicker reports them. Only the end path reads the start values, to clamp the end.
     */
    private int yearStart;
    private int monthStart;
    private int dayStart;
    private int hourStart;
    private int minuteStart;
    private int yearEnd;
    private int monthEnd;
    private int dayEnd;
    private int hourEnd;
    // 开始和结束时间是否同一天
    private boolean isStartEndSameDay;

    /**
     * Use this factory: initView reads the "id" argument, so a fragment built without it has no
     * arguments to read.
     */
    public static RePublishFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        RePublishFragment fragment = new RePublishFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        id = getArguments().getString("id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_re_publish;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Start opens the pickers directly. The end field stays locked until the start no longer shows
     * its prompt, because end clamping reads the start fields. Confirm checks both fields against
     * their prompts before sending.
     */
    @OnClick({R.id.tv_dl_endtime, R.id.tv_dl_starttime, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                if (mTvDlStarttime.getText().toString().equals("选择代练开始时间段")) {
                    showToast("请选择代练开始时间段");
                } else if (mTvDlEndtime.getText().toString().equals("选择代练完成时间段")) {
                    showToast("请选择代练完成时间段");
                } else {
                    ApiService.getInstance().setLevelingTime(getUserID(), id, mTvDlStarttime.getText().toString(), mTvDlEndtime.getText().toString(), new ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            showToast("更新时间成功");
                            // Broadcasts the action as an Intent on the default bus before closing
                            // the host activity.
                            EventBus.getDefault().post(new Intent(MessageEvent.ACTION_UPDATE_DLTIME_SUCCESS));
                            getActivity().finish();
                        }

                        @Override
                        protected void onFailure(String msg) {
                            super.onFailure(msg);
                            showToast(msg);
                        }
                    });
                }
                break;
            case R.id.tv_dl_starttime:
                showDialogPick(mTvDlStarttime, true);
                break;
            case R.id.tv_dl_endtime:
                if (mTvDlStarttime.getText().toString().equals("选择代练开始时间段")) {
                    showToast("请先选择代练开始时间段");
                } else {
                    showDialogPick(mTvDlEndtime, false);
                }
                break;
        }
    }

    private void showDialogPick(final TextView timeText, final boolean isStart) {
        // One buffer per opening: the date listener appends the date part and the time listener
        // appends " HH:mm", so the field is set only once both dialogs are answered.
        final StringBuffer time = new StringBuffer();
        // 时间Picker
        final Calendar calendar = Calendar.getInstance();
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
                    // For hour 9 and minute 5 this appends " 09:05", giving 16 characters in all.
                    time.append(" " + date2String(hourOfDay) + ":" + date2String(minute));
                    timeText.setText(time);
                    // An end no later than this start's hour is picked again against it.
                    if (mTvDlEndtime.getText().toString().compareTo(time.substring(0, 13) + ":59") <= 0) {
                        // The first 13 characters are "yyyy-MM-dd HH". Every part is zero-padded,
                        // so string order matches time order, and any end up to the start hour's
                        // last minute compares lower or equal.
                        mTvDlEndtime.setText("选择代练完成时间段");
                    }
                } else {
                    hourEnd = hourOfDay;
                    // A same-day end must fall in a later hour. A start of 14:30 with a picked
                    // 13:00 becomes 15:00 and shows a toast; the minutes stay as picked.
                    if (yearEnd == yearStart && monthEnd == monthStart
                            && dayEnd == dayStart && hourEnd <= hourStart) {
                        hourEnd = hourStart + 1;
                        showToast("结束时间必须至少大于开始时间一个小时！");
                    }
                    time.append(" " + date2String(hourEnd) + ":" + date2String(minute));
                    timeText.setText(time);
                }
            }
        }, hour, minute, true);

        // The date dialog opens first, at today's date, and each branch chains into the time
        // dialog after writing its date part.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (isStart) {
                    yearStart = year;
                    monthStart = monthOfYear;
                    dayStart = dayOfMonth;
                    time.append(year + "-" + date2String(monthOfYear + 1) + "-" + date2String(dayOfMonth));
                    timePickerDialog.show();
                } else {
                    // The end date is clamped field by field so it is never before the start date.
                    // With a start of month index 5, day 10 in the same year, a picked month index
                    // 3, day 2 becomes month index 5 and, now in the same month, day 10. A later
                    // year keeps the picked month and day.
                    yearEnd = year < yearStart ? yearStart : year;
                    if (yearEnd == yearStart) {
                        monthEnd = monthOfYear < monthStart ? monthStart : monthOfYear;
                    } else {
                        monthEnd = monthOfYear;
                    }

                    if (yearEnd == yearStart && monthEnd == monthStart) {
                        dayEnd = dayOfMonth < dayStart ? dayStart : dayOfMonth;
                    } else {
                        dayEnd = dayOfMonth;
                    }
                    time.append(yearEnd + "-" + date2String(monthEnd + 1) + "-" + date2String(dayEnd));
                    timePickerDialog.show();
                }
            }
        }, year, month, day);

        datePickerDialog.show();
    }

    /**
     * Zero-pads to two digits: 7 gives "07", 12 gives "12".
     */
    private String date2String(int n) {
        return n < 10 ? "0" + n : n + "";
    }
}
