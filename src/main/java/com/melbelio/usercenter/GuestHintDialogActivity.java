package com.melbelio.usercenter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;

/**
 * Shown after a guest login: the coins of a guest account are kept only once a phone is bound.
 * "Bind" opens the login page in guest-binding mode; the other button, or a tap beside the card,
 * closes.
 */
public class GuestHintDialogActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_hint_dialog);
        findViewById(R.id.fl_guest_hint_root).setOnClickListener(this);
        findViewById(R.id.tv_guest_hint_bind).setOnClickListener(this);
        findViewById(R.id.tv_guest_hint_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_guest_hint_bind) {
            UserLoginActivity.StartParams startParams = new UserLoginActivity.StartParams();
            startParams.isBindingTourist = true;
            ActivityRouter.openLoginActivity(this, startParams);
        }
        finish();
    }
}
