package com.pelranor.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a downloaded APK to the system installer. SetInstallApkData keeps the context and path;
 * install() can be called again later (AndroidApi.onActivityResult does so for
 * INSTALL_PERMISSIONS_RES) to resume after the user allowed installs from this app.
 */
public class InstallUtil {
    public static final String TAG = InstallUtil.class.getSimpleName() + " ";
    private static InstallUtil instance = null;

    private Context context;
    private String apkPath;

    private InstallUtil() {
    }

    public static synchronized InstallUtil getInstance() {
        if (instance == null) {
            instance = new InstallUtil();
        }
        return instance;
    }

    public void SetInstallApkData(Context context, String apkPath) {
        Log.d(TAG, "SetInstallApkData() apkPath=" + apkPath);
        this.context = context;
        this.apkPath = apkPath;
    }

    public void install() {
        if (apkPath == null || !new File(apkPath).exists()) {
            Log.d(TAG, "install() no apk file: " + apkPath);
            return;
        }
        // From Android 8 the user must allow this app to install packages first. The dialog's
        // confirm opens that setting; its result comes back through AndroidApi.onActivityResult,
        // which calls install() again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.getPackageManager().canRequestPackageInstalls()) {
            Log.d(TAG, "install() no permission to install packages yet");
            showPermissionDialog();
            return;
        }
        startInstall();
    }

    private void startInstall() {
        File file = new File(apkPath);
        Uri uri = FileProvider.getUriForFile(context, "com.neptune.texaspoker.fileProvider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Log.d(TAG, "install() uri=" + uri);
        context.startActivity(intent);
    }

    private Activity getActivity() {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return AndroidApi.mainActivity;
    }

    private void showPermissionDialog() {
        final Activity activity = getActivity();
        // The game calls in from its GL thread; the dialog is built on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommomDialog dialog = new CommomDialog(activity, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar,
                        AndroidApiSdk.m_apkUpdateTipMsg, new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                    Uri.parse("package:" + activity.getPackageName()));
                            activity.startActivityForResult(intent, AndroidApi.INSTALL_PERMISSIONS_RES);
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }
        });
    }
}
