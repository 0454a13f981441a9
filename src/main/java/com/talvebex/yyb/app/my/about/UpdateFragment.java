/*
 * Drives an in-app upgrade screen that fetches the latest version details and customer-service
 * info when the view is built. It shows the change log and size, and lets the user start
 * downloading the new package by tapping the speed text. The download runs through the okserver
 * download manager, keyed by the version string. Its callbacks update the progress bar and labels,
 * and on completion the package is installed only if its package name and signing certificates
 * match the running app. mData carries the fetched version between the network callback, the tap
 * handler and the permission result.
 */
package com.talvebex.yyb.app.my.about;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.format.Formatter;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.entity.response.ServiceInfoResponseData;
import com.talvebex.yyb.entity.response.VersionResponseData;
import com.talvebex.yyb.utils.ApkUtils;
import com.talvebex.yyb.utils.PermissionUtils;
import com.talvebex.yyb.utils.PropUtils;
import com.talvebex.yyb.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.listener.DownloadListener;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateFragment extends BaseFragment {
    private TextView mTvChangeLog, mTvVersionName, mTvDownloadLength, mTvTotalLength, mTvSpeed;
    private TextView mTvServiceQq, mTvServiceWorktime;
    private ProgressBar mPbDownload;
    private VersionResponseData mData;
    /**
     * Request code that ties the write-storage permission prompt to onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_WRITE = 10001;
    private final String PERMISSION_WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";

    public static UpdateFragment newInstance() {
        Bundle args = new Bundle();
        UpdateFragment fragment = new UpdateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mPbDownload = findViewById(R.id.progressBar);
        mTvChangeLog = findViewById(R.id.tv_change_log);
        mTvVersionName = findViewById(R.id.tv_version_name);
        mTvDownloadLength = findViewById(R.id.tv_download_length);
        mTvTotalLength = findViewById(R.id.tv_total_length);
        mTvSpeed = findViewById(R.id.tv_speed);
        mTvServiceQq = findViewById(R.id.tv_service_qq);
        mTvServiceWorktime = findViewById(R.id.tv_service_worktime);
        setStatusBar();
        // Both requests run independently; each callback touches only its own views, so the order
        // in which they complete does not matter.
        getUpdate();
        getService();
    }

    private void getUpdate() {
        // The version sent for comparison is a fixed literal, paired with the promote id read from
        // the APK's config.
        String version = "V1.2.2";
        String proId = PropUtils.getConfigFromApk().getPromote_id();
        ApiService.getInstance().checkVersion(version, proId, new ResponseCallback() {
            @Override
            public void onSuccess(String json) {
                mData = JSON.parseObject(json, VersionResponseData.class);
                mTvVersionName.setText(mData.getVersion());
                StringBuilder log = new StringBuilder();
                // Shows the server-reported size until a download starts; onProgress then
                // overwrites this label with the formatted total length.
                mTvTotalLength.setText(mData.getSize());
                String[] chg = mData.getChang_log();
                // Each change-log entry is followed by a newline, so three entries produce three
                // lines with a trailing line break.
                for (String str : chg) {
                    log.append(str).append("\n");
                }
                mTvChangeLog.setText(log.toString());
                // The download trigger is wired only after version data arrives, so taps made
                // before the response do nothing.
                mTvSpeed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Downloads immediately only when the permission helper returns true.
                        // Otherwise the prompt's answer arrives in onRequestPermissionsResult,
                        // which starts the download there.
                        if (PermissionUtils.requestPermission(UpdateFragment.this, REQUEST_CODE_WRITE, PERMISSION_WRITE) && mData != null) {
                            startDownload(mData);
                        }
                    }
                });
            }
        });
    }

    private void startDownload(final VersionResponseData versionData) {
        GetRequest request = OkGo.get(versionData.getDown_url());
        // The version string is the task key; onFinish reads the same key back from the
        // DownloadInfo to remove the finished task.
        DownloadService.getDownloadManager().addTask(versionData.getVersion(), request, new DownloadListener() {
            @Override
            public void onProgress(DownloadInfo downloadInfo) {
                // getProgress is a fraction: for example 0.427 becomes 42 against a max of 100,
                // truncated by the int cast.
                int progress = (int) (downloadInfo.getProgress() * 100);
                mPbDownload.setMax(100);
                mPbDownload.setProgress(progress);
                // The tapped label doubles as the speed readout while downloading and is reset to
                // the button text on finish or error.
                mTvSpeed.setText("下载速度 " + Formatter.formatFileSize(getContext(), downloadInfo.getNetworkSpeed()) + "/S");
                mTvDownloadLength.setText(Formatter.formatFileSize(getContext(), downloadInfo.getDownloadLength()));
                mTvTotalLength.setText(Formatter.formatFileSize(getContext(), downloadInfo.getTotalLength()));
            }

            @Override
            public void onFinish(DownloadInfo downloadInfo) {
                // If the fragment's view is gone, the task is dropped and nothing is shown or
                // installed.
                if (getView() == null) {
                    DownloadService.getDownloadManager().removeTask(downloadInfo.getTaskKey(), false);
                    return;
                }
                ToastUtils.show(getContext(), versionData.getVersion() + "下载完成");
                mTvSpeed.setText("下载升级");
                DownloadService.getDownloadManager().removeTask(downloadInfo.getTaskKey(), false);
                String installApk = downloadInfo.getTargetPath();
                // Any exception here, including NameNotFoundException from the signer check, is
                // only printed, and the user sees no message.
                try {
                    File apkFile = new File(installApk);
                    // Installs only a package that passes the signer check; anything else is
                    // deleted and reported as a failed download.
                    if (hasSameSigner(apkFile)) {
                        ApkUtils.install(getContext(), apkFile);
                    } else {
                        apkFile.delete();
                        ToastUtils.show(getContext(), versionData.getVersion() + "下载失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
                // Skips UI updates once the view is gone; unlike onFinish, this leaves the task in
                // the manager.
                if (getView() == null) {
                    return;
                }
                ToastUtils.show(getContext(), versionData.getVersion() + "下载失败");
                mTvSpeed.setText("下载升级");
            }

        });
    }

    /**
     * Compares the downloaded archive against the installed app. It returns false if the archive
     * cannot be parsed, has no signatures, or declares a different package name. Otherwise the two
     * signature arrays are compared as sets, so order and repeats are ignored: installed {A} and
     * archive {A} match, while archive {A, B} does not. It throws NameNotFoundException if the
     * app's own package info cannot be read.
     */
    @SuppressWarnings("deprecation")
    private boolean hasSameSigner(File apkFile) throws PackageManager.NameNotFoundException {
        Context context = getContext();
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        Signature[] own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        return own != null && new HashSet<>(Arrays.asList(own)).equals(new HashSet<>(Arrays.asList(archive.signatures)));
    }

    private void getService() {
        // Requests service info with a fixed "3" argument; on success it binds the QQ button and
        // the work-hours label.
        ApiService.getInstance().getServiceInfo("3", new ResponseCallback() {
            @Override
            public void onSuccess(String s) {
                final ServiceInfoResponseData data = JSON.parseObject(s, ServiceInfoResponseData.class);
                findViewById(R.id.iv_qq_chat).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //客服qq
                        String qq = data.getQq();
                        // The uin parameter carries the service QQ number from the response.
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1";//跳转到qq的url
                        try {
                            // If nothing can handle the mqqwpa scheme, startActivity throws, and
                            // the catch shows a prompt to install QQ instead of crashing.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "请安装手机QQ", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                });
                mTvServiceWorktime.setText("工作时间：" + data.getWork_time());
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Completes the tap flow after a permission prompt by downloading the version already held
        // in mData.
        if (requestCode == REQUEST_CODE_WRITE && mData != null) {
            startDownload(mData);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_update;
    }

    private void setStatusBar() {
        // From Lollipop on, content is laid out behind a transparent status bar; on KitKat the
        // translucent-status flag is set on the window attributes instead; older versions are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // >= 5.0
            View decorView = getActivity().getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // >= 4.4
            WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
    }
}
