package com.melbelio.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.bean.usercenter.LoginResult;
import com.renrimex.blockchain.model.source.UserCenterRepository;

import standin.server.BackendServer;
import standin.server.DataSet;
import standin.server.StandIn;

/**
 * Goods search: the page opens on the server's hot words, typing asks for suggestions, a tapped
 * suggestion shows the found goods, a price filter leaves out those above it, and the word comes
 * back as history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchGoodsActivityTest {

    private final BackendServer server = new BackendServer();

    @Before
    public void setUp() throws Exception {
        StandIn.start(server);
        // Search asks with the user's guid: a known user logs in first.
        String phone = "13800000001";
        StandIn.<LoginResult>await(cb -> UserCenterRepository.getsInstance().requestLoginBySmsCode(phone, DataSet.smsCodeOf(phone), "", cb));
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    @Test
    public void suggestionSearchShowsGoodsAndComesBackAsHistory() throws Exception {
        SearchGoodsActivity activity = Robolectric.buildActivity(SearchGoodsActivity.class).setup().get();
        // The page draws its own search bar: no action bar covers it.
        assertNull(activity.getSupportActionBar());
        TagFlowLayout hot = activity.findViewById(R.id.tagflow_hot);
        StandIn.waitFor(() -> hot.getChildCount() == 4);

        EditText edit = activity.findViewById(R.id.et_search_goods);
        edit.setText("耳机");
        StandIn.waitFor(() -> activity.findViewById(R.id.rv_associational) != null);
        RecyclerView words = activity.findViewById(R.id.rv_associational);
        // The two goods titles holding the word.
        StandIn.waitFor(() -> words.getAdapter().getItemCount() == 2 && words.getChildCount() == 2);
        View first = words.getChildAt(0);
        assertEquals("蓝牙耳机 无线 降噪", ((TextView) first.findViewById(R.id.tv_item_wordname)).getText().toString());
        first.performClick();

        StandIn.waitFor(() -> current(activity) instanceof SearchListFragment && activity.findViewById(R.id.xrv_search_list) != null);
        XRecyclerView results = activity.findViewById(R.id.xrv_search_list);
        StandIn.waitFor(() -> results.getAdapter().getItemCount() > results.getHeaderCount() + 1);
        assertEquals(results.getHeaderCount() + 1 + 1, results.getAdapter().getItemCount());
        // The price filter: the 199元 earphone is above 100 to 150.
        activity.findViewById(R.id.ll_mall_price).performClick();
        ((EditText) activity.findViewById(R.id.et_fillter_min)).setText("100");
        ((EditText) activity.findViewById(R.id.et_fillter_max)).setText("150");
        activity.findViewById(R.id.btn_fillter_confirm).performClick();
        StandIn.waitFor(() -> results.getAdapter().getItemCount() == results.getHeaderCount() + 1);

        // Clearing the box goes back to the history, which now holds the word searched.
        edit.setText("");
        StandIn.waitFor(() -> current(activity) instanceof SearchHistoryFragment);
        TagFlowLayout history = activity.findViewById(R.id.tagflow_history);
        StandIn.waitFor(() -> history.getChildCount() == 1);
        assertEquals("蓝牙耳机 无线 降噪", ((TextView) history.getChildAt(0)).getText().toString());
    }

    @Test
    public void aSearchOpenedWithItsWordSuggestsForTheNextWordTyped() throws Exception {
        // The copied title's "search more" opens the page searching that title at once.
        StatsParams params = new StatsParams();
        params.setType(0);
        params.setSource("耳机");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchGoodsActivity.class)
                .putExtra("EXTRA_STATS_PARAMS", params);
        SearchGoodsActivity activity = Robolectric.buildActivity(SearchGoodsActivity.class, intent).setup().get();
        StandIn.waitFor(() -> current(activity) instanceof SearchListFragment);
        // The user clears the box and types another word: its suggestions show, not results.
        EditText edit = activity.findViewById(R.id.et_search_goods);
        edit.setText("");
        StandIn.waitFor(() -> current(activity) instanceof SearchHistoryFragment);
        edit.setText("连衣裙");
        StandIn.waitFor(() -> current(activity) instanceof AssociationalFragment);
    }

    private static Fragment current(SearchGoodsActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_search_goods);
    }
}
