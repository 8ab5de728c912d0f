/*
 * Adapter that shows search suggestion words from a list of AssociationalBean entries in the
 * item_search_history layout. When a keyword is set, each word is shown as a span built by
 * KeyWordUtil from the word, the keyword and a fixed colour; otherwise the word is shown as plain
 * text. Row clicks reach the OnItemClickListener with the position that was stored in the row's
 * tag at bind time.
 */
package com.melbelio.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.AssociationalBean;
import com.renrimex.common.tools.convert.KeyWordUtil;
import com.ixvoro.apps.R;

import java.util.List;

/**
 * 联想词
 */

public class AssociationalAdapter extends RecyclerView.Adapter<AssociationalAdapter.ViewHolder> {

    private List<AssociationalBean> items;
    private Context context;
    private OnItemClickListener itemClickListener;

    /**
     * Only stores the keyword. Rows already on screen change only after the caller notifies the
     * adapter and they are bound again.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    private String keyWord;

    public AssociationalAdapter(Context context, List<AssociationalBean> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public AssociationalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false);
        AssociationalAdapter.ViewHolder holder = new AssociationalAdapter.ViewHolder(v);
        return holder;

    }

    @Override
    public void onBindViewHolder(AssociationalAdapter.ViewHolder holder, int position) {
        // The click handler reads the position back from this tag. If rows shift without a rebind,
        // the tag keeps the old position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before a listener is registered, clicks are ignored.
                if (null!=itemClickListener){
                    itemClickListener.onItemClick(view,(int)view.getTag());
                }
            }
        });
        //设置字体
        if (TextUtils.isEmpty(keyWord)){
            holder.wordView.setText(items.get(position).getWordName());
        }else {
            SpannableString span = KeyWordUtil.matcherSearchTitle(Color.parseColor("#FF333333"), items.get(position).getWordName(), keyWord);
            holder.wordView.setText(span);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView wordView;

        public ViewHolder(View v) {
            super(v);
            wordView = (TextView) v.findViewById(R.id.tv_item_wordname);
        }
    }

    /**
     * Receives the clicked row view and its bound position.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int position);

    }

    public void setOnItemClickListener(OnItemClickListener listener) {

        this.itemClickListener = listener;

    }
}
