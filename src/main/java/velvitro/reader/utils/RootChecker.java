package velvitro.reader.utils;

import java.io.File;

public class RootChecker {

    private static String rootReason = "";

    public static boolean isDeviceRooted() {
        // Short-circuits, so when the APK is found su is never started and rootReason names the
        // APK check.
        return hasSuperuserApk() || canExecuteSu();
    }

    public static String getRootReason() {
        // isDeviceRooted runs first and sets rootReason as it checks, so the reason returned comes
        // from this same call.
        return isDeviceRooted() ? rootReason : "Not Rooted";
    }

    /**
     * Check if /system/app/Superuser.apk exists.
     *
     * @return true - if /system/app/Superuser.apk exists
     */

    private static boolean hasSuperuserApk() {
        File file = new File("/system/app/Superuser.apk");
        if(file.exists()) {
            rootReason = "SuperUser_App_Rooted";
            return true;
        }
        return false;
    }


    /**
     * Check if the "su" command can be started.
     *
     * @return true = if starting "su" did not throw
     */
    private static boolean canExecuteSu() {
        Process process = null;
        try {
            Runtime runtime = Runtime.getRuntime();
            process = runtime.exec("su");

            rootReason = "Can_Execute_Command_SU_Rooted";


        } catch (Exception e) {
            return false;
        } finally {
            if (process != null) {
                try {
                    // Ends the started su process so it is not left running.
                    process.destroy();
                } catch (Exception e) {
                }
            }
        }
        return true;
    }
}
