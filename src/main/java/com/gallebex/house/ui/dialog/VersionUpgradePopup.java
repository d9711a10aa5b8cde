/*
 * Presents an app-upgrade notice and, when the link points to an APK, downloads and installs it
 * inside the same popup. initView fills in the title and text, hides the close icon for forced
 * upgrades, and shows the install button straight away when a file for this url already exists. A
 * download swaps the start button for a progress row fed by the download callbacks. Finishing
 * reveals the install button, and failing restores the start button. Dismissing also cancels the
 * download task recorded in onStart, so closing the popup stops any transfer in progress.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.leo.library.download.RxNet;
import com.leo.library.download.callback.DownloadCallback;
import com.leo.library.download.core.RetrofitFactory;
import com.leo.library.download.utils.LogUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.gallebex.house.R;
import com.gallebex.house.model.UpgradeVersionBean;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

public class VersionUpgradePopup extends CenterPopupView {

    public Context mContext;
    private TextView upgrade_new_version;
    private TextView upgrade_describe;
    private TextView experience_now;
    private TextView experience_install;
    private TextView tv_filename;
    private ImageView popup_version_close_ico;

    private ProgressBar pb_file;
    /**
     * Handle set in onStart and used by dismiss to cancel the transfer.
     */
    private Disposable mDownloadTask;
    private LinearLayout llProgress;
    private String upgradeTitle;
    private String upgradeDescribe;
    private String url;
    private String filePath;
    private String fileName = "房地产联合网.apk";
    private int isForce;//是否强制更新 1是

    public VersionUpgradePopup(@NonNull Context context, String upgradeTitle, String upgradeDescribe, int isForce, String url) {
        super(context);
        this.mContext = context;
        this.upgradeDescribe = upgradeDescribe;
        this.upgradeTitle = upgradeTitle;
        this.isForce = isForce;
        this.url = url;
        // Named after the url, so a file that another version's url left behind is not offered.
        this.filePath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + url.hashCode() + fileName;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_version_upgrade;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    public void initView() {
        llProgress = findViewById(R.id.ll_progress);
        llProgress.setVisibility(View.GONE);
        tv_filename = findViewById(R.id.tv_filename);
        pb_file = findViewById(R.id.pb_file);
        experience_install = findViewById(R.id.experience_install);
        popup_version_close_ico = findViewById(R.id.popup_version_close_ico);
        popup_version_close_ico.setOnClickListener(v -> dismiss());
        // A forced upgrade hides the close icon, so the popup has no close control of its own.
        if (isForce == 1) {
            popup_version_close_ico.setVisibility(GONE);
        } else {
            popup_version_close_ico.setVisibility(VISIBLE);
        }
        upgrade_new_version = findViewById(R.id.upgrade_new_version);
        upgrade_new_version.setText(upgradeTitle);
        upgrade_describe = findViewById(R.id.upgrade_describe);
        upgrade_describe.setText(upgradeDescribe);
        experience_now = findViewById(R.id.experience_now);
        experience_now.setOnClickListener(v -> {
            // A url that does not end in .apk is not downloaded here. Instead an
            // UpgradeVersionBean is posted on the default EventBus for a subscriber to handle, and
            // the popup closes.
            if (!url.endsWith(".apk")){
                EventBus.getDefault().post(new UpgradeVersionBean());
                dismiss();
            }else{
                // The progress row is visible only while a download runs, so this check keeps a
                // second tap from starting another one.
                if (llProgress.getVisibility() == GONE){
                    llProgress.setVisibility(VISIBLE);
                    experience_now.setVisibility(GONE);
                    downloadFile(url);
                }
            }
        });
        experience_install.setOnClickListener(v -> {
            installApkFile(filePath);
            dismiss();
        });
        // Checked once at creation: if the file already exists, the popup goes straight to install
        // and hides both the start button and the progress row.
        File file = new File(filePath);
        if (file.exists()) {
            experience_install.setVisibility(VISIBLE);
            llProgress.setVisibility(GONE);
            experience_now.setVisibility(GONE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        RetrofitFactory.cancel(mDownloadTask);
    }

    private void downloadFile(String url) {
        RxNet.download(url, filePath, new DownloadCallback() {
            @Override
            public void onStart(Disposable d) {
                mDownloadTask = d;
            }

            @Override
            public void onProgress(long totalByte, long currentByte, int progress) {
                LogUtils.d("onProgress " + progress);
                pb_file.setProgress(progress);
                tv_filename.setText("文件下载中..." + progress + "%");
            }

            @Override
            public void onFinish(File file) {
                LogUtils.d("onFinish " + file.getAbsolutePath());
                experience_install.setVisibility(VISIBLE);
                llProgress.setVisibility(GONE);
            }

            @Override
            public void onError(String msg) {
                // Hides the progress row and brings back the start button, so the user can tap it
                // again to retry.
                LogUtils.d("onError " + msg);
                llProgress.setVisibility(GONE);
                experience_now.setVisibility(VISIBLE);
            }
        });

    }

    private void installApkFile(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //版本在7.0以上是不能直接通过uri访问的
            // On newer systems the APK is shared as a content URI from FileProvider, with read
            // permission granted to the installer. The authority string must match a provider
            // declared in the manifest.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // 参数1 上下文, 参数2 Provider主机地址   参数3  共享的文件
            Uri contentUri = FileProvider.getUriForFile(mContext, "com.gallebex.house.configuration.file.PhotosFileProvider", new File(path));
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            // setFlags replaces flags rather than adding to them, so this branch carries only the
            // new-task flag and the other branch only the read grant.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    private String byteFormat(long value) {
        BigDecimal bytes = new BigDecimal(value);
        float megabytes = bytes.divide(new BigDecimal(1024 * 1024), 2, BigDecimal.ROUND_UP).floatValue();
        String sizeStr;
        if (megabytes > 1.0f) {
            sizeStr = megabytes + "MB";
        } else {
            float kilobytes = bytes.divide(new BigDecimal(1024), 2, BigDecimal.ROUND_UP).floatValue();
            sizeStr = kilobytes + "KB";
        }
        return sizeStr;
    }

}
