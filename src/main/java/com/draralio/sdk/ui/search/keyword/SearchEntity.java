package com.draralio.sdk.ui.search.keyword;

import android.text.SpannableString;

/**
 * A keyword suggestion: the text, and the same text with the typed keyword highlighted.
 */
public class SearchEntity {

    private final String text;
    private final SpannableString spannable;

    public SearchEntity(String text, SpannableString spannable) {
        this.text = text;
        this.spannable = spannable;
    }

    public String getText() {
        return text;
    }

    public SpannableString getSpannable() {
        return spannable;
    }
}
