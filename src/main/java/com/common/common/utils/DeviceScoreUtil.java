/*
 * Rates device performance as a rank from CPU core count, total RAM and the highest CPU frequency,
 * and builds a JSON summary of the same hardware facts. loadDeviceScore adds the three part scores
 * and takes 10 off for some chip names in Build.HARDWARE. It then divides by 9 and caches the rank
 * in a static field and in shared preferences keyed by app version code, so later calls skip the
 * work until the version changes. The frequency comes from per-core sysfs files, then
 * /proc/cpuinfo, then a cpufreq time-in-state file, each tried only when the previous one gave
 * nothing. loadDevicePerformanceJson caches its JSON the same way.
 */
package com.common.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.common.statistic.NDStatisticHelper;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceScoreUtil {

    private static final String HUA_WEI_CPU_MODEL = "kirin";
    private static final String MT_CPU_MODEL = "mt";
    private static final String HAI_SI_CPU_MODEL = "hi";
    private static final String HELIO_CPU_MODEL = "helio";
    private static final int UNIT = 1024;
    public static final String TAG = "COM-DeviceScoreUtil";
    private static final String REGEX_MATCH_CON_NUMBER="\\d+";
    private static final int MT_CPU_MODEL_NUM=6833;
    private static final int QI_LIN_CPU_MODEL=960;
    private static final long ONE_MB = 1024 * 1024;
    private static final long ONE_GB = 1024 * 1024 * 1024;
    /**
     * Raw kHz reading kept by calculateCpuMaxFreqScore for the upload; stays -1 until that method
     * runs.
     */
    private static int mMaxCpu = -1;
    /**
     * Empty means the JSON has not been built or loaded in this process yet.
     */
    private static String currentPerformance = "";
    /**
     * -255 marks a rank not yet known in this process; it is also the default used when reading
     * the stored rank.
     */
    private static int currentRank = -255;

    /**
     * Starting at pos, skips non-digit bytes until a newline or the buffer end, then parses the
     * run of digits that follows; for ": 1804.000" it returns 1804, since the dot ends the run. It
     * returns -1 if the line holds no digit. The String constructor used here takes a high byte of
     * 0 followed by an offset and a count, so it turns bytes pos to end into chars.
     */
    private static int extractValue(byte[] buffer, int pos) {
        while (pos < buffer.length) {
            if (buffer[pos] == '\n')
                break;
            if (!Character.isDigit(buffer[pos])) {
                pos++;
                continue;
            }
            int end = pos + 1;
            /* Find the end of the number */
            while (end < buffer.length
                    && Character.isDigit(buffer[end])) {
                end++;
            }
            return Integer.parseInt(new String(buffer, 0, pos,
                    end - pos));
        }
        /* Bad File */
        return -1;
    }

    /**
     * Returns the first run of digits as an int, or -1 when there is none; "mt6768" gives 6768. A
     * run too long for an int throws NumberFormatException, which loadDeviceScore catches.
     */
    private static int regexHardwareConNumber(String inputStr){
        Pattern pattern = Pattern.compile(REGEX_MATCH_CON_NUMBER);
        Matcher matcher =  pattern.matcher(inputStr);
        int reg=-1;
        if(matcher.find()){
            String regNum = matcher.group(0);
            if(!TextUtils.isEmpty(regNum)){
                reg=  Integer.parseInt(regNum);
            }
        }
        return reg;
    }


    /**
     * 获取处理器型号
     *
     * @return 处理器型号
     */
    private static String hardware() {
        return Build.HARDWARE;
    }

    /**
     * Does a single read of at most 1024 bytes, so a field beyond that is never found. It looks
     * for a line that starts with field and hands the index of the field's last character to
     * extractValue; "cpu MHz\t: 1804.000" yields 1804. It returns -1 when no line matches, reading
     * fails or the number overflows an int.
     */
    private static int parseFileForValue(String field, FileInputStream stream) {
        byte[] buf = new byte[1024];
        try {
            int len = stream.read(buf);
            int pos = 0;
            //从buf中进行搜索  解析 关键字
            for (; pos < len; pos++) {
                // A line starts either at the buffer start or at the byte after a newline, and the
                // field is compared from there.
                if (buf[pos] == '\n' || pos == 0) {
                    if (buf[pos] == '\n') pos++;
                    for (int i = pos, j = 0; i < len; i++, j++) {
                        if (buf[i] != field.charAt(j)) break;

                        if (j == field.length() - 1) {
                            return extractValue(buf, i);
                        }
                    }
                }
            }
        } catch (IOException | NumberFormatException e) {
            /* Ignore */
        }
        return -1;

    }

    /**
     * Only eight or more cores earn points: 10, otherwise 0.
     */
    private static int calculateCpuScore() {
        int num= DevicesUtils.getCPUCoreNum();
        doLog("..获取CPU核数.>"+num);
        if (num >= 8) {
            return 10;
        }
        return 0;
    }

    private static void doLog(String msg) {
        Logger.LogD(TAG, msg);
    }

    /**
     * At least 8 GiB scores 30, at least 7 GiB 20, at least 4 GiB 10, anything less 0; a device
     * reporting 5.5 GiB gets 10.
     */
    private static int calculateTotalRamScore(Context context) {
        long ram = loadTotalRam(context);
        // The long literal keeps 8 × 1024³ from overflowing int arithmetic.
        if (ram >= (8L * 1024 * 1024 * 1024)) {
            return 30;
        } else if (ram >= (7L * 1024 * 1024 * 1024)) {
            return 20;
        } else if (ram >= (4L * 1024 * 1024 * 1024)) {
            return 10;
        }
        return 0;
    }

    /**
     * Returns -1 when no frequency could be read, which lets loadDeviceScore set the rank to -1.
     * Otherwise it maps the kHz value to 0–50 in steps of 10; 2,400,000 kHz lies between 2,340,000
     * and 2,450,000 and scores 20.
     */
    private static int calculateCpuMaxFreqScore() {
        int maxFreq = loadCPUMaxFreqKHz();
        mMaxCpu = maxFreq;
        if (mMaxCpu == -1) {
            return -1;
        }
        if (maxFreq >= 2995000) {
            return 50;
        } else if (maxFreq >= 2800000) {
            return 40;
        } else if (maxFreq >= 2450000) {
            return 30;
        } else if (maxFreq >= 2340000) {
            return 20;
        } else if (maxFreq >= 2000000) {
            return 10;
        }
        return 0;
    }

    /**
     * Reads the highest CPU frequency of all cores.
     *
     * @return the maximum frequency in kHz, or -1 if it couldn't be read
     */
    private static int loadCPUMaxFreqKHz() {
        // Stays -1 if an IOException ends the reading, even when a core file was already parsed.
        int result = -1;
        try {
            int maxFreq = -1;
            int CPUnums = DevicesUtils.getCPUCoreNum();

            // Limits can differ between cores, so the largest value across all cores is kept.
            for (int i = 0; i < CPUnums; i++) {//一般4核和8核CPU可能存在不同频率 ，这里要计算多核中的最大值
                // Check if file exists.

                String strCPUPath="/sys/devices/system/cpu/cpu" + i
                        + "/cpufreq/cpuinfo_max_freq";
                File fCPUMaxFreq = new File(strCPUPath);
                if (fCPUMaxFreq.exists() && fCPUMaxFreq.canRead()) {
                    byte[] buffer = new byte[128];
                    FileInputStream stream = new FileInputStream(fCPUMaxFreq);
                    try {
                        int length = stream.read(buffer);
                        if (length > 0) {
                            int i2 = 0;
                            // Takes only the leading digits, dropping the trailing newline. A file
                            // that starts with a non-digit gives an empty string, whose parse
                            // throws NumberFormatException, so that core is skipped.
                            while (Character.isDigit(buffer[i2])) {
                                i2 += 1;
                            }
                            int value = Integer.parseInt(new String(buffer, 0, i2));

                            if (value >= maxFreq) {
                                maxFreq = value;
                            }
                        }
                    } catch (NumberFormatException e) {
                    } finally {
                        stream.close();
                    }
                }
            }

            if (maxFreq == -1) {//方式1获取失败
                doLog("..cpu 频率获取方式1失败，采用方式2..>");
                FileInputStream stream = new FileInputStream("/proc/cpuinfo");
                try {
                    int freqBound = parseFileForValue("cpu MHz", stream);
                    // A missing field gives -1, which becomes -1000 here; that is below -1, so
                    // maxFreq stays -1 and the third method runs.
                    freqBound = freqBound * 1000; // MHz -> kHz
                    if (freqBound >= maxFreq) {
                        maxFreq = freqBound;
                    }
                } finally {
                    stream.close();
                }
            }

            if (maxFreq == -1) {//方式3获取
                doLog("..cpu 频率获取方式2失败，采用方式3..>");
                FileInputStream stream = null;
                InputStreamReader streamReader = null;
                BufferedReader reader = null;
                try {
                    stream = new FileInputStream("/sys/devices/system/cpu/cpufreq/all_time_in_state");
                    streamReader = new InputStreamReader(stream);
                    reader = new BufferedReader(streamReader);
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        // Skips blank lines and the header starting with "freq"; each other line's
                        // first tab-separated column is read as a frequency in kHz.
                        if (TextUtils.isEmpty(line) || line.startsWith("freq")) {
                            continue;
                        }
                        String split[] = line.split("\t");
                        int freqBound = Integer.parseInt(split[0]);
                        if (freqBound >= maxFreq) {
                            maxFreq = freqBound;
                        }
                    }
                } catch (NumberFormatException e) {
                    doLog("..方式3 获取cpu 频率最大值失败>" + e.toString());
                } finally {
                    if (reader != null) reader.close();
                    if (streamReader != null) streamReader.close();
                    if (stream != null) stream.close();
                }
            }
            doLog("..cpu 频率最大值..>" + maxFreq);
            result = maxFreq;
        } catch (IOException e) {
            doLog("..获取cpu 频率最大值失败>" + e.toString());
        }
        return result;
    }

    /**
     * Returns the JSON cached in memory or stored for this app version. Otherwise it gathers core
     * count, max CPU frequency, SDK level and RAM figures, stores the JSON under a
     * version-specific key and returns it. RAM values are GiB rounded half-up to two places:
     * 5,905,580,032 bytes is exactly 5.5 and becomes 5.50.
     */
    public static String loadDevicePerformanceJson(Context context) {
        if (!TextUtils.isEmpty(currentPerformance)) {
            return currentPerformance;
        }
        String key = "Device_performance_" + VersionUtils.getInstance().getVersionCode(context);
        currentPerformance = SharedPreferencesUtil.getInstance().getString(context, key, "");
        if (!TextUtils.isEmpty(currentPerformance)) {
            return currentPerformance;
        }
        //获取设备总运行内存，单位是字节
        long totalRam = loadTotalRam(context);
        double mTotalRam = (double) totalRam / ONE_GB;
        long mUsedRam = loadUsedRam(context);//获取当前设备已使用运行内存，单位是字节
        double mMemory = (double) mUsedRam / ONE_GB;
        long mAvailRam = loadAvailRam(context);//获取当前设备可用运行内存，单位是字节
        double mAvailMem = (double) mAvailRam / ONE_GB;

        BigDecimal bgTotalStr = BigDecimal.valueOf(mTotalRam).setScale(2, RoundingMode.HALF_UP);
        BigDecimal bgMemoryStr = BigDecimal.valueOf(mMemory).setScale(2, RoundingMode.HALF_UP);
        BigDecimal bgAvailmemStr = BigDecimal.valueOf(mAvailMem).setScale(2, RoundingMode.HALF_UP);

        Map<String, Object> params = new HashMap<>();
        params.put("cpu_core_num", DevicesUtils.getCPUCoreNum());
        // Reads the frequency directly, so mMaxCpu is not updated here; -1 is written as it is
        // when reading fails.
        params.put("cpu_max_freq", loadCPUMaxFreqKHz());
        params.put("os_version", Build.VERSION.SDK_INT);
        params.put("device_ram", bgTotalStr.floatValue());
        params.put("device_used_ram", bgMemoryStr.floatValue());
        params.put("device_free_ram", bgAvailmemStr.floatValue());
        currentPerformance = new Gson().toJson(params);
        doLog("performance json..>" + currentPerformance);
        SharedPreferencesUtil.getInstance().setString(context, key, currentPerformance);
        return currentPerformance;
    }

    public static int loadDeviceScore(Context context) {
        return loadDeviceScore(context, true);
    }

    /**
     * Returns a rank from 0 to 10, or -1 when the CPU frequency is unreadable or any step throws.
     * The in-memory field is checked first, then shared preferences. Only when both are empty is
     * the rank computed, uploaded if asked, and saved, so a cached rank is not uploaded again.
     * Example: 8 cores (10) + 8 GiB (30) + 3.0 GHz (50) = 90, and 90 / 9 gives rank 10.
     */
    public static int loadDeviceScore(Context context, boolean isNeedUpload) {
        doLog("loadDeviceScore...start>");
        if (currentRank != -255) {
            return currentRank;
        }
        String key = "Device_score_" + VersionUtils.getInstance().getVersionCode(context);

        String hardware = "unknown";

        try {
            currentRank = SharedPreferencesUtil.getInstance().getInt(context, key, -255);
            if (currentRank != -255) {
                return currentRank;
            }
            int cpuScore = calculateCpuScore();//cpu 核数
            int totalRamScore = calculateTotalRamScore(context);//ram 最大值
            int cpuMaxFreqScore = calculateCpuMaxFreqScore();//cpu max freq 最大值
            if (cpuMaxFreqScore == -1) {
                currentRank = -1;
            } else {
                int totalScore = cpuScore + cpuMaxFreqScore + totalRamScore;
                // Every part score is a multiple of 10, so a positive total is at least 10 and the
                // 10-point cut cannot push it below 0.
                if (totalScore > 0) {
                    hardware = hardware().toLowerCase();
                    doLog("hardware " + hardware + " totalScore before reduce..>" + totalScore);
                    if (!TextUtils.isEmpty(hardware)) {
                        // Names containing "mt" are checked first: "mt6768" gives 6768, below
                        // 6833, so 10 points are taken off; a name with no digits keeps its score.
                        if (hardware.contains(MT_CPU_MODEL)) {
                            int mConNumer = regexHardwareConNumber(hardware);
                            if (mConNumer != -1 && mConNumer < MT_CPU_MODEL_NUM) {
                                totalScore -= 10;
                            }
                        } else if (hardware.contains(HELIO_CPU_MODEL) || hardware.contains(HAI_SI_CPU_MODEL)) {
                            totalScore -= 10;
                        }else if(hardware.contains(HUA_WEI_CPU_MODEL)){
                            // For names containing "kirin", a number below 960 costs 10 points;
                            // "kirin970" keeps its score.
                            int mConNumer = regexHardwareConNumber(hardware);
                            if (mConNumer != -1 && mConNumer < QI_LIN_CPU_MODEL) {
                                totalScore -= 10;
                            }
                        }
                    }
                }
                // Integer division truncates: a total of 80 gives rank 8.
                currentRank = totalScore / 9;
                doLog("lastScore..>" + currentRank
                        + "\ntotalScore after reduce..>" + totalScore
                        + "\ncpuScore..>" + cpuScore
                        + "\ntotalRamScore..>" + totalRamScore
                        + "\ncpuMaxFreq..>" + cpuMaxFreqScore);
            }
        } catch (Exception e) {
            // Any exception, including an int overflow in regexHardwareConNumber, records -1,
            // which is then uploaded and saved like a computed rank.
            currentRank = -1;
        }
        if(isNeedUpload){
            doUploadDeviceScore(currentRank, hardware);
        }
        // Saved even when -1, so a failed reading is not retried until the version code changes.
        SharedPreferencesUtil.getInstance().setInt(context, key, currentRank);
        return currentRank;
    }

    /**
     * Sends the rank, the raw frequency left in mMaxCpu (-1 if calculateCpuMaxFreqScore never ran)
     * and the lowercase hardware name, which stays "unknown" when the total was 0 or the frequency
     * failed.
     */
    private static void doUploadDeviceScore(int deviceLevel, String hardwareModel) {
        Map<String, Object> paramsM = new HashMap<>();
        paramsM.put("DeviceLevel", deviceLevel);
        paramsM.put("cpu_max_freq", mMaxCpu);
        paramsM.put("hardware_model", hardwareModel);
        NDStatisticHelper.flushCurrentUserInfo(new Gson().toJson(paramsM));
    }

    public static long loadUsedRam(Context context) {
        // 获取android当前已使用运行内存大小
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        // 已使用内存 = 总内存 - 可用内存
        long memory = memoryInfo.totalMem - memoryInfo.availMem;
        doLog("..获取当前设备已使用运行内存.>" + memory);
        return memory;
    }

    public static long loadTotalRam(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        long avail = memoryInfo.totalMem;
        // 当前系统所有内存
        doLog("..当前设备总运行内存.>" + avail);
        return avail;
    }

    public static long loadAvailRam(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        long avail = memoryInfo.availMem;
        // 当前系统可用内存
        doLog("..获取当前设备可用运行内存.>" + avail);
        return avail;
    }
}
