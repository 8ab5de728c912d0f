package com.melbelio.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.usercenter.GetSmsValidateCodeResult;
import com.renrimex.blockchain.model.bean.usercenter.LoginResult;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.ixvoro.apps.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import standin.server.BackendServer;
import standin.server.DataSet;
import standin.server.StandIn;

/**
 * The article detail page: the server's article, its goods and guesses, no author strip, and a like
 * that reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class VirtualArticleDetailActivityTest {

    private static final String PHONE = "13800000001";
    private final BackendServer server = new BackendServer();

    @Before
    public void setUp() throws Exception {
        StandIn.start(server);
        UserCenterRepository users = UserCenterRepository.getsInstance();
        StandIn.Outcome<GetSmsValidateCodeResult> sms = StandIn.await(cb -> users.getSmsValidateCode(PHONE, "", false, cb));
        StandIn.<LoginResult>await(cb -> users.requestLoginBySmsCode(PHONE, DataSet.smsCodeOf(PHONE), sms.data.getSessionId(), cb));
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    @Test
    public void showsTheArticleAndLikesIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VirtualArticleDetailActivity.class)
                .putExtra("articleId", "a2").putExtra("lable", "数码").putExtra("title", "通勤降噪耳机横评")
                .putExtra("imageUrl", "").putExtra("list_position", 1);
        VirtualArticleDetailActivity activity = Robolectric.buildActivity(VirtualArticleDetailActivity.class, intent).setup().get();
        TextView like = activity.findViewById(R.id.tv_like_num);
        RecyclerView goods = activity.findViewById(R.id.rv_items);
        RecyclerView guesses = activity.findViewById(R.id.rv_recommend);
        StandIn.waitFor(() -> "58".contentEquals(like.getText()) && guesses.getAdapter().getItemCount() > 0);

        assertEquals("30", ((TextView) activity.findViewById(R.id.tv_collect_num)).getText().toString());
        assertEquals("本文由小明发布", ((TextView) activity.findViewById(R.id.tv_declare)).getText().toString());
        assertEquals(2, goods.getAdapter().getItemCount());
        // The page fills no author: it shows no author strip.
        assertNull(activity.findViewById(R.id.cv_head));
        assertNull(activity.findViewById(R.id.tv_nickname));
        assertFalse(activity.findViewById(R.id.tv_attention).isShown());
        assertEquals(1, guesses.getAdapter().getItemCount());

        like.performClick();
        StandIn.waitFor(() -> "59".contentEquals(like.getText()));
        assertTrue(like.isSelected());
        assertTrue(server.data().did("g" + PHONE, "2", "a2"));
    }
}
