/*
 * Works out the device maker from Build.BRAND, and for one OS check from a system class loaded by
 * reflection, then either returns a Chinese instruction text for allowing the app to auto-start or
 * opens the matching system settings screen. The text method and the navigation method test the
 * same predicates in the same order, so the tip shown and the screen opened belong to the same
 * branch. The first check that matches wins. A device that matches nothing gets a generic tip and
 * the main system Settings screen. Screens are opened through the two showActivity overloads,
 * which catch and print any exception, so callers get no error back.
 */
package com.ql.shor.qlive_util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;

public class RomUtils {

    /**
     * Compared against the value returned by the reflected getOsBrand call in isHarmonyOS.
     */
    private static final String HARMONY_OS = "harmony";

    /**
     * Picks one fixed tip string by walking the brand checks in order and returns the first match.
     * The brand check comes before the OS check, so a device whose Build.BRAND matches the first
     * test gets that tip even if the OS check would also be true.
     */
    public static String getBackgroundAccessSetupSteps() {
        String tips;
        if (RomUtils.isHuawei()) {
            tips = "操作步骤：设置 -> 应用 -> 应用启动管理 -> 打开允许自启动";
        } else if (RomUtils.isHarmonyOS()) {
            tips = "操作步骤：设置 -> 自启动管理 -> 允许应用自启动";
        } else if (RomUtils.isXiaomi()) {
            tips = "操作步骤：授权管理 -> 自启动管理 -> 允许应用自启动";
        } else if (RomUtils.isOPPO()) {
            tips = "操作步骤：权限隐私 -> 自启动管理 -> 允许应用自启动";
        } else if (RomUtils.isVIVO()) {
            tips = "操作步骤：权限管理 -> 自启动 -> 允许应用自启动";
        } else if (RomUtils.isMeizu()) {
            tips = "操作步骤：权限管理 -> 后台管理 -> 点击应用 -> 允许后台运行";
        } else if (RomUtils.isSamsung()) {
            tips = "操作步骤：自动运行应用程序 -> 打开应用开关 -> 电池管理 -> 未监视的应用程序 -> 添加应用";
        } else if (RomUtils.isLeTV()) {
            tips = "操作步骤：自启动管理 -> 允许应用自启动";
        } else if (RomUtils.isSmartisan()) {
            tips = "操作步骤：权限管理 -> 自启动权限管理 -> 点击应用 -> 允许被系统启动";
        } else if (RomUtils.isOnePlus()) {
            tips = "操作步骤：设置 -> 自启动管理 -> 允许应用自启动";
        } else {
            tips = "操作步骤：设置 -> 启动管理 -> 允许应用自启动";
        }
        return tips;
    }

    /**
     * Uses the same branch order as getBackgroundAccessSetupSteps, so the screen opened lines up
     * with the tip text for the same device.
     */
    public static void skipHandlingBackgroundAccess(Activity activity) {
        if (RomUtils.isHuawei()) {
            goHuaweiSetting(activity);
        } else if (RomUtils.isHarmonyOS()) {
            goHarmonyOSSetting(activity);
        } else if (RomUtils.isXiaomi()) {
            goXiaomiSetting(activity);
        } else if (RomUtils.isOPPO()) {
            goOPPOSetting(activity);
        } else if (RomUtils.isVIVO()) {
            goVIVOSetting(activity);
        } else if (RomUtils.isMeizu()) {
            goMeizuSetting(activity);
        } else if (RomUtils.isSamsung()) {
            goSamsungSetting(activity);
        } else if (RomUtils.isLeTV()) {
            goLetvSetting(activity);
        } else if (RomUtils.isSmartisan()) {
            goSmartisanSetting(activity);
        } else if (RomUtils.isOnePlus()) {
            goOnePlusSetting(activity);
        } else {
            goCommonSetting(activity);
        }
    }


    /**
     * Unlike the showActivity helpers, this call is not wrapped in a try, so an exception from
     * startActivity reaches the caller.
     */
    public static void goCommonSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        activity.startActivity(intent);
    }

    /**
     * 是否为华为手机
     */
    public static boolean isHuawei() {
        // Build.BRAND can be null, which is reported as no match. equalsIgnoreCase makes the test
        // case-insensitive, and two brand values count as a match here.
        String osBrand = Build.BRAND;
        if (osBrand == null) {
            return false;
        }
        return osBrand.equalsIgnoreCase("huawei") || osBrand.equalsIgnoreCase("honor");
    }

    public static void goHuaweiSetting(Activity activity) {
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            // The SDK ranges are tested in this order. With 26 or 27 the first component is used,
            // with 28 and up the second, with 23 to 25 the third (the same component as 28 and
            // up), and below 23 the last. For example, SDK 27 takes the first branch and SDK 25
            // the third.
            if (sdkInt >= 26 && sdkInt < 28) {
                showActivity(activity, "com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity");
            } else if (sdkInt >= 28) {
                showActivity(activity, "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
            } else if (sdkInt >= 23) {
                showActivity(activity, "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
            } else {
                showActivity(activity, "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
            }
        } catch (Exception e) {
            showActivity(activity, "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.bootstart.BootStartActivity");
        }
    }

    /**
     * 是否为小米手机
     */
    public static boolean isXiaomi() {
        String str = Build.BRAND;
        return str != null && str.equalsIgnoreCase("xiaomi");
    }

    public static void goXiaomiSetting(Activity activity) {
        showActivity(activity,"com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
    }

    /**
     * 是否为OPPO手机
     */
    public static boolean isOPPO() {
        String str = Build.BRAND;
        return str != null && str.equalsIgnoreCase("oppo");
    }

    public static void goOPPOSetting(Activity activity) {
        try {
            showActivity(activity,"com.coloros.phonemanager");
        } catch (Exception e1) {
            try {
                showActivity(activity,"com.oppo.safe");
            } catch (Exception e2) {
                try {
                    showActivity(activity,"com.coloros.oppoguardelf");
                } catch (Exception e3) {
                    showActivity(activity,"com.coloros.safecenter");
                }
            }
        }
    }

    /**
     * 是否为VIVO手机
     */
    public static boolean isVIVO() {
        String str = Build.BRAND;
        return str != null && str.equalsIgnoreCase("vivo");
    }

    public static void goVIVOSetting(Activity activity) {
        showActivity(activity,"com.iqoo.secure");
    }

    /**
     * 是否为魅族手机
     */
    public static boolean isMeizu() {
        String str = Build.BRAND;
        return str != null && str.equalsIgnoreCase("meizu");
    }

    public static void goMeizuSetting(Activity activity) {
        showActivity(activity,"com.meizu.safe");
    }

    /**
     * 是否为三星手机
     */
    public static boolean isSamsung() {
        String str = Build.BRAND;
        return str != null && str.equalsIgnoreCase("samsung");
    }

    public static void goSamsungSetting(Activity activity) {
        try {
            showActivity(activity,"com.samsung.android.sm_cn");
        } catch (Exception e) {
            showActivity(activity,"com.samsung.android.sm");
        }
    }

    /**
     * 是否为乐视手机
     */
    public static boolean isLeTV() {
        String str = Build.BRAND;
        return str != null && str.equalsIgnoreCase("letv");
    }

    public static void goLetvSetting(Activity activity) {
        showActivity(activity,"com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity");
    }

    /**
     * 是否为锤子手机
     */
    public static boolean isSmartisan() {
        String str = Build.BRAND;
        return str != null && str.equalsIgnoreCase("smartisan");
    }

    public static void goSmartisanSetting(Activity activity) {
        showActivity(activity,"com.smartisanos.security");
    }

    /**
     * 是否为一加手机
     */
    public static boolean isOnePlus() {
        String str = Build.BRAND;
        return str != null && str.equalsIgnoreCase("oneplus");
    }

    public static void goOnePlusSetting(Activity activity) {
        showActivity(activity,"com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity");
    }

    public static void goHarmonyOSSetting(Activity activity) {
        showActivity(activity,"com.huawei.systemmanager", "com.huawei.systemmanager.mainscreen.MainScreenActivity");
    }

    /**
     * Launches the package's default launch Intent. If the package is missing or has no launcher
     * entry, the exception that follows is caught and printed, and the method returns normally.
     */
    public static void showActivity(Activity activity,@NonNull String packageName) {
        try {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an explicit Intent for the given package and activity class name.
     * FLAG_ACTIVITY_NEW_TASK starts the screen in its own task. Any exception, such as the
     * component not being found or not being exported, is caught and printed rather than thrown.
     */
    public static void showActivity(Activity activity,@NonNull String packageName, @NonNull String activityDir) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, activityDir));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the reflected class loads, its getOsBrand result equals HARMONY_OS,
     * and its class loader exists with no parent loader. Any exception from the lookup or the
     * invocation, for example on devices without that class, gives false.
     */
    public static boolean isHarmonyOS() {
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return HARMONY_OS.equals(osBrand) && buildExClass.getClassLoader() != null
                    && buildExClass.getClassLoader().getParent() == null;
        } catch (Exception e) {
            return false;
        }
    }

}
