/*
 * A BaseDialogFragment subclass whose layout resource id is 0.
 */
package com.melbelio.mall.ui;

import com.melbelio.dialog.BaseDialogFragment;

public class AwardActivity extends BaseDialogFragment {
    @Override
    protected int getLayoutResource() {
        return 0;
    }
}
