package com.renrimex.common.tools.system;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU temperature readings.
 */
public class CpuUtil {

    /**
     * Above this many degrees Celsius the CPU should be cooled down.
     */
    private static final double COOL_DOWN_TEMPERATURE = 40;

    private static final String THERMAL_DIR = "/sys/class/thermal";

    /**
     * The CPU temperature in degrees Celsius from the kernel's thermal zones: the first zone whose
     * type names the CPU, else zone 0. Kernels report millidegrees (e.g. 41800), which are
     * converted. Returns null when no zone can be read.
     */
    public static Double getCupTemp() {
        File[] zones = new File(THERMAL_DIR).listFiles();
        if (zones != null) {
            for (File zone : zones) {
                if (!zone.getName().startsWith("thermal_zone")) {
                    continue;
                }
                String type = readLine(new File(zone, "type"));
                if (type != null && type.toLowerCase().contains("cpu")) {
                    Double temp = toCelsius(readLine(new File(zone, "temp")));
                    if (temp != null) {
                        return temp;
                    }
                }
            }
        }
        return toCelsius(readLine(new File(THERMAL_DIR + "/thermal_zone0/temp")));
    }

    /**
     * The temperature held after the last clean-up (see {@link MemoryUtil#killOtherProcesses}),
     * while that clean-up is recent; null otherwise.
     */
    public static Double getFakeCupTemp(Context context) {
        return MemoryUtil.readCleanedValue(context, MemoryUtil.KEY_CLEANED_CPU_TEMP);
    }

    /**
     * True when the temperature, the held one first and else the measured one, is above
     * {@link #COOL_DOWN_TEMPERATURE}. False when neither is known.
     */
    public static boolean needCoolDownCpu(Context context) {
        Double temp = getFakeCupTemp(context);
        if (temp == null) {
            temp = getCupTemp();
        }
        return temp != null && temp > COOL_DOWN_TEMPERATURE;
    }

    private static Double toCelsius(String raw) {
        if (raw == null) {
            return null;
        }
        try {
            double value = Double.parseDouble(raw.trim());
            if (value <= 0) {
                return null;
            }
            return value > 1000 ? value / 1000 : value;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String readLine(File file) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            return reader.readLine();
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
