package com.melbelio.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.UserOperationBean;
import com.renrimex.blockchain.model.bean.usercenter.GetSmsValidateCodeResult;
import com.renrimex.blockchain.model.bean.usercenter.LoginResult;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.ixvoro.apps.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.BackendServer;
import standin.server.DataSet;
import standin.server.StandIn;

/** My follows: the server's list, and unfollowing through the dialog takes the user off it. */
@RunWith(RobolectricTestRunner.class)
public class MyAttentionActivityTest {

    private static final String PHONE = "13800000001";
    private final BackendServer server = new BackendServer();

    @Before
    public void setUp() throws Exception {
        StandIn.start(server);
        UserCenterRepository users = UserCenterRepository.getsInstance();
        StandIn.Outcome<GetSmsValidateCodeResult> sms = StandIn.await(cb -> users.getSmsValidateCode(PHONE, "", false, cb));
        StandIn.<LoginResult>await(cb -> users.requestLoginBySmsCode(PHONE, DataSet.smsCodeOf(PHONE), sms.data.getSessionId(), cb));
        StandIn.<UserOperationBean>await(cb -> MallListDataRepository.getInstance().userOperation("g13800000002", "1", cb));
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    @Test
    public void unfollowingRemovesTheUser() throws Exception {
        MyAttentionActivity activity = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
        ViewGroup list = activity.findViewById(R.id.xrvBody);
        StandIn.waitFor(() -> row(list) != null);
        assertEquals("小红", ((TextView) row(list).findViewById(R.id.tv_user_name)).getText().toString());

        row(list).findViewById(R.id.tvConcern).performClick();
        StandIn.waitFor(() -> dialog(activity) != null && dialog(activity).getView() != null);
        DialogFragment dialog = dialog(activity);
        dialog.getView().findViewById(R.id.tvConfirm).performClick();
        StandIn.waitFor(() -> row(list) == null);

        assertFalse(server.data().did("g" + PHONE, "1", "g13800000002"));
    }

    private static DialogFragment dialog(MyAttentionActivity activity) {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("ConcernDialog");
    }

    /** The followed user's row, or null when the list shows none. */
    private static View row(ViewGroup list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_user_name) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
