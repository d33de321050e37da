package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Root checks for the DRM reader and the app's root report, plus the blank-text test of the
 * configuration classes.
 */
public final class RootDetector {

    /** Folders where a su or busybox binary is found on rooted devices. */
    private static final String[] BINARY_PATHS = {
            "/data/local/", "/data/local/bin/", "/data/local/xbin/", "/sbin/", "/su/bin/",
            "/system/bin/", "/system/bin/.ext/", "/system/bin/failsafe/", "/system/sd/xbin/",
            "/system/usr/we-need-root/", "/system/xbin/", "/cache/", "/data/", "/dev/"
    };

    /** Apps that grant or manage root. */
    private static final String[] ROOT_MANAGEMENT_APPS = {
            "com.noshufou.android.su", "com.noshufou.android.su.elite", "eu.chainfire.supersu",
            "com.koushikdutta.superuser", "com.thirdparty.superuser", "com.yellowes.su",
            "com.topjohnwu.magisk", "com.kingroot.kinguser", "com.kingo.root",
            "com.smedialink.oneclickroot", "com.zhiqupk.root.global", "com.alephzain.framaroot"
    };

    /** Apps that patch other apps or need root to work. */
    private static final String[] DANGEROUS_APPS = {
            "com.koushikdutta.rommanager", "com.koushikdutta.rommanager.license",
            "com.dimonvideo.luckypatcher", "com.chelpus.lackypatch", "com.ramdroid.appquarantine",
            "com.ramdroid.appquarantinepro", "com.android.vending.billing.InAppBillingService.COIN",
            "com.android.vending.billing.InAppBillingService.LUCK", "com.chelpus.luckypatcher",
            "com.blackmartalpha", "org.blackmart.market", "com.allinone.free",
            "com.repodroid.app", "org.creeplays.hack", "com.baseappfull.fwd", "com.zmapp",
            "com.dv.marketmod.installer", "org.mobilism.android", "com.android.wp.net.log",
            "com.android.camera.update", "cc.madkite.freedom", "com.solohsu.android.edxp.manager",
            "org.meowcat.edxposed.manager", "com.xmodgame", "com.cih.game_cih",
            "com.charles.lpoqasert"
    };

    /** Apps that hide root from other apps. */
    private static final String[] CLOAKING_APPS = {
            "com.devadvance.rootcloak", "com.devadvance.rootcloakplus",
            "de.robv.android.xposed.installer", "com.saurik.substrate",
            "com.zachspong.temprootremovejb", "com.amphoras.hidemyroot",
            "com.amphoras.hidemyrootadfree", "com.formyhm.hiderootPremium", "com.formyhm.hideroot"
    };

    private final Context context;

    public RootDetector(Context context) {
        this.context = context;
    }

    public boolean isRooted() {
        return check(context, RootCheckType.IS_ROOTED);
    }

    public static boolean check(Context context, RootCheckType type) {
        switch (type) {
            case IS_ROOTED:
                return check(context, RootCheckType.IS_ROOTED_WITHOUT_BUSY_BOX) || hasBinary("busybox");
            case IS_ROOTED_WITHOUT_BUSY_BOX:
                return hasAnyPackage(context, ROOT_MANAGEMENT_APPS)
                        || hasAnyPackage(context, DANGEROUS_APPS)
                        || hasBinary("su")
                        || suOnPath()
                        || rootMounts();
            case CHECK_BUSY_BOX_BINARY:
                return hasBinary("busybox");
            case CHECK_SU_BINARY:
                return hasBinary("su");
            case CHECK_SU_EXISTS:
                return suOnPath();
            case CHECK_ROOT_NATIVE:
                return rootMounts();
            case CHECK_ROOT_CLOACKING_APP:
                return hasAnyPackage(context, CLOAKING_APPS);
            case CHECK_POTENTIALLY_DANGEROUS_APP:
                return hasAnyPackage(context, DANGEROUS_APPS);
            default:
                return false;
        }
    }

    /**
     * True for null, "" and text of whitespace only.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static boolean hasBinary(String name) {
        for (String path : BINARY_PATHS) {
            if (new File(path, name).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the device's own which for su, so a su outside the known folders is found too.
     */
    private static boolean suOnPath() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return reader.readLine() != null;
        } catch (IOException e) {
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Looks in this process's mount table for the mounts a systemless root (Magisk) or a su
     * overlay adds.
     */
    private static boolean rootMounts() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/mounts"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String lower = line.toLowerCase();
                if (lower.contains("magisk") || lower.contains(" /su ") || lower.contains("/sbin/.core")) {
                    return true;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    private static boolean hasAnyPackage(Context context, String[] packages) {
        PackageManager pm = context.getPackageManager();
        for (String packageName : packages) {
            try {
                pm.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }
}
