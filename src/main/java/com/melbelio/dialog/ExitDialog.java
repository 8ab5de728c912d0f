/*
 * Shows an exit confirmation dialog. For a logged-in user it also lists tasks fetched from
 * UserCenterRepository, and each task can open a screen instead of exiting. onViewCreated binds a
 * RecyclerView to an adapter that shares the items list, checks login through the guid and token
 * in CommonSource, and sets the title and cancel label to match. When the user is logged in, it
 * adds three null placeholder rows and then asks for exit data that replaces them. Tapping a task
 * builds an Intent with a target activity and an app-scheme URI, passes it to the
 * OnExitClickListener and dismisses. Cancel either opens login or just closes; OK closes and
 * finishes the host activity.
 */
package com.melbelio.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.exit.ExitItem;
import com.renrimex.blockchain.model.bean.exit.ExitResult;
import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.MainActivity;
import com.melbelio.MyApplication;
import com.melbelio.detail.DetailActivity;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.thirdsdk.stats.QKStats;
import com.melbelio.usercenter.UserSettingsActivity;
import com.melbelio.video.VideoDetailActivity;
import com.melbelio.web.WebActivity;
import com.melbelio.web.WebAdActivity;

import java.util.ArrayList;

public class ExitDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * The adapter holds this same list, so rows change by editing this list and then calling
     * notifyDataSetChanged.
     */
    private ArrayList<ExitItem> items = new ArrayList<>();

    private TextView titleView;
    private RecyclerView recyclerView;
    private ExitListAdapter adapter;
    /**
     * Set again in every onViewCreated and read by onClick to pick the cancel behavior.
     */
    private boolean loggedIn = true;
    private OnExitClickListener exitClickListener;

    public ExitDialog() {
        super();
    }

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_exit_dialog);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ExitListAdapter(items);
        recyclerView.setAdapter(adapter);

        // A task tap is passed to the outside listener, if one is set, and the dialog is then
        // dismissed.
        adapter.setOnExitClickListener(new OnExitClickListener() {
            @Override
            public void onExitClick(Intent intent) {
                if (exitClickListener != null) {
                    exitClickListener.onExitClick(intent);
                }
                dismiss();
            }
        });

        // Clearing here drops rows left over from an earlier view of the same fragment before
        // placeholders are added.
        items.clear();

        titleView = (TextView) view.findViewById(R.id.tv_exit_top_title);
        TextView cancleView = (TextView) view.findViewById(R.id.tv_exit_cancel);
        TextView okView = (TextView) view.findViewById(R.id.tv_exit_ok);
        cancleView.setOnClickListener(this);
        okView.setOnClickListener(this);

        UserLoginInfo userInfo = CommonSource.getUserInfo();
        // The user counts as logged in only with non-null user info and a non-empty guid and
        // token; if either is missing, the logged-out texts and login action apply.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getGuid()) && !TextUtils.isEmpty(userInfo.getToken())) {
            loggedIn = true;
        } else {
            loggedIn = false;
        }

        String title;
        String cancel;
        if (loggedIn) {
            title = getActivity().getResources().getString(R.string.exit_app_with_login_tips);
            // The cancel label changes with login state; in the logged-out state, cancel opens
            // login in onClick.
            cancel = "再看看";
        } else {
            title = getActivity().getResources().getString(R.string.exit_app_with_unlogin_tips);
            cancel = "去登录";
        }

        titleView.setText(title);
        cancleView.setText(cancel);

        if (loggedIn) {
            titleView.setVisibility(View.VISIBLE);
            // placeholders shown until the exit data arrives
            for (int i = 0; i < 3; i++) {
                items.add(null);
            }
            // On failure the title is hidden and the placeholders stay. On success the result is
            // cast to ExitResult and replaces them.
            UserCenterRepository.getsInstance().requestExitData(new GeneralCallback() {
                @Override
                public void onSuccess(Object object) {
                    applyExitResult((ExitResult) object);
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    titleView.setVisibility(View.GONE);
                }

                public void applyExitResult(ExitResult result) {
                    titleView.setVisibility(View.VISIBLE);
                    // Placeholders are always removed on success. Example: 3 nulls and a reply of
                    // 2 items give 2 rows; a null or empty reply gives an empty list.
                    items.clear();
                    ArrayList<ExitItem> datas = result.getData();
                    if (datas != null && datas.size() > 0) {
                        items.addAll(datas);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }

        // Sent on every view creation, whether or not the user is logged in.
        QKStats.onEvent(getActivity(), "BackAlertExposure");
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_exit_dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exit_cancel:
                // Cancel and exit send the same click type and differ only in state, yes for
                // staying and no for leaving.
                new ClickStatistic.Builder("click")
                        .setCType("quitstop")
                        .setState(AbstractStatistic.State.yes.toString())
                        .build().sendStatistic();

                // When logged out, the cancel button also opens the login screen before the dialog
                // closes.
                if (!loggedIn) {
                    QKStats.onEvent(getActivity(), "CancelExitAndLogin");
                    ActivityRouter.openLoginActivity(getActivity());
                } else {
                    QKStats.onEvent(getActivity(), "CancelExit");
                }
                dismissAllowingStateLoss();
                break;
            case R.id.tv_exit_ok:
                new ClickStatistic.Builder("click")
                        .setCType("quitstop")
                        .setState(AbstractStatistic.State.no.toString())
                        .build().sendStatistic();
                QKStats.onEvent(getActivity(), "ExitAnyway");
                // The dialog is dismissed first, and then the host activity is finished, which
                // ends the exit flow.
                dismiss();
                getActivity().finish();
                break;
        }
    }

    public void setOnExitClickListener(OnExitClickListener exitClickListener) {
        this.exitClickListener = exitClickListener;
    }

    public interface OnExitClickListener {
        void onExitClick(Intent intent);
    }

    /**
     * An inner class, so its click handler can call the dialog's getActivity and dismiss.
     */
    class ExitListAdapter extends RecyclerView.Adapter {

        private ArrayList<ExitItem> items;
        private OnExitClickListener clickListener;

        public ExitListAdapter(ArrayList<ExitItem> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createExitViewHolder(parent, viewType);
        }

        public ExitViewHolder createExitViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_exit_dialog_list, parent, false);
            return new ExitViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindExitViewHolder((ExitViewHolder) holder, position);
        }

        public void bindExitViewHolder(ExitViewHolder holder, int position) {
            // A null entry is a loading placeholder and takes the else branch.
            final ExitItem item = items.get(position);
            if (item != null) {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.coinView.setVisibility(View.VISIBLE);
                holder.actionView.setVisibility(View.VISIBLE);
                holder.titleView.setText(item.getTitle());
                holder.coinView.setText(item.getCoin());
                // A missing target leaves the action text null.
                holder.actionView.setText(item.getTarget() != null ? item.getTarget().getTargetText() : null);

                holder.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ExitItem.Target target = item.getTarget();
                        // A tap does nothing when no listener is set or the target has no type.
                        if (clickListener != null) {
                            if (target != null && !TextUtils.isEmpty(target.getType())) {
                                QKStats.onEvent(getActivity(), "MissionClick", item.getTitle());
                                Intent intent = new Intent();

                                String type = target.getType();
                                String id = target.getId();
                                String url = target.getUrl();
                                StringBuilder uri = new StringBuilder(MyApplication.multiAppsConfig.getAppScheme());
                                uri.append("://").append(type);
                                uri.append("?type=").append(type);

                                // An unknown type sets no target class, so the URI carries only
                                // the type, but the intent is still handed to the listener and the
                                // dialog is dismissed. "settings" sets a class but adds no
                                // parameters.
                                switch (type) {
                                    case "main":
                                        intent.setClass(getActivity(), MainActivity.class);
                                        uri.append("&tid=").append(id);
                                        break;
                                    case "web":
                                        intent.setClass(getActivity(), WebActivity.class);
                                        uri.append("&url=").append(Uri.encode(url));
                                        break;
                                    case "adweb":
                                        intent.setClass(getActivity(), WebAdActivity.class);
                                        uri.append("&url=").append(Uri.encode(url));
                                        break;
                                    case "detail":
                                        intent.setClass(getActivity(), DetailActivity.class);
                                        uri.append("&id=").append(id).append("&url=").append(Uri.encode(url));
                                        break;
                                    case "videodetail":
                                        intent.setClass(getActivity(), VideoDetailActivity.class);
                                        uri.append("&id=").append(id).append("&url=").append(Uri.encode(url));
                                        break;
                                    case "settings":
                                        intent.setClass(getActivity(), UserSettingsActivity.class);
                                        break;
                                }
                                // Parameters travel in the intent's data URI, not in extras.
                                intent.setData(Uri.parse(uri.toString()));
                                clickListener.onExitClick(intent);

                                dismiss();
                            }
                        }

                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the placeholder row's height.
                holder.titleView.setVisibility(View.INVISIBLE);
                holder.coinView.setVisibility(View.INVISIBLE);
                holder.actionView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // The count includes null placeholders, so it is 3 while exit data is loading for a
            // logged-in user.
            return items.size();
        }

        public void setOnExitClickListener(OnExitClickListener clickListener) {
            this.clickListener = clickListener;
        }

        class ExitViewHolder extends RecyclerView.ViewHolder {

            private TextView titleView;
            private TextView coinView;
            private TextView actionView;

            public ExitViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tv_item_exit_title);
                coinView = (TextView) itemView.findViewById(R.id.tv_item_exit_coin);
                actionView = (TextView) itemView.findViewById(R.id.tv_item_exit_action);
            }
        }
    }
}
