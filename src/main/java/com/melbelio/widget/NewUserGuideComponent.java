package com.melbelio.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.usertask.UserGuide;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.ixvoro.apps.R;

import java.util.List;

/**
 * The new user's task tip above the main screen's tab bar: the first task the server lists for
 * the main screen, with a close button. Closing it keeps it away for this user until
 * {@link #reset(Context)}.
 */
public class NewUserGuideComponent extends FrameLayout {

    private static final String PREFS = "new_user_guide";
    private static final String KEY_CLOSED = "task_closed";
    /** The tasks' place the server is asked for: the main screen. */
    private static final String POSITION_TYPE_MAIN = "main";

    private View taskContainer;
    private TextView taskTitleView;
    private UserGuide userGuide;
    private OnUserTaskClickListener userTaskClickListener;

    public NewUserGuideComponent(@NonNull Context context) {
        this(context, null);
    }

    public NewUserGuideComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View root = LayoutInflater.from(context).inflate(R.layout.layout_new_user_guide, this, false);
        addView(root);
        taskContainer = root.findViewById(R.id.ll_new_user_task_container);
        taskTitleView = (TextView) root.findViewById(R.id.tv_new_user_task_title);
        taskContainer.setVisibility(GONE);
        taskContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userTaskClickListener != null) {
                    userTaskClickListener.onUserTaskClick(userGuide);
                }
            }
        });
        root.findViewById(R.id.iv_new_user_task_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeUserTask();
            }
        });
        loadUserTask();
    }

    private void loadUserTask() {
        if (isClosed(getContext())) {
            return;
        }
        UserCenterRepository.getsInstance().requestUserTaskList(POSITION_TYPE_MAIN, new GeneralCallback<List<UserGuide>>() {
            @Override
            public void onSuccess(List<UserGuide> guides) {
                if (guides == null || guides.isEmpty() || isClosed(getContext())) {
                    return;
                }
                userGuide = guides.get(0);
                String title = userGuide.getTitle();
                taskTitleView.setText(TextUtils.isEmpty(title) ? "" : title);
                taskContainer.setVisibility(VISIBLE);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
            }
        });
    }

    private void closeUserTask() {
        getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_CLOSED, true).apply();
        taskContainer.setVisibility(GONE);
        if (userTaskClickListener != null) {
            userTaskClickListener.onUserTaskClose();
        }
    }

    /**
     * Hides the tip for now (the user went where it points); it is not closed for good.
     */
    public void hideUserTaskGuideContainer() {
        taskContainer.setVisibility(GONE);
    }

    /**
     * Whether the task tip is showing.
     */
    public boolean isShowNewUserTask() {
        return taskContainer.getVisibility() == VISIBLE;
    }

    public void setOnUserTaskClickListener(OnUserTaskClickListener listener) {
        this.userTaskClickListener = listener;
    }

    private static boolean isClosed(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_CLOSED, false);
    }

    /**
     * Forgets that the tip was closed, for the next user.
     */
    public static void reset(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }

    public interface OnUserTaskClickListener {
        void onUserTaskClose();

        void onUserTaskClick(UserGuide userGuide);
    }
}
