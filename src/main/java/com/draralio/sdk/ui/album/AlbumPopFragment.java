package com.draralio.sdk.ui.album;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ui.R;

/**
 * Popup over the detail page listing the videos of the current media's album. Scrolling to either
 * end loads the neighbouring entries; tapping an entry makes it the current one.
 */
public class AlbumPopFragment extends Fragment {

    static final String ARG_STYLE = "style";
    static final String ARG_DATA = "data";

    private AlbumPopPresenter mPresenter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView.Adapter<AlbumItemHolder> mAdapter;

    /**
     * @param style AlbumItemHolder.STYLE_PGC or STYLE_UGC
     * @param media the entry the album is opened at; it needs album info
     */
    public static AlbumPopFragment newInstance(int style, MediaInfo media) {
        AlbumPopFragment fragment = new AlbumPopFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_STYLE, style);
        args.putSerializable(ARG_DATA, media);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yl_fragment_album_pop, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = new AlbumPopPresenter();
        mPresenter.attach(this, new AlbumPopModel());

        MediaInfo current = mPresenter.getCurrentMediaInfo();
        TextView title = view.findViewById(R.id.text_album_title);
        if (current != null && current.getAlbumInfo() != null) {
            title.setText(current.getAlbumInfo().getDisplay());
        }
        view.findViewById(R.id.iv_album_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSelf();
            }
        });

        mRecyclerView = view.findViewById(R.id.rv_album);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new RecyclerView.Adapter<AlbumItemHolder>() {
            @NonNull
            @Override
            public AlbumItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                final AlbumItemHolder holder = new AlbumItemHolder(parent.getContext(), parent, R.layout.yl_item_album);
                holder.setStyle(mPresenter.getStyle());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            mPresenter.onItemClick(mPresenter.getMediaList().get(position));
                        }
                    }
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull AlbumItemHolder holder, int position) {
                holder.bind(mPresenter.getMediaList().get(position), mPresenter.getMediaList());
            }

            @Override
            public int getItemCount() {
                return mPresenter.getMediaList().size();
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
                if (!recyclerView.canScrollVertically(1)) {
                    mPresenter.loadDown();
                }
                if (!recyclerView.canScrollVertically(-1)) {
                    mPresenter.loadUp();
                }
            }
        });
        mPresenter.firstLoad();
    }

    /**
     * @param loadType AlbumPopModel.REFRESH_TYPE_FIRST, _DOWN or _ALBUM_UP
     */
    void notifyDataChange(int loadType, int start, int count) {
        if (mAdapter == null) return;
        if (loadType == AlbumPopModel.REFRESH_TYPE_FIRST) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyItemRangeInserted(start, count);
        }
    }

    void scrollToPosition(int position) {
        if (mLayoutManager != null) mLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * Slides the popup out; the page that added it shows it again on the next open.
     */
    public void hideSelf() {
        FragmentManager manager = getFragmentManager();
        if (manager == null) return;
        manager.beginTransaction()
                .setCustomAnimations(android.support.v7.appcompat.R.anim.abc_slide_in_bottom,
                        android.support.v7.appcompat.R.anim.abc_slide_out_bottom)
                .hide(this)
                .commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) mPresenter.onDestroy();
    }
}
