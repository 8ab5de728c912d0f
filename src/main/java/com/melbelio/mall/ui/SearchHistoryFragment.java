/*
 * Shows the user's search history and hot search words as two tag clouds. A tapped word is
 * forwarded to the host activity through ISearchContent.clickHistoryTag. Both lists are fetched
 * again on every resume, copied into historyBeans and hotBeans, and mapped to string lists for a
 * TagAdapter. The tap handlers index the bean lists by the tapped position. The delete icon asks
 * the repository to clear history and hides the history section when that request succeeds.
 */
package com.melbelio.mall.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.ResponseResult;
import com.renrimex.blockchain.model.bean.mall.AssociationalBean;
import com.renrimex.blockchain.model.bean.mall.SearchHistoryBean;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.ixvoro.apps.R;
import com.melbelio.MyApplication;
import com.melbelio.mall.ifunction.ISearchContent;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryFragment extends Fragment {

    private RelativeLayout historyLayout;
    private TagFlowLayout historyTagFlow, hotTagFlow;
    private ImageView deleteHistoryView;
    /**
     * The host activity, cast in onAttach. Both tag tap handlers call it.
     */
    private ISearchContent searchContentListener;

    /**
     * Kept in the same order as the history tags so a tapped position maps back to its bean. It is
     * replaced on each load.
     */
    List<SearchHistoryBean> historyBeans = new ArrayList<>();
    List<AssociationalBean> hotBeans = new ArrayList<>();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement ISearchContent fails at attach with a ClassCastException
        // naming this fragment.
        try {
            searchContentListener = (ISearchContent) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(toString() + " must implement ISearchContent");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_history,container,false);

        historyTagFlow = (TagFlowLayout) rootView.findViewById(R.id.tagflow_history);
        hotTagFlow = (TagFlowLayout) rootView.findViewById(R.id.tagflow_hot);
        historyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_search_history);
        deleteHistoryView = (ImageView) rootView.findViewById(R.id.iv_del_search_history);

        // Listeners are bound while the clouds are still empty, because the data only arrives in
        // onResume.
        bindDeleteListener();
        bindTagListeners();

        //展示统计
        new ExposureStatistic.Builder().setEType("eshop_search_history").build().sendStatistic();

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume refreshes both clouds whenever this page returns.
        loadTagData();
    }

    private void bindTagListeners(){
        historyTagFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The position indexes historyBeans, which matches the adapter order. The host
                // receives the keyword, and with this fragment visible it sets the text and opens
                // results directly.
                if (historyBeans.size() > 0) {

                    new ClickStatistic.Builder("click").setCType("eshop_search_history").setPageId("eshop_search").build().sendStatistic();

                    searchContentListener.clickHistoryTag(historyBeans.get(position).getBrowseKeywords());
                }
                // 返回true代表内部消费了事件,外部不需要再消费
                return true;
            }
        });

        hotTagFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Hot words use the same host call as history, so a hot tag also searches
                // directly. Only the click type differs.
                if (hotBeans.size() > 0) {

                    new ClickStatistic.Builder("click").setCType("eshop_search_hot").setPageId("eshop_search").build().sendStatistic();

                    searchContentListener.clickHistoryTag(hotBeans.get(position).getWordName());
                }
                // 返回true代表内部消费了事件,外部不需要再消费
                return true;
            }
        });
    }

    private void bindDeleteListener(){
        deleteHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When CommonSource.getGuid() is empty, the tap only writes a log line.
                if (TextUtils.isEmpty(CommonSource.getGuid())) {
                    Log.i("lln", "222");
                } else {
                    // The request is sent only while the history section is visible. A failed
                    // request leaves the section shown.
                    if (historyLayout.getVisibility() == View.VISIBLE) {
                        MallListDataRepository.getInstance().delSearchHistory(new GeneralCallback<ResponseResult>() {
                            @Override
                            public void onSuccess(ResponseResult data) {
                                handleDeleteResult(data);
                            }

                            @Override
                            public void onFail(int errorCode, String errorMsg) {
                            }

                            // The response is not read, so a successful callback alone hides the
                            // section and its tags.
                            private void handleDeleteResult(ResponseResult res) {
                                historyLayout.setVisibility(View.GONE);
                                historyTagFlow.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        });
    }

    private void loadTagData(){
        MallListDataRepository.getInstance().getHistoryList(new GeneralCallback<List<SearchHistoryBean>>() {
            @Override
            public void onSuccess(List<SearchHistoryBean> data) {
                handleHistory(data);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {

            }

            private void handleHistory(final List<SearchHistoryBean> data) {
                // Clearing before adding keeps the bean list aligned with the new adapter, so tap
                // positions stay valid.
                historyBeans.clear();
                historyBeans.addAll(data);
                final List<String> historyList = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    historyList.add(data.get(i).getBrowseKeywords());
                }
                // Sections are shown only for a non-empty list. An empty list leaves their
                // visibility unchanged, for example still hidden after a delete.
                if (historyList.size() > 0) {
                    historyLayout.setVisibility(View.VISIBLE);
                    historyTagFlow.setVisibility(View.VISIBLE);
                }
                TagAdapter adapter = new TagAdapter<String>(historyList) {

                    @Override
                    public View getView(FlowLayout parent, int position, String keyword) {
                        return createTagView(parent, position, keyword);
                    }

                    public TextView createTagView(FlowLayout parent, int position, String keyword) {
                        // attachToRoot is false, so TagFlowLayout adds the view itself and the
                        // parent only supplies layout params.
                        TextView tv = (TextView) LayoutInflater.from(MyApplication.getInstance()).inflate(
                                R.layout.item_tag, parent, false);
                        tv.setText(keyword);
                        return tv;
                    }
                };
                historyTagFlow.setAdapter(adapter);
            }
        });

        // Hot words load separately from history, so either request can finish first.
        MallListDataRepository.getInstance().getHotList(new GeneralCallback<List<AssociationalBean>>() {
            @Override
            public void onSuccess(List<AssociationalBean> data) {
                handleHot(data);
            }

            private void handleHot(final List<AssociationalBean> data) {
                // hotBeans mirrors hotList so tap positions map back. Unlike history, this path
                // never changes the hot section's visibility.
                hotBeans.clear();
                hotBeans.addAll(data);
                final List<String> hotList = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    hotList.add(data.get(i).getWordName());
                }
                TagAdapter adapter = new TagAdapter<String>(hotList) {
                    @Override
                    public View getView(FlowLayout parent, int position, String hotWord) {
                        return createTagView(parent, position, hotWord);
                    }

                    public TextView createTagView(FlowLayout parent, int position, String hotWord) {
                        TextView tv = (TextView) LayoutInflater.from(MyApplication.getInstance()).inflate(
                                R.layout.item_tag, parent, false);
                        tv.setText(hotWord);
                        return tv;
                    }
                };
                hotTagFlow.setAdapter(adapter);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
            }
        });
    }
}
