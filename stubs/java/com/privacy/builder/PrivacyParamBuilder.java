package com.privacy.builder;

import com.privacy.param.AType;
import com.privacy.param.PerSensitive;
import com.privacy.param.SType;
import com.privacy.param.ThirdPrivacy;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the privacy-terms library's PrivacyParamBuilder (the library can't be had): holds
 * the values and builds a URL query string from them, e.g.
 * "?atype=at_game&stype=st_shelf&per=storage,deviceinfo&third=with" (unset parts are left out).
 */
public class PrivacyParamBuilder {
    private AType aType;
    private SType sType;
    private final List<PerSensitive> permissions = new ArrayList<>();
    private final List<ThirdPrivacy> thirdPrivacies = new ArrayList<>();

    public PrivacyParamBuilder setAType(AType aType) {
        this.aType = aType;
        return this;
    }

    public PrivacyParamBuilder setSType(SType sType) {
        this.sType = sType;
        return this;
    }

    public PrivacyParamBuilder addPermission(PerSensitive permission) {
        permissions.add(permission);
        return this;
    }

    public PrivacyParamBuilder addThirdPrivacy(ThirdPrivacy thirdPrivacy) {
        thirdPrivacies.add(thirdPrivacy);
        return this;
    }

    public String build() {
        StringBuilder sb = new StringBuilder();
        if (aType != null) {
            append(sb, "atype", name(aType));
        }
        if (sType != null) {
            append(sb, "stype", name(sType));
        }
        if (!permissions.isEmpty()) {
            append(sb, "per", join(permissions));
        }
        if (!thirdPrivacies.isEmpty()) {
            append(sb, "third", join(thirdPrivacies));
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, String key, String value) {
        sb.append(sb.length() == 0 ? '?' : '&').append(key).append('=').append(value);
    }

    private static String join(List<? extends Enum<?>> values) {
        StringBuilder sb = new StringBuilder();
        for (Enum<?> v : values) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(name(v));
        }
        return sb.toString();
    }

    private static String name(Enum<?> value) {
        return value.name().toLowerCase(Locale.ROOT);
    }
}
