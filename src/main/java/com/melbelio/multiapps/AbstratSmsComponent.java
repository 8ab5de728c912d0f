/*
 * An abstract FrameLayout base for SMS views. Its four constructors pass their arguments straight
 * to the matching FrameLayout constructors, so a subclass can be inflated from XML or built in
 * code. Each subclass must supply refreshSms, the one hook callers use to make the view reload its
 * content.
 */
package com.melbelio.multiapps;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 短信组件
 */
public abstract class AbstratSmsComponent extends FrameLayout{
public AbstratSmsComponent(@NonNull Context context) {
    super(context);
}

public AbstratSmsComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
}

public AbstratSmsComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
}

/**
 * The four-argument FrameLayout constructor exists only from API 21, hence the annotation; code
 * running on older devices has to use one of the other three constructors.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public AbstratSmsComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
}

public abstract void  refreshSms();
}
