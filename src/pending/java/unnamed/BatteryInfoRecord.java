/*
 * Carries one battery usage sample as public fields: times, power estimates, packet and byte
 * counters, and alarm figures. It writes them under the same short keys both as JSON for upload
 * and as database values. Only the JSON form also includes the base record's fields.
 */
package unnamed;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

class BatteryInfoRecord extends BaseRecord {
    private final String name = "BatteryInfo";
    public long timestamp = 0;
    public double usagePower = 0;
    /**
     * batteryPercent, gpsPower and wifiPower have no initializer but still start at 0.0 as Java
     * field defaults.
     */
    public double batteryPercent;
    public long cpuTime = 0;
    public long gpsTime = 0;
    public long wifiTime = 0;
    public long cpuFreeTime = 0;
    public long wakeLockTime = 0;
    public long cameraTime = 0;
    public long flashlightTime = 0;
    public double mobileRxPackets = 0;
    public double mobileTxPackets = 0;
    public double mobileRxBytes = 0;
    public double mobileTxBytes = 0;
    public double cpuPower = 0;
    public double wakeLockPower = 0;
    public double mobileRxPower = 0;
    public double gpsPower;
    public double sensorPower = 0;
    public double cameraPower = 0;
    public double flashlightPower = 0;
    /**
     * mobileAlarms is a long total while mobileAlarmCount is an int; they are written under mob_a
     * and mob_a_c.
     */
    public long mobileAlarms = 0;
    public int mobileAlarmCount = 0;
    public double mobileSpp = 0;
    public double wifiTxPackets = 0;
    public double wifiRxPackets = 0;
    public double wifiPower;
    public long wifiRxBytes = 0;
    public long wifiTxBytes = 0;

    /**
     * Sets the inherited id directly; the no-argument constructor passes -1.
     */
    public BatteryInfoRecord(int id) {
        super();
        super.id = id;
    }

    public BatteryInfoRecord() {
        this(-1);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // Tx fields use s and Rx fields use r in their keys, so wifiTxPackets goes under wifi_s_pk
        // and mobileRxBytes under mob_r_b. The suffixes _t, _p, _pk and _b mark time, power,
        // packet and byte values.
        return super.toJson().put("u_p", usagePower)
                .put("percent", batteryPercent)
                .put("cpu_t", cpuTime)
                .put("gps_t", gpsTime)
                .put("wifi_t", wifiTime)
                .put("cpu_f_t", cpuFreeTime)
                .put("wl_t", wakeLockTime)
                .put("cm_t", cameraTime)
                .put("fl_t", flashlightTime)
                .put("mob_a", mobileAlarms)
                .put("mob_a_c", mobileAlarmCount)
                .put("mob_spp", mobileSpp)
                .put("wifi_s_pk", wifiTxPackets)
                .put("wifi_r_pk", wifiRxPackets)
                .put("wifi_r_b", wifiRxBytes)
                .put("wifi_s_b", wifiTxBytes)
                .put("mob_r_pk", mobileRxPackets)
                .put("mob_s_pk", mobileTxPackets)
                .put("mob_r_b", mobileRxBytes)
                .put("mob_s_b", mobileTxBytes)
                .put("wifi_p", wifiPower)
                .put("cpu_p", cpuPower)
                .put("wl_p", wakeLockPower)
                .put("mob_r_p", mobileRxPower)
                .put("gps_p", gpsPower)
                .put("ss_p", sensorPower)
                .put("cm_p", cameraPower)
                .put("fl_p", flashlightPower);
    }

    @Override
    public ContentValues toContentValues() {
        // Every key here matches one used in toJson, so a stored row and an uploaded object share
        // field names. Each value keeps its field type, double or long.
        ContentValues values = new ContentValues();
        values.put("cpu_t", cpuTime);
        values.put("u_p", usagePower);
        values.put("percent", batteryPercent);
        values.put("cpu_t", cpuTime);
        values.put("gps_t", gpsTime);
        values.put("wifi_t", wifiTime);
        values.put("cpu_f_t", cpuFreeTime);
        values.put("wl_t", wakeLockTime);
        values.put("cm_t", cameraTime);
        values.put("fl_t", flashlightTime);
        values.put("mob_a", mobileAlarms);
        values.put("mob_a_c", mobileAlarmCount);
        values.put("mob_spp", mobileSpp);
        values.put("wifi_s_pk", wifiTxPackets);
        values.put("wifi_r_pk", wifiRxPackets);
        values.put("wifi_r_b", wifiRxBytes);
        values.put("wifi_s_b", wifiTxBytes);
        values.put("mob_r_pk", mobileRxPackets);
        values.put("mob_s_pk", mobileTxPackets);
        values.put("mob_r_b", mobileRxBytes);
        values.put("mob_s_b", mobileTxBytes);
        values.put("wifi_p", wifiPower);
        values.put("cpu_p", cpuPower);
        values.put("wl_p", wakeLockPower);
        values.put("mob_r_p", mobileRxPower);
        values.put("gps_p", gpsPower);
        values.put("ss_p", sensorPower);
        values.put("cm_p", cameraPower);
        values.put("fl_p", flashlightPower);
        return values;
    }
}
