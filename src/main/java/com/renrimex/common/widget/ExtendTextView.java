package com.renrimex.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that can split its text itself: with auto split on, each line is filled up to the
 * view's width character by character, so mixed Chinese and Latin text does not break early at
 * word boundaries.
 */
@SuppressLint("AppCompatCustomView")
public class ExtendTextView extends TextView {
    private boolean autoSplitEnabled;
    /** The text as set, before splitting. */
    private CharSequence rawText;
    private boolean settingSplitText;

    public ExtendTextView(Context context) {
        super(context);
    }

    public ExtendTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsAutoSplitEnabled(boolean enabled) {
        if (autoSplitEnabled != enabled) {
            autoSplitEnabled = enabled;
            if (!enabled && rawText != null) {
                super.setText(rawText, BufferType.NORMAL);
            }
            requestLayout();
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!settingSplitText) {
            rawText = text;
        }
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (autoSplitEnabled && rawText != null && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int available = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
            if (available > 0) {
                String split = splitText(rawText.toString(), getPaint(), available);
                if (!split.contentEquals(getText())) {
                    settingSplitText = true;
                    super.setText(split, BufferType.NORMAL);
                    settingSplitText = false;
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Breaks every paragraph of text into lines no wider than width, putting as many characters
     * on each line as fit.
     */
    static String splitText(String text, TextPaint paint, float width) {
        StringBuilder result = new StringBuilder();
        String[] paragraphs = text.replaceAll("\r", "").split("\n", -1);
        for (int p = 0; p < paragraphs.length; p++) {
            String paragraph = paragraphs[p];
            if (paint.measureText(paragraph) <= width) {
                result.append(paragraph);
            } else {
                float lineWidth = 0;
                for (int i = 0, n; i < paragraph.length(); i += n) {
                    n = Character.charCount(paragraph.codePointAt(i));
                    String c = paragraph.substring(i, i + n);
                    float charWidth = paint.measureText(c);
                    if (lineWidth + charWidth > width && lineWidth > 0) {
                        result.append('\n');
                        lineWidth = 0;
                    }
                    result.append(c);
                    lineWidth += charWidth;
                }
            }
            if (p < paragraphs.length - 1) {
                result.append('\n');
            }
        }
        return result.toString();
    }
}
