package cn.jiguang.verifysdk.api;

import android.view.View;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the JiGuang one-key login SDK's JVerifyUIConfig (the SDK can't be had): holds the auth page settings. */
public class JVerifyUIConfig {
    private final Map<String, Object> values;

    private JVerifyUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    /** Collects the settings by name. */
    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        private Builder put(String name, Object... value) {
            values.put(name, value.length == 1 ? value[0] : value);
            return this;
        }

        public Builder setNavTransparent(boolean v) { return put("navTransparent", v); }

        public Builder setNavText(String v) { return put("navText", v); }

        public Builder setNavReturnBtnHidden(boolean v) { return put("navReturnBtnHidden", v); }

        public Builder setNavReturnBtnWidth(int v) { return put("navReturnBtnWidth", v); }

        public Builder setNavReturnBtnHeight(int v) { return put("navReturnBtnHeight", v); }

        public Builder setNavReturnBtnOffsetX(int v) { return put("navReturnBtnOffsetX", v); }

        public Builder setNavReturnBtnOffsetY(int v) { return put("navReturnBtnOffsetY", v); }

        public Builder setNavReturnImgPath(String v) { return put("navReturnImgPath", v); }

        public Builder setLogoImgPath(String v) { return put("logoImgPath", v); }

        public Builder setLogoWidth(int v) { return put("logoWidth", v); }

        public Builder setLogoHeight(int v) { return put("logoHeight", v); }

        public Builder setLogoHidden(boolean v) { return put("logoHidden", v); }

        public Builder setSloganHidden(boolean v) { return put("sloganHidden", v); }

        public Builder setSloganOffsetY(int v) { return put("sloganOffsetY", v); }

        public Builder setNumberColor(int v) { return put("numberColor", v); }

        public Builder setNumFieldOffsetY(int v) { return put("numFieldOffsetY", v); }

        public Builder setNumberSize(int v) { return put("numberSize", v); }

        public Builder setLogBtnTextColor(int v) { return put("logBtnTextColor", v); }

        public Builder setLogBtnText(String v) { return put("logBtnText", v); }

        public Builder setLogBtnImgPath(String v) { return put("logBtnImgPath", v); }

        public Builder setLogBtnWidth(int v) { return put("logBtnWidth", v); }

        public Builder setLogBtnHeight(int v) { return put("logBtnHeight", v); }

        public Builder setLogBtnOffsetY(int v) { return put("logBtnOffsetY", v); }

        public Builder setPrivacyTextSize(int v) { return put("privacyTextSize", v); }

        public Builder setAppPrivacyOne(String name, String url) { return put("appPrivacyOne", name, url); }

        public Builder setAppPrivacyTwo(String name, String url) { return put("appPrivacyTwo", name, url); }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) { return put("appPrivacyColor", baseColor, linkColor); }

        public Builder setUncheckedImgPath(String v) { return put("uncheckedImgPath", v); }

        public Builder setCheckedImgPath(String v) { return put("checkedImgPath", v); }

        public Builder setPrivacyState(boolean v) { return put("privacyState", v); }

        public Builder setPrivacyWithBookTitleMark(boolean v) { return put("privacyWithBookTitleMark", v); }

        public Builder enableHintToast(boolean enable, Toast toast) { return put("hintToast", enable, toast); }

        public Builder setPrivacyText(String prefix, String separator1, String separator2, String suffix) {
            return put("privacyText", prefix, separator1, separator2, suffix);
        }

        public Builder addCustomView(View view, boolean finishOnClick, JVerifyUIClickCallback callback) {
            return put("customView", view, finishOnClick, callback);
        }

        public Builder setPrivacyOffsetY(int v) { return put("privacyOffsetY", v); }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig(new HashMap<>(values));
        }
    }
}
