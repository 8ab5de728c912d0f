package com.draralio.sdk.ylad.engine.third;

import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.entity.AdBottom;

/**
 * Makes the {@link ThirdEngine} of a bottom's ad SDK. The engines live in optional modules, so
 * they are found by class name; an SDK whose module is not in the app gives null.
 */
public class ThirdEngineFactory {
    private static final String TAG = "YL_AD_THIRD";

    static final String GDT_ENGINE = "com.draralio.sdk.gdtlib.GDTEngine";
    static final String BYTE_ENGINE = "com.draralio.sdk.bytelib.ByteEngine";
    static final String KS_ENGINE = "com.draralio.sdk.ksadlib.KSEngine";

    private static final ThirdEngineFactory factory = new ThirdEngineFactory();

    private ThirdEngineFactory() {
    }

    public static ThirdEngineFactory getFactory() {
        return factory;
    }

    /**
     * A new engine for each call, or null when the bottom's SDK is unknown or not in the app.
     */
    public ThirdEngine createThirdEngine(AdBottom bottom) {
        if (bottom == null) {
            return null;
        }
        String name = engineClass(bottom.getAlli());
        if (name == null) {
            FSLogcat.e(TAG, "unknown alli:" + bottom.getAlli());
            return null;
        }
        try {
            return (ThirdEngine) Class.forName(name).newInstance();
        } catch (ClassNotFoundException e) {
            FSLogcat.e(TAG, "sdk not integrated:" + name);
        } catch (Exception e) {
            FSLogcat.e(TAG, "engine not created:" + name + " " + e);
        }
        return null;
    }

    /**
     * Alli codes: 1000 to 1999 and the older 21, 22, 29 are GDT; 2000 to 2999 and 20, 27 are Byte;
     * 3000 to 3999 and 23, 26 are Kuaishou.
     */
    static String engineClass(int alli) {
        switch (alli / 1000) {
            case 1:
                return GDT_ENGINE;
            case 2:
                return BYTE_ENGINE;
            case 3:
                return KS_ENGINE;
            default:
                break;
        }
        switch (alli) {
            case 21:
            case 22:
            case 29:
                return GDT_ENGINE;
            case 20:
            case 27:
                return BYTE_ENGINE;
            case 23:
            case 26:
                return KS_ENGINE;
            default:
                return null;
        }
    }
}
