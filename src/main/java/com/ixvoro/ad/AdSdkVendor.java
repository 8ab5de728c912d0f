package com.ixvoro.ad;

import com.google.gson.annotations.SerializedName;

/**
 * The SDK that loads an ad. {@link #NONE} marks an ad that the app's own server delivers whole.
 * The server names a vendor by {@link #name} (for example {@code "gdt"}), and statistics report it
 * as {@code "sdk_" + name}.
 */
public enum AdSdkVendor {

    @SerializedName("none")
    NONE("none"),

    /** Tencent's GDT (Guangdiantong) ad SDK. */
    @SerializedName("gdt")
    GDT("gdt"),

    /** Bytedance's Toutiao (Pangle) ad SDK. */
    @SerializedName("toutiao")
    TOUTIAO("toutiao"),

    /** Baidu's ad SDK. */
    @SerializedName("baidu")
    BAIDU("baidu"),

    /** The app's own ad server ("boring" ads). */
    @SerializedName("boring")
    BORING("boring");

    public final String name;

    AdSdkVendor(String name) {
        this.name = name;
    }
}
