/*
 * Collects device, network and cell identifiers into public static fields that other code reads
 * directly. init gathers the MAC, the Android ID, an IMEI or its substitute, the IMSI, the
 * operator name and GSM or CDMA cell data in one pass. initNetwork refreshes only the MAC,
 * wifiName only the SSID, and loadPreferences copies the trust, channel and first-run values from
 * Pref. Nothing is synchronized, and a failure inside init stops collection at that point while
 * keeping the values already set.
 */
package com.android.base.device;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.android.base.application.BaseApp;
import com.android.base.util.TextUtil;
import com.android.base.helper.DebugLog;
import com.android.base.helper.Pref;

import java.lang.reflect.Field;
import java.net.NetworkInterface;

public class DeviceInfo {

    public static String imei = "";
    public static String imsi = "";
    public static String androidId = "";
    public static String hardwareSerial;
    /**
     * Stays true until loadPreferences overwrites it with the stored value.
     */
    public static boolean isTrustedDevice = true;
    public static String channel = "";
    public static boolean isFirstRun;
    public static String mac = "";
    public static String wifiSsid = "";
    public static boolean isGsm;
    /**
     * For GSM the location area code; on CDMA, init stores the reflected private network id here.
     */
    public static int lac;
    /**
     * The first three characters of the IMSI, set only on GSM when the IMSI is non-empty.
     */
    public static String mcc;
    /**
     * The IMSI characters at indices 3 and 4, set under the same condition as mcc.
     */
    public static String mnc;
    public static boolean isCdma;
    public static int cdmaSystemId;
    public static int cdmaNetworkId;
    public static int cdmaBaseStationId;
    /**
     * The GSM cell id, or the CDMA base station id read by reflection.
     */
    public static int cellId;
    public static String networkOperatorName = "";

    public static void loadPreferences(Context context){
        Pref preferenceHelper = Pref.getInstance(context);
        isTrustedDevice = preferenceHelper.isTrustedDevice();
        channel = preferenceHelper.getChannel();
        isFirstRun = preferenceHelper.isFirstRun();
        // Logs whatever init or initNetwork last stored, which is empty if neither has run yet.
        DebugLog.log("mac信息==", mac);
    }

    /** Network identifiers: the MAC address. */
    public static void initNetwork(Context context) {
        mac = getMacAddress();
    }

    public static String getMacAddress() {
        try {
            StringBuffer stringBuilder = new StringBuffer();
            // Tries eth1 first, then wlan0. If neither exists, a fixed fallback string is returned
            // rather than an empty one.
            NetworkInterface networkInterface = NetworkInterface.getByName("eth1");
            if (networkInterface == null) {
                networkInterface = NetworkInterface.getByName("wlan0");
            }
            if (networkInterface == null) {
                return "02:00:00:00:00:02";
            }
            // getHardwareAddress returns null when the address is missing or not accessible. The
            // loop then throws, and the catch below leads to an empty string.
            byte buf[] = networkInterface.getHardwareAddress();
            for (byte b : buf) {
                // Each byte becomes two upper-case hex digits and a colon. For example, bytes 0x0A
                // and 0xFF give "0A:FF:", and the trailing colon is removed below to leave
                // "0A:FF".
                stringBuilder.append(String.format("%02X:", b));
            }
            // A zero-length address skips the deletion and returns an empty string.
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            DebugLog.log("mac信息获取失败=",  e.getMessage());
        }
        return "";
    }

    public static String wifiName(Context mContext) {
        try {
            WifiManager wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
            // The SSID is both cached in wifiSsid and returned. Any failure, such as a null
            // WifiManager, resets the field and returns an empty string.
            wifiSsid = wifiManager.getConnectionInfo().getSSID();
            return wifiSsid;
        } catch (Exception e) {
            e.printStackTrace();
            wifiSsid = "";
        }
        return "";
    }

    /**
     * appSecured matters only up to API 28: true reads the telephony device id, false reuses the
     * Android ID.
     */
    public static void init(Context mContext, boolean appSecured) {
        try {
            mac = getMacAddress();

            androidId = Settings.Secure.getString(BaseApp.instance()
                    .getContentResolver(), Settings.Secure.ANDROID_ID);

            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != tm) {
                if(Build.VERSION.SDK_INT>Build.VERSION_CODES.P){
                    // Above API 28 the imei field holds the Android ID whatever appSecured says.
                    imei = Settings.Secure.getString(BaseApp.instance().getContentResolver(), Settings.Secure.ANDROID_ID);
                }else if (appSecured) {
                    imei = tm.getDeviceId();
                } else {
                    imei = androidId;
                }

                // From API 29 only privileged apps may read the subscriber id; without it the
                // rest is still collected.
                try {
                    imsi = tm.getSubscriberId();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }

                networkOperatorName = tm.getNetworkOperatorName();

                // A null location matches neither branch, so the cell fields keep their earlier
                // values.
                CellLocation cellLocation = tm.getCellLocation();

                if (cellLocation instanceof GsmCellLocation) { // gsm基站
                    // isGsm and isCdma are only ever set to true, never reset, so they also
                    // reflect earlier calls.
                    isGsm = true;
                    GsmCellLocation gcl = (GsmCellLocation) cellLocation;
                    lac = gcl.getLac();
                    cellId = gcl.getCid();

                    // An IMSI shorter than five characters throws in substring, and the outer
                    // catch ends collection there.
                    if (TextUtil.isNotEmpty(imsi)) {
                        mcc = imsi.substring(0, 3);
                        mnc = imsi.substring(3, 5);
                    }
                } else if (cellLocation instanceof CdmaCellLocation) { // cdma基站
                    isCdma = true;
                    CdmaCellLocation ccl = (CdmaCellLocation) cellLocation;
                    // The base station id and network id are private fields read by reflection. If
                    // either is absent, NoSuchFieldException ends collection and the CDMA ID fields
                    // stay unset.
                    Class c = ccl.getClass();
                    Field f;
                    f = c.getDeclaredField("mBaseStationId");
                    f.setAccessible(true);
                    cellId = f.getInt(ccl);
                    f = c.getDeclaredField("mNetworkId");
                    f.setAccessible(true);
                    lac = f.getInt(ccl);
                    // The public getters fill the cdma* fields after the reflected values have
                    // gone into cellId and lac.
                    cdmaSystemId = ccl.getSystemId();
                    cdmaNetworkId = ccl.getNetworkId();
                    cdmaBaseStationId = ccl.getBaseStationId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, imei keeps any value already collected. It is reset to an empty string
            // only when an earlier assignment left it null.
            if (imei == null) {
                imei = "";
            }
        }
    }
}
