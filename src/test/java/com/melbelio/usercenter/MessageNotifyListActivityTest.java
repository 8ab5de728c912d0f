package com.melbelio.usercenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.melbelio.detail.DetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import standin.server.BackendServer;
import standin.server.StandIn;

/**
 * The message notices: the server's remind messages are listed, and a tapped article opens its
 * page.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageNotifyListActivityTest {

    private final BackendServer server = new BackendServer();

    @Before
    public void setUp() throws IOException {
        StandIn.start(server);
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    @Test
    public void tappedArticleOpensItsPage() throws Exception {
        MessageNotifyListActivity list = Robolectric.buildActivity(MessageNotifyListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_message_notify_list);
        StandIn.waitFor(() -> rows.getChildCount() > 0);
        TextView first = rows.getChildAt(0).findViewById(R.id.tv_item_message_notify_title);
        assertTrue(first.getText().toString(), "夏天穿什么？三条连衣裙搭配".contentEquals(first.getText()));
        rows.getChildAt(0).performClick();

        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertFalse(detail.isFinishing());
        WebView page = (WebView) ((ViewGroup) detail.findViewById(R.id.web_view)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("article?aid=a1"));
    }
}
