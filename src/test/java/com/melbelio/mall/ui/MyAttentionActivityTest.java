package com.melbelio.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.BackendServer;
import standin.server.DataSet;
import standin.server.StandIn;

/**
 * My follows: the server's list, and unfollowing through the dialog, which asks the unfollow
 * question, takes the right user off the screen and off the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAttentionActivityTest {

    private static final String PHONE = "13800000009";
    private final BackendServer server = new BackendServer();

    @Before
    public void setUp() throws Exception {
        StandIn.start(server);
        UserCenterRepository users = UserCenterRepository.getsInstance();
        StandIn.Outcome<GetSmsValidateCodeResult> sms = StandIn.await(cb -> users.getSmsValidateCode(PHONE, "", false, cb));
        StandIn.<LoginResult>await(cb -> users.requestLoginBySmsCode(PHONE, DataSet.smsCodeOf(PHONE), sms.data.getSessionId(), cb));
        for (String guid : new String[]{"g13800000001", "g13800000002", "g13800000003"}) {
            StandIn.<UserOperationBean>await(cb -> MallListDataRepository.getInstance().userOperation(guid, "1", cb));
        }
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    @Test
    public void unfollowingRemovesTheUser() throws Exception {
        MyAttentionActivity activity = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
        ViewGroup list = activity.findViewById(R.id.xrvBody);
        StandIn.waitFor(() -> names(list).size() == 3);
        assertEquals(Arrays.asList("小明", "小红", "阿强"), names(list));

        unfollow(activity, list, 0);
        assertEquals(Arrays.asList("小红", "阿强"), names(list));
        assertFalse(server.data().did("g" + PHONE, "1", "g13800000001"));
        // The rows after it moved up: the last one's button is still its own.
        unfollow(activity, list, 1);
        assertEquals(Arrays.asList("小红"), names(list));
        assertFalse(server.data().did("g" + PHONE, "1", "g13800000003"));
        assertTrue(server.data().did("g" + PHONE, "1", "g13800000002"));
    }

    /** Taps the follow button of the index-th user shown and confirms the dialog. */
    private static void unfollow(MyAttentionActivity activity, ViewGroup list, int index) throws InterruptedException {
        int before = names(list).size();
        rows(list).get(index).findViewById(R.id.tvConcern).performClick();
        StandIn.waitFor(() -> dialog(activity) != null && dialog(activity).getView() != null);
        View dialog = dialog(activity).getView();
        assertEquals("确认不再关注了？", ((TextView) dialog.findViewById(R.id.textView11)).getText().toString());
        dialog.findViewById(R.id.tvConfirm).performClick();
        StandIn.waitFor(() -> names(list).size() == before - 1 && dialog(activity) == null);
    }

    private static DialogFragment dialog(MyAttentionActivity activity) {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("ConcernDialog");
    }

    /** The followed users' rows on the screen, top to bottom. */
    private static List<View> rows(ViewGroup list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_user_name) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static List<String> names(ViewGroup list) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            names.add(((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
        }
        return names;
    }
}
