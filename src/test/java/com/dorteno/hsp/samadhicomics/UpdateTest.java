/*
 * Covers the version check that runs when the main screen opens. The server's version entry
 * decides whether the update dialog appears, whether it can be cancelled, and what the download
 * fetches. updateDialog waits for the check's request to reach the server, then for a short
 * wall-clock pause while the answer is handled, and returns the dialog fragment's dialog if one
 * was shown. Later tests follow the download through DownloadManager and the install step that
 * asks for the unknown-sources permission.
 */
package com.dorteno.hsp.samadhicomics;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dorteno.hsp.samadhicomics.dialog.ShowUpdateDialog;
import com.dorteno.hsp.samadhicomics.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTestCase {

    /** The update dialog on the started app once its version check has been answered, or null. */
    private static Dialog updateDialog(MainActivity main) {
        // The request parameters are cleared before a reopen, so a non-empty record means a new
        // check has been sent.
        waitUntil(() -> server.lastParams("public/updateApp") != null && !server.lastParams("public/updateApp").isEmpty());
        // The pause gives the response time to be handled, so a null result means no dialog rather
        // than one not yet shown.
        long answered = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > answered);
        DialogFragment f = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("show update dialog");
        return f == null ? null : f.getDialog();
    }

    @Test
    public void aNewerVersionOffersTheDownloadAndCancelCloses() {
        Dialog dialog = updateDialog(MineTest.openMine());
        // The dialog shows the server's version and notes, and compel_btn, the forced-update
        // button, stays hidden.
        assertEquals("v2.6.0", ((TextView) dialog.findViewById(R.id.update_version)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.update_info)).getText().toString().contains("新增青少年模式"));
        assertEquals(View.GONE, dialog.findViewById(R.id.compel_btn).getVisibility());
        tap(dialog.findViewById(R.id.cancel_btn));
        assertFalse(dialog.isShowing());

        // Clearing the record makes updateDialog wait for the second screen's own check.
        server.lastParams("public/updateApp").clear();
        MainActivity again = MineTest.openMine();
        Dialog second = updateDialog(again);
        tap(second.findViewById(R.id.ok_btn));
        DownloadManager downloads = (DownloadManager) again.getSystemService(Context.DOWNLOAD_SERVICE);
        // Confirming enqueues exactly one download request.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        Cursor cursor = downloads.query(new DownloadManager.Query());
        cursor.moveToFirst();
        // The request's URI is the server's base URL followed by the installer path.
        assertEquals(server.baseUrl() + "download/sanmei.apk", cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)));
    }

    @Test
    public void theDownloadInstallsOnceUnknownSourcesAreAllowed() throws Exception {
        MainActivity main = MineTest.openMine();
        File apk = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "sanmei.apk");
        // The downloads directory may not exist yet, so it is created if needed before the empty
        // installer file.
        assertTrue(apk.getParentFile().isDirectory() || apk.getParentFile().mkdirs());
        assertTrue(apk.createNewFile());
        // Without the install permission, installApk opens the unknown-sources settings for a
        // result instead of installing.
        main.installApk(apk);
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());

        // The user allows it and comes back; the settings screen answers "canceled".
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        // The result code is canceled although the permission is now granted, so the install
        // follows the permission check, not the result code.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // The started intent carries the APK MIME type, which asks the package installer to
        // install the file.
        assertEquals("application/vnd.android.package-archive", shadowOf(main).getNextStartedActivity().getType());
    }

    @Test
    public void aForcedUpdateHasNoCancelAndTheSameVersionShowsNothing() {
        // An updateStatus of 2 gives the forced form: compel_btn instead of the OK and cancel
        // pair.
        server.data().getJSONObject("version").put("updateStatus", 2);
        MainActivity main = MineTest.openMine();
        Dialog dialog = updateDialog(main);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.compel_btn).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ok_cancel_layout).getVisibility());

        // An installer of 30 MB, downloaded in full: the progress reaches 100 and the button returns.
        ShowUpdateDialog update = (ShowUpdateDialog) main.getSupportFragmentManager().findFragmentByTag("show update dialog");
        ShowUpdateDialog.DownloadListener start = update.downloadListener;
        // The new listener wraps the dialog's own, so the real download is still enqueued, and
        // then marks its request complete in the shadow DownloadManager.
        update.setOnDownloadListener((version, url) -> {
            long id = start.startDownload(version, url);
            ShadowDownloadManager.ShadowRequest apk = shadowOf(shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id));
            apk.setTotalSize(30000000);
            apk.setBytesSoFar(30000000);
            return id;
        });
        tap(dialog.findViewById(R.id.compel_btn));
        // The progress bar appears as soon as the download starts, before its completion is
        // noticed.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.download_progress).getVisibility());
        waitUntil(() -> dialog.findViewById(R.id.compel_btn).getVisibility() == View.VISIBLE);

        // The server now reports 2.5.8 and the record is cleared for a fresh check, and no dialog
        // is shown for that version.
        server.data().getJSONObject("version").put("versionbyandroid", "2.5.8");
        server.lastParams("public/updateApp").clear();
        assertNull(updateDialog(MineTest.openMine()));
    }
}
