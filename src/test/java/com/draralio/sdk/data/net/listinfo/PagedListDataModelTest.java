package com.draralio.sdk.data.net.listinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PagedListDataModelTest {

    /** Pages are handed in by the test; a page shorter than 2 is the last. */
    private static class TwoPerPageModel extends PagedListDataModel<String> {
        int queries;

        TwoPerPageModel() {
            mListPageInfo = new ListPageInfo<>(2);
        }

        @Override
        protected void doQueryData() {
            queries++;
        }

        void answer(List<String> page) {
            // A failed load (null) keeps paging on, as the video models do.
            setRequestResult(page, page == null || page.size() >= mListPageInfo.getPageSize());
            sendPageData();
        }
    }

    @Test
    public void nextPageIsAskedOnlyWhenIdleAndMoreIsLeft() {
        TwoPerPageModel model = new TwoPerPageModel();
        final ListPageInfo<?>[] delivered = new ListPageInfo<?>[1];
        model.setPageListDataHandler(new PagedListDataModel.PagedListDataHandler<String>() {
            @Override
            public void onPageDataLoaded(ListPageInfo<String> listPageInfo, ExtraInfo extraInfo) {
                delivered[0] = listPageInfo;
            }
        });

        model.queryFirstPage();
        // A second ask while the first load runs is dropped.
        model.queryNextPage();
        assertEquals(1, model.queries);

        model.answer(Arrays.asList("a", "b"));
        assertSame(model.getListPageInfo(), delivered[0]);
        assertEquals(Arrays.asList("a", "b"), model.getListPageInfo().getDataPageList());
        assertEquals(1, model.getListPageInfo().getPage());
        assertTrue(model.getListPageInfo().hasMore());

        // A failed load keeps the page count and leaves an empty page.
        model.queryNextPage();
        model.answer(null);
        assertEquals(1, model.getListPageInfo().getPage());
        assertTrue(model.getListPageInfo().getDataPageList().isEmpty());

        model.queryNextPage();
        model.answer(Arrays.asList("c"));
        assertEquals(2, model.getListPageInfo().getPage());
        assertFalse(model.getListPageInfo().hasMore());

        // After a short page nothing more is asked, until the first page is asked again.
        model.queryNextPage();
        assertEquals(3, model.queries);
        model.queryFirstPage();
        assertEquals(4, model.queries);
        assertEquals(0, model.getListPageInfo().getPage());
    }
}
