/*
 * Shows suggested words for the text a host passes in through IValue.setValue. Nonblank text
 * triggers a repository request; the result replaces wordList, and the keyword goes to the adapter
 * before it is notified. Tapping a suggestion whose word name is not empty sends a click statistic
 * and hands that word to the host's confirmContent. onAttach requires the host activity to
 * implement ISearchContent.
 */
package com.melbelio.mall.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrimex.blockchain.model.bean.mall.AssociationalBean;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.ixvoro.apps.R;
import com.melbelio.mall.adapter.AssociationalAdapter;
import com.melbelio.mall.ifunction.ISearchContent;
import com.melbelio.mall.ifunction.IValue;
import com.melbelio.statistics.ClickStatistic;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联词
 */
public class AssociationalFragment extends Fragment implements IValue{

    /**
     * Host activity cast in onAttach; receives the word the user taps.
     */
    private ISearchContent searchHost;

    private RecyclerView recyclerView;

    /**
     * Created in onCreate and given to the adapter; updateWordList clears and refills this same
     * instance.
     */
    private List<AssociationalBean> wordList;

    private AssociationalAdapter associationalAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that is not an ISearchContent fails here at attach, with a message naming this
        // fragment, rather than later at the first tap.
        try {
            searchHost = (ISearchContent) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(toString()+" must implement ISearchContent");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate, which runs before onCreateView, so the adapter exists when the
        // RecyclerView is set up there.
        wordList = new ArrayList<>();
        associationalAdapter = new AssociationalAdapter(getActivity(),wordList);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_associational, container, false);
        recyclerView = view.findViewById(R.id.rv_associational);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(associationalAdapter);

        associationalAdapter.setOnItemClickListener(new AssociationalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A null or empty word name is ignored: no statistic and no search.
                if(!TextUtils.isEmpty(wordList.get(position).getWordName())){
                    //点击搜索相关的关联词
                    new ClickStatistic.Builder("click")
                            .setCType("eshop_search_link")
                            .setPageId("eshop_search")
                            .build().sendStatistic();
                    searchHost.confirmContent(wordList.get(position).getWordName());
                }
            }
        });
        return view;
    }

    /**
     * keyWord is final so the callback can hand the keyword of this request to the adapter.
     */
    private void loadAssociational(final  String keyWord){
        MallListDataRepository.getInstance().getAssociationalList(keyWord, new GeneralCallback() {
            @Override
            public void onSuccess(Object data) {
                updateWordList((List<AssociationalBean>) data);
            }

            public void updateWordList(List<AssociationalBean> dataList){
                // clear then addAll replaces the previous suggestions instead of accumulating
                // them.
                wordList.clear();
                wordList.addAll(dataList);
                associationalAdapter.setKeyWord(keyWord);
                associationalAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // A failure is only logged, so the previous suggestions stay on screen.
                Log.i("lln","关键词失败=="+errMsg);
            }
        });
    }


    @Override
    public void setValue(String value) {
        Log.i("lln","传过来的参数=="+value);
        // Null or empty text sends no request and leaves the current list unchanged.
        if(!TextUtils.isEmpty(value)){
            loadAssociational(value);
        }
    }
}
