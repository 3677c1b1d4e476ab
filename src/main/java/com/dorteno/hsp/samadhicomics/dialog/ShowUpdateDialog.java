/*
 * Non-cancelable update prompt that shows the new version and its notes in one of two modes,
 * chosen by the is_compel argument. In the optional mode, ok dismisses and asks the
 * DownloadListener to start the download, and cancel just dismisses. In the compulsory mode, the
 * single button starts the download and the dialog stays open. That button is swapped for a
 * progress bar, which a scheduled task refreshes from DownloadManager until the download fails or
 * reaches 100 percent. Tapping the logo enough times dismisses the dialog in either mode.
 */
package com.dorteno.hsp.samadhicomics.dialog;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.dorteno.hsp.samadhicomics.BaseDialogFragment;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.customview.textprogressbar.TextProgressBar;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ShowUpdateDialog extends BaseDialogFragment implements View.OnClickListener {
    public DownloadManager downloadManager;
    /**
     * Bound only in compulsory mode; startProgressPolling uses it and compelButton, so polling is
     * reached only from the compel button.
     */
    public TextProgressBar progressBar;
    /**
     * Counts logo taps: taps one to eleven raise it from 0 to 11, and the twelfth tap, seeing 11 >
     * 10, dismisses.
     */
    public int clickCount = 0;
    public String version;
    public String apkUrl;
    /**
     * Created in startProgressPolling and shut down on failure, on reaching 100, or in onDestroy.
     */
    public ScheduledExecutorService progressExecutor;
    public DownloadListener downloadListener;
    public View compelButton;

    public interface DownloadListener {
        /**
         * 外部要开始下载了
         *
         * @param version 版本号
         * @param apkUrl  安装包的链接地址
         * @return 要监听下载进度的下载id
         */
        long startDownload(String version, String apkUrl);
    }

    public static ShowUpdateDialog newInstance(String version, String updateInfo, String apkUrl, boolean isCompel) {
        Bundle args = new Bundle();
        args.putString("version", version);
        args.putString("updateInfo", updateInfo);
        args.putString("apkUrl", apkUrl);
        args.putBoolean("is_compel", isCompel);
        ShowUpdateDialog f = new ShowUpdateDialog();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the instance, with its listener and polling state, across configuration changes.
        setRetainInstance(true);
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        version = requireArguments().getString("version");
        apkUrl = requireArguments().getString("apkUrl");
        String appInfo = requireArguments().getString("updateInfo");
        if (appInfo != null) {
            // Semicolons in the notes become line breaks, so "Fix a;Add b" shows as two lines.
            appInfo = appInfo.replace(";", "\n");
        }
        // Inflated without a parent because the AlertDialog supplies the container through
        // setView.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.show_update_dialog_layout, null, false);
        TextView versionText = contentView.findViewById(R.id.update_version);
        TextView appInfoText = contentView.findViewById(R.id.update_info);
        ImageView logo = contentView.findViewById(R.id.logo);
        logo.setOnClickListener(this);
        if (requireArguments().getBoolean("is_compel")) {
            compelButton = contentView.findViewById(R.id.compel_btn);
            progressBar = contentView.findViewById(R.id.download_progress);
            compelButton.setVisibility(View.VISIBLE);
            compelButton.setOnClickListener(this);
        } else {
            View okButton = contentView.findViewById(R.id.ok_btn);
            View cancelButton = contentView.findViewById(R.id.cancel_btn);
            View buttonLayout = contentView.findViewById(R.id.ok_cancel_layout);
            buttonLayout.setVisibility(View.VISIBLE);
            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
        }
        // Only a "v" is prefixed, so version 2.1.0 shows as v2.1.0.
        versionText.setText("v" + version);
        appInfoText.setText(appInfo);

        return new AlertDialog.Builder(requireContext(), R.style.dialog).setView(contentView).create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the progress polling once the dialog is gone for good.
        if (progressExecutor != null) {
            progressExecutor.shutdown();
        }
    }

    public void setOnDownloadListener(DownloadListener listener) {
        downloadListener = listener;
    }

    @Override
    public void onSlowClick(View v) {
        int id = v.getId();
        if (id == R.id.ok_btn) {
            // The dialog closes first and the download is left to the listener, with no progress
            // shown here.
            dismiss();
            if (downloadListener != null) {
                downloadListener.startDownload(version, apkUrl);
            }
        } else if (id == R.id.compel_btn) {
            if (downloadListener != null) {
                // The dialog stays open so progress can be shown; the returned id is what each
                // poll filters on.
                long downloadId = downloadListener.startDownload(version, apkUrl);
                startProgressPolling(downloadId);
            }
        } else if (id == R.id.cancel_btn) {
            dismiss();
        } else if (id == R.id.logo) {
            if (clickCount > 10) {
                dismiss();
            } else {
                clickCount++;
            }
        }
    }

    /**
     * 开始轮询后台下载进度
     *
     * @param downloadId 下载id
     */
    public final void startProgressPolling(final long downloadId) {
        // A -1 id means there is nothing to watch, so the button stays and no polling starts.
        if (downloadId == -1) {
            return;
        }
        // The button is swapped for the bar before the service lookup.
        compelButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        downloadManager = (DownloadManager) requireContext().getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            return;
        }
        progressExecutor = Executors.newScheduledThreadPool(5);
        // The first check runs after 300 ms, then 500 ms after each check ends. The task runs on
        // an executor thread, which is why checkDownloadProgress posts its view changes to the
        // main thread.
        progressExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                checkDownloadProgress(downloadId);
            }
        }, 300, 500, TimeUnit.MILLISECONDS);
    }

    /**
     * 检查下载状态
     */
    public final void checkDownloadProgress(long downloadId) {
        // Reads the row for the given id from downloadManager, set in startProgressPolling before
        // polling began, and hands every view change to the progress bar's main-thread queue
        // through post.
        DownloadManager.Query mQuery = new DownloadManager.Query();
        //设置过滤条件,这里使用下载ID过滤
        mQuery.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(mQuery);
        // With no row for the id, nothing is updated this round; the cursor is still closed below.
        if (cursor.moveToFirst()) {
            long downloadSize = cursor.getLong(cursor.getColumnIndex(
                    DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            final long[] totalSize = {cursor.getLong(cursor.getColumnIndex(
                    DownloadManager.COLUMN_TOTAL_SIZE_BYTES))};
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            // On failure, polling stops, the compel button returns so the download can be retried,
            // the bar resets to 0 and a toast is shown.
            if (status == DownloadManager.STATUS_FAILED) {
                progressBar.post(new Runnable() {
                    @Override
                    public void run() {
                        progressExecutor.shutdown();
                        compelButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        progressBar.setProgress(0);
                        Toast.makeText(progressBar.getContext(), R.string.download_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // Percent done is bytes so far times 100, divided by the total. For example, 3,000,000
            // of 12,000,000 bytes gives 25. Multiplying first keeps the long division from
            // truncating to 0.
            int progress = (int) (downloadSize * 100 / totalSize[0]);
            progressBar.post(new Runnable() {
                @Override
                public void run() {
                    // At 100, polling stops, the compel button comes back and the bar is reset and
                    // hidden.
                    if (progress == 100) {
                        progressExecutor.shutdown();
                        compelButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        progressBar.setProgress(0);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        progressBar.setProgress(progress, true);
                    } else {
                        progressBar.setProgress(progress);
                    }
                }
            });
        }
        cursor.close();
    }
}
