package com.melbelio.widget.bbs;

import android.content.Context;
import android.util.AttributeSet;

import com.melbelio.widget.CircleImageView;

/**
 * Round head image of a community post's author.
 */
public class BbsAudioCircleView extends CircleImageView {

    public BbsAudioCircleView(Context context) {
        super(context);
    }

    public BbsAudioCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BbsAudioCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
