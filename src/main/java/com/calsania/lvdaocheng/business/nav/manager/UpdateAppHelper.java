/*
 * Checks a server for a newer app version and, if one exists, runs the update flow: storage
 * permission, then an update dialog, then download, then install. checkUpdate queries the primary
 * endpoint and falls back to checkUpdateV2 on failure. Both read the first list entry into a
 * VersionInfo and compare dotted version numbers. The single shared instance keeps hasUpdate and
 * lastUpdateTime across callbacks. The context passed in is cast to FragmentActivity and Activity
 * along the way, so it must be an activity.
 */
package com.calsania.lvdaocheng.business.nav.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.common.activity.BaseActivity;
import com.calsania.lvdaocheng.common.http.core.OnQyObserverListener;
import com.calsania.lvdaocheng.common.http.core.QyResponseModel;
import com.calsania.lvdaocheng.common.http.request.SysRequest;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.common.util.DownloadUtil;
import com.calsania.lvdaocheng.common.util.PermissionUtil;
import com.calsania.lvdaocheng.model.VersionInfo;
import com.ts.kit.ui.dialog.TsAlertView;
import com.ts.kit.ui.dialog.TsAlertViewUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class UpdateAppHelper {

    private static UpdateAppHelper updateAppHelper;
    private int notificationId = 100;
    private int lastProgress = 0;
    /**
     * Time of the last progress redraw; 0 means no redraw has happened yet.
     */
    private long lastUpdateTime = 0;
    /**
     * Set only when a forced update is confirmed, and read on dismiss to decide whether the
     * process is killed; this code only ever sets it to true.
     */
    private boolean hasUpdate = false;
    private BaseActivity baseActivity;
    private UpdateAppHelper() {

    }
    public static UpdateAppHelper getInstance() {
        if(updateAppHelper == null) {
            updateAppHelper = new UpdateAppHelper();
        }
        return updateAppHelper;
    }

    /**
     * 获取当前APP的版本号
     *
     * @param context
     * @return
     */
    public String getVersionName(Context context) {
        // An empty name later fails number parsing in checkVersion, and the callers' catch absorbs
        // that, so no prompt appears.
        if (context == null) {
            return "";
        }

        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionNames = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionNames = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionNames;
    }

    /**
     * 向服务器请求当前APP的最新版本
     * @param context
     * @param type 用户操作 1表示用户触发
     */
    public void checkUpdate(Context context, int type, String deviceType, String isLastVersion, String isGetUrl) {
        // type 1 marks a check the user started; only then does the no-update case show a toast,
        // and automatic checks stay silent.
        SysRequest.getAppVersion(deviceType, isLastVersion, isGetUrl, new OnQyObserverListener<QyResponseModel<Map<String, Object>>>() {
            @Override
            public void onSuccess(QyResponseModel<Map<String, Object>> qyResponseModel) {
                try {
                    // The result's "list" entry is cast unchecked. A missing or empty list ends
                    // the flow with no message, even for a user-triggered check.
                    List<Map<String, Object>> list = (List<Map<String, Object>>) qyResponseModel.getResult().get("list");

                    if (list == null || list.size() == 0) {
                        return;
                    }

                    Map<String, Object> map = list.get(0);
                    // Round-trips the generic map through JSON, because Gson cannot bind a Map
                    // straight to VersionInfo.
                    VersionInfo version = new Gson().fromJson(new Gson().toJson(map), new TypeToken<VersionInfo>() {
                    }.getType());


                    // 判断是否有更新
                    String[] res = getVersionName(context).split("\\.");
                    String[] res1 = version.getVersion().split("\\.");
                    // The force-update flag is stored before the permission request, so it is
                    // recorded even if permission is later denied.
                    if (checkVersion(res, res1)) {
                        DataUtil.putPreferences("isforceUpdate", version.getForceUpdate());
                        checkStorageAuth(context, version);
                    } else if (type == 1) {
                        Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFault(String errorCode) {
                // On failure, retries with the V2 endpoint; V2 has no further fallback and only
                // logs its own failure.
                checkUpdateV2(context, type, deviceType, isLastVersion, isGetUrl);
                LogUtils.e(errorCode);
            }
        });
    }

    /**
     * 向服务器请求当前APP的最新版本
     * @param context
     * @param type 用户操作 1表示用户触发
     */
    private void checkUpdateV2(Context context, int type, String deviceType, String isLastVersion, String isGetUrl) {
        SysRequest.getAppVersionV2(deviceType, isLastVersion, isGetUrl, new OnQyObserverListener<QyResponseModel<Map<String, Object>>>() {
            @Override
            public void onSuccess(QyResponseModel<Map<String, Object>> qyResponseModel) {
                try {
                    List<Map<String, Object>> list = (List<Map<String, Object>>) qyResponseModel.getResult().get("list");

                    if (list == null || list.size() == 0) {
                        return;
                    }

                    Map<String, Object> map = list.get(0);
                    VersionInfo version = new Gson().fromJson(new Gson().toJson(map), new TypeToken<VersionInfo>() {
                    }.getType());


                    // 判断是否有更新
                    String[] res = getVersionName(context).split("\\.");
                    String[] res1 = version.getVersion().split("\\.");
                    if (checkVersion(res, res1)) {
                        DataUtil.putPreferences("isforceUpdate", version.getForceUpdate());
                        checkStorageAuth(context, version);
                    } else if (type == 1) {
                        Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFault(String errorCode) {
                LogUtils.e(errorCode);
            }
        });
    }

    private void checkStorageAuth(Context context, VersionInfo version) {
        PermissionUtil util = new PermissionUtil();
        // Throws ClassCastException if the context is not a FragmentActivity; the callers' catch
        // absorbs it.
        util.getFilePermission((FragmentActivity) context, new PermissionUtil.PermissionListener() {
            @Override
            public void permissionCallBack(boolean hasPermission) {
                // Records that the check ran whatever the outcome; a denial ends the flow without
                // a message.
                DataUtil.putPreferences("hasCheckStorageAuth", 1);

                // 检查完存储权限后，再进行下载
                if (hasPermission) {
                    startPhoneDownload(context, version);
                }
            }
        });
    }

    /**
     * 开始下载
     */
    private void startPhoneDownload(Context context, VersionInfo version) {

        // Uses a default description when the server sends none or an empty one.
        String dec = (version.getDesc() == null || "".equals(version.getDesc())) ? "优化程序,提高程序稳定性。" : version.getDesc();
        // The app_update template receives three values in order: the fixed string "3.0.48", the
        // server version, and the description.
        String message = String.format(context.getResources().getString(R.string.app_update), "3.0.48", version.getVersion(), dec);
        TsAlertView tsAlertView = new TsAlertView(context);
        tsAlertView.setMessage(message);

        // A forceUpdate of 0 gives a dialog that can be cancelled. Any other value shows only a
        // confirm button, and dismissing the dialog without confirming kills the process.
        if (version.getForceUpdate() == 0) {
            tsAlertView.setMessage(message).setPositiveButton(context.getResources().getString(R.string.confirm), new TsAlertView.DialogOnClickListener() {
                @Override
                public void onClick(TsAlertView alertView) {
                    downloadFile(true, context, version.getUrl());
                }
            }).setNegativeButton("取消", null)
                    .show();
        } else {
            tsAlertView.setMessage(message).setPositiveButton(context.getResources().getString(R.string.confirm), new TsAlertView.DialogOnClickListener() {
                @Override
                public void onClick(TsAlertView alertView) {
                    hasUpdate = true;
                    downloadFile(true, context, version.getUrl());
                }
            }).show();
            // 强制更新
            tsAlertView.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!hasUpdate) {
                        int pid = android.os.Process.myPid();    //获取当前的进程号
                        android.os.Process.killProcess(pid);    //杀死当前进程
                    }
                }
            });
        }
    }

    /**
     * 版本对比
     *
     * @param oldVersion
     * @param newVersion
     * @return
     */
    private boolean checkVersion(String[] oldVersion, String[] newVersion) {
        // Compares the first three parts numerically, left to right. For 3.0.48 against 3.1.0, 0 <
        // 1 at i=1 returns true, and equal versions return false. Fewer than three parts, or
        // non-numeric parts, throw, and the callers' catch absorbs the exception.
        for (int i = 0; i < 3; i++) {
            int oldPart = Integer.parseInt(oldVersion[i]);
            int newPart = Integer.parseInt(newVersion[i]);
            if (oldPart < newPart) {
                return true;
            } else if (oldPart > newPart) {
                return false;
            }
        }

        return false;
    }

    private void downloadFile(boolean cancelable, Context context, String url) {


        // 可以设置进度条的
        TsAlertView progressTsAlertView = TsAlertViewUtils.showProgress(cancelable, context, "正在下载");

        // Saves the file as ldc.apk in the app's external "iecLog" directory. The context must be
        // an Activity for this cast.
        DownloadUtil.get().download((Activity) context, url, context.getExternalFilesDir("iecLog").getAbsolutePath(), "ldc.apk", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                progressTsAlertView.dismiss();

                // 安装
                installAPK(context, file.getAbsolutePath());
            }

            @Override
            public void onDownloading(int progress) {

                // Limits redraws to one every 100 ms: ticks at 0, 50 and 120 ms redraw at 0 and
                // 120. lastUpdateTime is a field of the shared instance, so its value carries over
                // from an earlier download.
                if(lastUpdateTime == 0 || System.currentTimeMillis() - lastUpdateTime > 100) {
                    progressTsAlertView.setMessage("正在下载" + progress + "%");
                    progressTsAlertView.getProgressBar().setProgress(progress);
                    lastUpdateTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                // A failure only closes the dialog and prints the error, with no retry.
                progressTsAlertView.dismiss();
                e.printStackTrace();
            }
        });
    }

    private void setPermission(String filePath) {
        // Mode 644 gives the owner read and write access and everyone else read access. An exec
        // failure is only printed, and installation goes ahead anyway.
        String command = "chmod 644 " + filePath;
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 安装应用
     * @param context
     * @param filePath
     */
    private void installAPK(Context context, String filePath) {

        setPermission(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 跳转必须添加此标志
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(context, "com.calsania.lvdaocheng.fileprovider",
                    new File(filePath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        }

        context.startActivity(intent);
    }

}
