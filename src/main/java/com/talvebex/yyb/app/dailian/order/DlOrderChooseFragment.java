/*
 * Lets the user pick a type from one radio group and a title from seven buttons split across two
 * radio groups, then hands the choice back as the activity result. Listeners installed in initData
 * write the choice into type, title and titleIndex. updateTitle keeps only one of the seven title
 * buttons checked across both groups. Confirm returns type and title under "type" and "title",
 * reset returns empty strings under the same keys, and both finish the activity with RESULT_OK.
 */
package com.talvebex.yyb.app.dailian.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.LogUtils;
import com.talvebex.yyb.R;
import com.talvebex.yyb.base.BaseFragment;

public class DlOrderChooseFragment extends BaseFragment {

    @BindView(R.id.type1)
    RadioButton mType1;
    @BindView(R.id.type2)
    RadioButton mType2;
    @BindView(R.id.type3)
    RadioButton mType3;
    @BindView(R.id.title1)
    RadioButton mTitle1;
    @BindView(R.id.title2)
    RadioButton mTitle2;
    @BindView(R.id.title3)
    RadioButton mTitle3;
    @BindView(R.id.title4)
    RadioButton mTitle4;
    @BindView(R.id.rg_title)
    RadioGroup mRgTitle;
    @BindView(R.id.rg_type)
    RadioGroup mRgType;
    @BindView(R.id.title5)
    RadioButton mTitle5;
    @BindView(R.id.title6)
    RadioButton mTitle6;
    @BindView(R.id.title7)
    RadioButton mTitle7;
    @BindView(R.id.rg_titleb)
    RadioGroup mRgTitleb;
    @BindView(R.id.tv_reset)
    TextView mTvReset;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;
    /**
     * Handle returned by ButterKnife.bind in onCreateView; onDestroyView releases the bindings
     * through it.
     */
    Unbinder unbinder;

    /**
     * 0 until a type button is checked, then 1, 2 or 3 for type1 to type3; confirm sends 0 if
     * nothing was picked.
     */
    private int type = 0;
    /**
     * Empty until a title button is checked; this text is what confirm returns under "title".
     */
    private String title = "";
    private boolean titleSelected = false;
    /**
     * 1 to 7 for title1 to title7, and 0 before any pick; updateTitle uses it to choose which
     * button to recheck.
     */
    private int titleIndex = 0;

    /**
     * The arguments bundle is empty, so the fragment takes no input.
     */
    public static DlOrderChooseFragment newInstance() {
        Bundle args = new Bundle();
        DlOrderChooseFragment fragment = new DlOrderChooseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    /**
     * The listeners use the bound radio groups and buttons, so this must run after onCreateView
     * has bound the fields.
     */
    @Override
    protected void initData() {
        super.initData();
        // Only the three listed ids change type; any other id leaves the last value in place.
        mRgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.type1:
                        type = 1;
                        break;
                    case R.id.type2:
                        type = 2;
                        break;
                    case R.id.type3:
                        type = 3;
                        break;
                }
            }
        });

        // rg_title holds title1 to title4 and rg_titleb holds title5 to title7. A RadioGroup keeps
        // only its own children exclusive, so each handler calls updateTitle to clear the other
        // group as well. For example, with title2 checked, checking title6 sets titleIndex to 6
        // and updateTitle unchecks title2.
        mRgTitle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.title1:
                        if (mTitle1.isChecked()) {
                            title = "青铜";
                            titleIndex = 1;
                            updateTitle();
                        }
                        break;
                    case R.id.title2:
                        if (mTitle2.isChecked()) {
                            title = "白银";
                            titleIndex = 2;
                            updateTitle();
                        }
                        break;
                    case R.id.title3:
                        if (mTitle3.isChecked()) {
                            title = "黄金";
                            titleIndex = 3;
                            updateTitle();
                        }
                        break;
                    case R.id.title4:
                        if (mTitle4.isChecked()) {
                            title = "铂金";
                            titleIndex = 4;
                            updateTitle();
                        }
                        break;
                }
            }
        });

        mRgTitleb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.title5:
                        if (mTitle5.isChecked()) {
                            title = "钻石";
                            titleIndex = 5;
                            updateTitle();
                        }
                        break;
                    case R.id.title6:
                        if (mTitle6.isChecked()) {
                            title = "星耀";
                            titleIndex = 6;
                            updateTitle();
                        }
                        break;
                    case R.id.title7:
                        if (mTitle7.isChecked()) {
                            title = "王者";
                            titleIndex = 7;
                            updateTitle();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Clears all seven buttons and then rechecks the one at titleIndex. Unchecking fires the
     * listeners again, but the isChecked guards stop them from changing title or titleIndex. Setting
     * the same button checked again does not fire a change.
     */
    private void updateTitle() {
        LogUtils.d("titleIndex:" +titleIndex + title);
        mTitle1.setChecked(false);
        mTitle2.setChecked(false);
        mTitle3.setChecked(false);
        mTitle4.setChecked(false);
        mTitle5.setChecked(false);
        mTitle6.setChecked(false);
        mTitle7.setChecked(false);
            // An index outside 1 to 7, such as the initial 0, leaves all seven buttons unchecked.
            switch (titleIndex) {
                case 1:
                    mTitle1.setChecked(true);
                    break;
                case 2:
                    mTitle2.setChecked(true);
                    break;
                case 3:
                    mTitle3.setChecked(true);
                    break;
                case 4:
                    mTitle4.setChecked(true);
                    break;
                case 5:
                    mTitle5.setChecked(true);
                    break;
                case 6:
                    mTitle6.setChecked(true);
                    break;
                case 7:
                    mTitle7.setChecked(true);
                    break;
            }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dl_order_choose;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife binds the annotated fields to the view that BaseFragment returns, so those
        // fields stay null until this call completes.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound field and removes both click listeners; a second call throws
        // IllegalStateException.
        unbinder.unbind();
    }

    /**
     * The "type" extra is an int here, and it is 0 when no type was picked.
     */
    @OnClick(R.id.tv_confirm)
    public void onViewClicked() {
        Intent i = new Intent();
        i.putExtra("type", type);
        i.putExtra("title", title);
        getActivity().setResult(Activity.RESULT_OK, i);
        getActivity().finish();
    }

    /**
     * Sends "" under both keys, so in this result the "type" extra is a String, while confirm
     * sends an int under the same key.
     */
    @OnClick(R.id.tv_reset)
    public void onViewClicked1() {
        Intent i = new Intent();
        i.putExtra("type", "");
        i.putExtra("title", "");
        getActivity().setResult(Activity.RESULT_OK, i);
        getActivity().finish();
    }
}
