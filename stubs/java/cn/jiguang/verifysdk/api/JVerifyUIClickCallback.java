package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

/** Stand-in for the JiGuang one-key login SDK's JVerifyUIClickCallback (the SDK can't be had): click on a custom view. */
public interface JVerifyUIClickCallback {

    void onClicked(Context context, View view);
}
