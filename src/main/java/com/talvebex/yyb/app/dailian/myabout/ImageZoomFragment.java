/*
 * Loads one image URL from the arguments into an ImageView. ButterKnife binds that view on the
 * root BaseFragment builds and unbinds it when the view is destroyed.
 */
package com.talvebex.yyb.app.dailian.myabout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvebex.yyb.R;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.utils.ImageUtils;

/**
 * Shows the picture of the "url" argument over the whole screen.
 */
public class ImageZoomFragment extends BaseFragment {

    @BindView(R.id.iv_image)
    ImageView mIvImage;

    /**
     * This is the only place the url argument is set; a fragment created any other way has null
     * arguments, and initData then fails.
     */
    public static ImageZoomFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        ImageZoomFragment fragment = new ImageZoomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        super.initData();
        // Reads the URL from the arguments, which survive recreation from saved state.
        ImageUtils.bind(getContext(), mIvImage, getArguments().getString("url"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_image_zoom;
    }

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding needs the root view returned by super.onCreateView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view references once the view is gone.
        unbinder.unbind();
    }
}
