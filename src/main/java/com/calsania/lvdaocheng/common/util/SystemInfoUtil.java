/*
 * Collects terminal status (build date, storage, SIM data usage, cellular signal, GPS fix, SIM
 * ICCID and installed apps) and getSystemInfo packs it into a Gson JSON reply chosen by command
 * code. Signal strength lives in a static string. A read that still finds "未知" registers a
 * PhoneStateListener, and that listener overwrites the string when callbacks arrive, so early
 * reads return "未知". SIM usage figures come from CanManager as text with a unit suffix and are
 * converted to whole megabytes.
 */
package com.calsania.lvdaocheng.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.calsania.lvdaocheng.ApplicationLDC;
import com.brarinex.can.CanManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * @Description 获取系统信息
 */

public class SystemInfoUtil {

    /**
     * Caches the last signal text as "<dBm> dBm"; the value "未知" means no usable callback has
     * arrived yet.
     */
    private static String getSignalStrength4g = "未知";

    /**
     * 获取sim卡数据流量
     *
     * @return 流量
     */
    public static long getSystemDataFlow() {
        // Stays 0 when the usage string cannot be fetched or parsed, or when its unit is none of
        // KB, MB or GB.
        long flow = 0;//获取sim卡数据流量
        try {//从CanManager获取数据流量
            String dataFlow = CanManager.getInstance().getSimDataUsage().toUpperCase();//获取sim卡数据
            // Drops the last two characters as the unit, e.g. "1536KB" leaves "1536"; upper-casing
            // first lets "kb" match too.
            String data = dataFlow.substring(0, dataFlow.length() - 2);
            //转换单位
            if (dataFlow.contains("KB")) {
                // Integer division truncates: 1536KB gives 1, while 512KB gives 0.
                long daolong = Long.parseLong(data) / 1024;
                flow = daolong;//KB->MB
            } else if (dataFlow.contains("MB")) {
                // Fractions are truncated: "12.7MB" gives 12.
                flow = Double.valueOf(data).longValue();
            } else if (dataFlow.contains("GB")) {
                // "1.5GB" gives 1.5 × 1024 = 1536 MB.
                flow = Double.valueOf(new Double(data) * 1024).longValue();//GB->MB
            }
        } catch (Exception e) {
        }
        return flow;
    }

    /**
     * Uses the application context, so it returns whatever getSimNo returns, including its
     * permission or version messages.
     */
    public static String getSim() {
        String sim = getSimNo(ApplicationLDC.getInstance());
        return sim;
    }

    /**
     * 获取车机系统版本
     *
     * @return
     */
    public static String getSystemVersion() {
        String version = "";
        long buildTime = Build.TIME;
        Date date = new Date(buildTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // The version is the firmware build timestamp rendered as an eight-digit year-month-day
        // string.
        version = simpleDateFormat.format(date);
        return version;
    }

    /**
     * 获取车机存储空间
     *
     * @return
     */
    public static String getStorageSpace() {
        String storage = getSDCardUsedDes();
        return storage;
    }

    /**
     * 获取车机型号(尺寸)
     *
     * @return
     */
    public static String getEquipmentModel(String imei) {
        String size = "未知";
        if (imei == null) return size;
        // The second character picks the model; an imei shorter than two characters throws
        // StringIndexOutOfBoundsException here.
        String modelId = imei.substring(1, 2);//获取车机型号
        // B, D, S or the exact string "0123456789ABCDEF" give 5寸 and C gives 7寸, e.g. "1C…" → 7寸;
        // any other character keeps 未知.
        if (modelId.equals("B") || modelId.equals("D") || modelId.equals("S") ||
                imei.equals("0123456789ABCDEF")) {
            return "5寸";
        } else if (modelId.equals("C")) {
            return "7寸";
        }
        return size;
    }

    /**
     * 获取4g网络信号值 -113dBm - -51dBm
     * 手机信号强度 dBm
     *
     * @return
     */
    public static String getSignalStrength4g() {
        // Each call made while the cache still holds 未知 registers one more listener, and this call
        // returns before any callback updates the value.
        if (SystemInfoUtil.getSignalStrength4g.equals("未知")) {
            getMobileNetworkSignal();
        }
        return SystemInfoUtil.getSignalStrength4g;
    }

    /**
     * 获取GPS收星数
     *
     * @return
     */
    public static String getSignalStrengthGps() {
        // The star count from LocationUtil gets the unit 颗 appended.
        return LocationUtil.getStarCount() + "颗";
    }

    /**
     * 获取GPS定位
     *
     * @return
     */
    public static String getPositionGps() {
        String result = "定位中";
        // Until LocationUtil has a location this returns 定位中; afterwards it returns
        // "longitude,latitude", each value formatted by DataUtil.getDoubleStr6.
        if (LocationUtil.getSysLocation() != null) {
            result = DataUtil.getDoubleStr6(LocationUtil.getSysLocation().getLongitude()) + "," + DataUtil.getDoubleStr6(LocationUtil.getSysLocation().getLatitude());
        }
        return result;
    }

    /**
     * 获取终端安装的app
     *
     * @return list
     */
    public static List<Map<String, String>> getTerminalInstallationApp() {
        List<Map<String, String>> list = new ArrayList<>();
        PackageManager packageManager = ApplicationLDC.getInstance().getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                // Only system packages whose name contains one of the four fragments are skipped;
                // non-system packages are always listed, even if their names match.
                if ((packageInfos.get(i).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    //过滤掉系统app
                    if (packageInfos.get(i).packageName.contains("com.android")
                            || packageInfos.get(i).packageName.contains("com.mediatek")
                            || packageInfos.get(i).packageName.contains("android.ext")
                            || packageInfos.get(i).packageName.contains("android.auto_generated")) {
                        continue;
                    }
                }
                String packageName = packageInfos.get(i).packageName;
                String version = packageInfos.get(i).versionName;
                // Each entry has the keys package, version and name; version may be null when the
                // package declares no versionName.
                String name = packageManager.getApplicationLabel(packageInfos.get(i).applicationInfo).toString();
                Map<String, String> map = new HashMap<>();
                map.put("package", packageName);
                map.put("version", version);
                map.put("name", name);
                list.add(map);
            }
        }
        return list;
    }

    /**
     * 获取终端已安装应用流量
     *
     * @return list
     */
    public static List<Map<String, String>> getInstalledAppDataUsage() {
        List<Map<String, String>> list = new ArrayList<>();
        PackageManager packageManager = ApplicationLDC.getInstance().getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                // Same filter and fields as getTerminalInstallationApp.
                if ((packageInfos.get(i).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    //过滤掉系统app
                    if (packageInfos.get(i).packageName.contains("com.android")
                            || packageInfos.get(i).packageName.contains("com.mediatek")
                            || packageInfos.get(i).packageName.contains("android.ext")
                            || packageInfos.get(i).packageName.contains("android.auto_generated")) {
                        continue;
                    }
                }
                String packageName = packageInfos.get(i).packageName;
                String version = packageInfos.get(i).versionName;
                String name = packageManager.getApplicationLabel(packageInfos.get(i).applicationInfo).toString();
                Map<String, String> map = new HashMap<>();
                map.put("package", packageName);
                map.put("version", version);
                map.put("name", name);
                // The per-package usage string from CanManager is stored as returned, with no unit
                // conversion.
                map.put("dataUsage", CanManager.getInstance().getSimDataUsageOfPackage(packageName));
                list.add(map);
            }
        }
        return list;
    }

    /**
     * 判断是否有过SIM卡
     *
     * @param context 上下文
     * @return true表示有SIM卡，否则表示未插入SIM卡
     */
    public static boolean hasSimCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        boolean result = true;
        // Only ABSENT and UNKNOWN count as no card; every other state, such as PIN required or
        // ready, yields true.
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                //没SIM卡
                result = false;
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = false;
                break;
        }
        return result;
    }

    /**
     * 获取手机信号强度
     */
    public static void getMobileNetworkSignal() {
        // With no card, no listener is registered and the cached value keeps whatever it held.
        if (!hasSimCard(ApplicationLDC.getInstance())) {
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) ApplicationLDC.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(new PhoneStateListener() {
                @Override
                public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                    super.onSignalStrengthsChanged(signalStrength);

                    int asu = signalStrength.getGsmSignalStrength();//获取ASU值
                    if (asu == 99) {
                        // 99 means the GSM value is unknown, as on LTE.
                        return;
                    }
                    // ASU to dBm: asu 0 gives -113, and asu 31 gives -113 + 62 = -51, which
                    // matches the range in the javadoc.
                    int dbm = -113 + 2 * asu;
                    // The callback overwrites the static cache, and getSignalStrength4g returns it
                    // on its next read.
                    getSignalStrength4g = dbm + " dBm";
                }
            }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        }
    }

    /**
     * 获取系统存储空间
     *
     * @return 系统存储空间
     */
    public static String getSDCardUsedDes() {
        //可用空间/总空间
        String usedDes = Formatter.formatFileSize(ApplicationLDC.getInstance(), getAvailableInternalMemorySize()) +
                "/" + Formatter.formatFileSize(ApplicationLDC.getInstance(), getTotalInternalMemorySize());
        return usedDes;
    }

    /**
     * 获取存储空间
     *
     * @return 存储空间
     */
    public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // Multiplying in long keeps large volumes exact, e.g. 1,000,000 blocks × 4096 bytes =
        // 4,096,000,000 bytes, which is above the int range.
        return totalBlocks * blockSize;
    }

    /**
     * 获取剩余存储空间
     *
     * @return 剩余存储空间
     */
    public static long getAvailableInternalMemorySize() {

        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // getAvailableBlocks counts only blocks this app may use, so the figure can be below the
        // file system's free space.
        return availableBlocks * blockSize;
    }

    /**
     * 获取SIM卡iccid
     *
     * @param context 上下文
     * @return sim卡iccid
     */
    public static String getSimNo(Context context) {
        // Returned unchanged when the permission is granted but the API level is below 22.
        String result = "version < 22";
        //判断是否取得了读取手机状态权限
        boolean isPermission = (ActivityCompat.checkSelfPermission(context, Manifest
                .permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED);
        if (!isPermission) {
            result = "Need READ_PHONE_STATE permission";
            return result;
        }
        if (Build.VERSION.SDK_INT >= 22) {
            SubscriptionManager sm = SubscriptionManager.from(context);
            sm.getActiveSubscriptionInfoCount();
            sm.getActiveSubscriptionInfoCountMax();
            List sl = sm.getActiveSubscriptionInfoList();
            // Returns an empty string when no subscription is active.
            if (sl == null || sl.isEmpty()) {
                return "";
            }
            // Only the first active subscription is read, so with two SIMs only one ICCID is
            // reported.
            SubscriptionInfo info = (SubscriptionInfo) sl.get(0);
            result = info.getIccId();

        }
        return result;
    }

    public static String getHighPowerConsumptionProgram() {
        return "未实现";
    }


    /**
     * The reply to a cloud status command (A001 status, A002 installed apps, A003 their data
     * usage, A004 reboot), as JSON with the command's number, code, device and remark.
     */
    public static String getSystemInfo(long commandNum, String commandCode, String deviceName, String remark) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("commandNum", commandNum);
        reply.put("commandCode", commandCode);
        reply.put("deviceName", deviceName);
        reply.put("remark", remark);
        // A null commandCode throws NullPointerException in this switch; any code other than A002,
        // A003 or A004, including A001, gets the full status map.
        switch (commandCode) {
            case "A002":
                reply.put("data", getTerminalInstallationApp());
                break;
            case "A003":
                reply.put("data", getInstalledAppDataUsage());
                break;
            case "A004":
                // A004 only puts the text "reboot" in the reply; this method does nothing else for
                // it.
                reply.put("data", "reboot");
                break;
            default: {
                Map<String, String> info = new HashMap<>();
                info.put("systemVersion", getSystemVersion());
                info.put("storageSpace", getStorageSpace());
                info.put("dataFlow", getSystemDataFlow() + "MB");
                info.put("signal4g", getSignalStrength4g());
                info.put("gpsStars", getSignalStrengthGps());
                info.put("position", getPositionGps());
                info.put("sim", getSim());
                reply.put("data", info);
            }
        }
        // The reply is backed by a HashMap, so the key order in the JSON is not fixed.
        return new Gson().toJson(reply);
    }
}
