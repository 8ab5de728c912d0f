/*
 * A floating tip panel suggesting that the user copy an item link instead of its title, with
 * close, copy and continue buttons. Each button sends its own click statistic, then calls the
 * matching listener callback followed by the dismiss callback. Continue also stores a preference
 * flag. The caller supplies the listener and is expected to remove the panel in dismissionClick.
 */
package com.melbelio.mall.floatwindow.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.ixvoro.apps.R;
import com.melbelio.MyApplication;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;

public class AVCopyTitleTipsFloatView extends AVBaseFloatView implements View.OnClickListener {

    private TextView contentText;
    private TextView copyText;
    private TextView continueText;
    private ImageView closeImage;

    /**
     * May be null, in which case clicks only send statistics and, for continue, store the flag.
     */
    private OnDialogClickListener dialogClickListener;

    public AVCopyTitleTipsFloatView(@NonNull Context context) {
        super( context );
        initViews();
        setTipContent();
    }

    private void initViews(){
        View contentView = LayoutInflater.from( getContext() ).inflate( R.layout.layout_copy_title_tips_float_view,null );
        closeImage = contentView.findViewById( R.id.iv_close );
        contentText = contentView.findViewById( R.id.tv_content );
        copyText = contentView.findViewById( R.id.tv_copy );
        continueText = contentView.findViewById( R.id.tv_continue );
        closeImage.setOnClickListener( this );
        copyText.setOnClickListener( this );
        continueText.setOnClickListener( this );
        addView( contentView );
    }
    private void setTipContent(){
        // The text is built from HTML font tags so that one phrase appears in a second color.
        contentText.setText( Html.fromHtml( "<font color=\"#5B5B5B\">复制宝贝标题没有搜到此商品?<br>去复制</font><font color=\"#FF3E3E\">宝贝链接</font><font color =\"#5B5B5B\">，可以更准确的搜索到对应商品，享受折扣优惠！</font>" ) );
    }

    /**
     * All three buttons share one handler and are told apart by view id; the statistic uses the
     * same type and source but a different operation for each button.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close){
            new ClickStatistic.Builder().setCType("eshop_copy_title_tips_dialog").setOp( AbstractStatistic.Operator.close.toString() ).setSource("app_out").build().sendStatistic();
            if (dialogClickListener != null){
                dialogClickListener.dismissionClick(this);
            }
        }else if (id == R.id.tv_copy){

            new ClickStatistic.Builder().setCType("eshop_copy_title_tips_dialog").setOp( AbstractStatistic.Operator.copy.toString() ).setSource("app_out").build().sendStatistic();
            if (dialogClickListener != null){
                // onCopyClick runs before dismissionClick, so the copy action still has the panel
                // when it runs.
                dialogClickListener.onCopyClick(this);
                dialogClickListener.dismissionClick(this);
            }
        }else if (id == R.id.tv_continue){
            new ClickStatistic.Builder().setCType("eshop_copy_title_tips_dialog").setOp( AbstractStatistic.Operator.go_on.toString() ).setSource("app_out").build().sendStatistic();
            // The flag is saved before the listener check, so continue records it even when no
            // listener is set.
            SharedPreferenceUtil
                    .putBoolean(MyApplication.getInstance(), "copy_title_not_prompt_any_more",
                            true);
            if (dialogClickListener != null){
                dialogClickListener.onContinueClick(this);
                dialogClickListener.dismissionClick(this);
            }
        }

    }


    public void setListener(OnDialogClickListener listener){
        dialogClickListener = listener;
    }

    public interface OnDialogClickListener{
        void onCopyClick(View view);
        void onContinueClick(View view);
        void dismissionClick(View view);
    }
}
