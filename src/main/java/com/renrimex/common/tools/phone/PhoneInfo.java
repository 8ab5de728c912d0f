package com.renrimex.common.tools.phone;

import android.os.Build;
import android.text.TextUtils;

import com.renrimex.common.tools.rom.utils.RomUtils;

import java.util.Locale;

/**
 * Vendor specific facts about the phone.
 */
public class PhoneInfo {

    /**
     * vivo phones and their Funtouch OS.
     */
    public static class VIVO {

        private boolean isVivo() {
            return (Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains("vivo"))
                    || !TextUtils.isEmpty(RomUtils.getSystemProperty("ro.vivo.os.version"));
        }

        /**
         * The ROM name and version as vivo shows it ("ro.vivo.os.build.display.id", e.g.
         * "Funtouch OS_4.0"), else "ro.vivo.os.version"; "" on other phones.
         */
        public String getVivoRom() {
            String rom = RomUtils.getSystemProperty("ro.vivo.os.build.display.id");
            if (TextUtils.isEmpty(rom)) {
                rom = RomUtils.getSystemProperty("ro.vivo.os.version");
            }
            return rom;
        }

        /**
         * True on a vivo phone whose Funtouch OS is version 4 or later; false elsewhere.
         */
        public boolean vivoOS4() {
            if (!isVivo()) {
                return false;
            }
            String version = RomUtils.getSystemProperty("ro.vivo.os.version");
            if (TextUtils.isEmpty(version)) {
                version = getVivoRom();
            }
            return majorVersion(version) >= 4;
        }

        /**
         * The first number in the text, e.g. 4 for "Funtouch OS_4.0"; -1 when there is none.
         */
        private static int majorVersion(String text) {
            int start = -1;
            for (int i = 0; i < text.length(); i++) {
                if (Character.isDigit(text.charAt(i))) {
                    start = i;
                    break;
                }
            }
            if (start < 0) {
                return -1;
            }
            int end = start;
            while (end < text.length() && Character.isDigit(text.charAt(end))) {
                end++;
            }
            return Integer.parseInt(text.substring(start, end));
        }
    }
}
