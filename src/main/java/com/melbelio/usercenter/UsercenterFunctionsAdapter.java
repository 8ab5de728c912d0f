package com.melbelio.usercenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.usercenter.UserCenterFunctionBean;
import com.ixvoro.apps.R;

import java.util.List;

/**
 * The user centre's function rows (from the config): one row per function with its name; a tap
 * reaches {@link OnItemClickListener}.
 */
public class UsercenterFunctionsAdapter extends RecyclerView.Adapter<UsercenterFunctionsAdapter.FunctionViewHolder> {

    private final List<UserCenterFunctionBean> functions;
    private final Context context;
    private OnItemClickListener itemClickListener;

    public UsercenterFunctionsAdapter(List<UserCenterFunctionBean> functions, Context context) {
        this.functions = functions;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public FunctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_usercenter_function, parent, false);
        return new FunctionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FunctionViewHolder holder, int position) {
        final UserCenterFunctionBean item = functions.get(position);
        holder.nameView.setText(item.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return functions == null ? 0 : functions.size();
    }

    static class FunctionViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        FunctionViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_usercenter_function_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(UserCenterFunctionBean item);
    }
}
