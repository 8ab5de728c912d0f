/*
 * Bottom-anchored dialog that shows a vertical list of platform prices under one headline price.
 * getInstance serializes the list to JSON with Gson and stores it, with the price, in the fragment
 * arguments. onCreate parses them back into fields, onViewCreated binds the views, and initViews
 * fills the price label and hands the list to the adapter. Because both values travel in the
 * arguments Bundle, they are restored when the fragment is re-created.
 */
package com.melbelio.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.PlatformPriceBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvoro.apps.R;
import com.melbelio.mall.adapter.PriceComparsionAdapter;

import java.util.List;

public class PriceComparsionDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Stays null when the list argument is missing or empty; initViews still passes it to the
     * adapter unchanged.
     */
    private List<PlatformPriceBean> priceList;
    private PriceComparsionAdapter adapter;
    private String price;
    private RecyclerView recyclerView;
    private TextView priceView;
    /**
     * Keys shared by getInstance, which writes them, and onCreate, which reads them; renaming only
     * one side leaves the fields unset.
     */
    public static final String INTENT_EXTRA_LIST = "INTENT_EXTRA_LIST";
    public static final String INTENT_EXTRA_PRICE = "INTENT_EXTRA_PRICE";

    public PriceComparsionDialog() {
    }

    /**
     * priceList must be non-null; price may be null or empty, which leaves the price label blank.
     */
    public static PriceComparsionDialog getInstance(@NonNull List<PlatformPriceBean> priceList, String price) {
        PriceComparsionDialog dialog = new PriceComparsionDialog();
        String listJson = new Gson().toJson(priceList);
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_EXTRA_LIST, listJson);
        bundle.putString(INTENT_EXTRA_PRICE, price);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Called from every onStart, so the window settings are reapplied each time the dialog becomes
     * visible; the null check skips them when no dialog exists.
     */
    @Override
    protected void fullWidthParams() {
        //设置宽度
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Full width, content height and bottom gravity with a slide animation; the
            // transparent background replaces the default window background so only the layout's
            // own drawing shows.
            lp.windowAnimations = R.style.BottomInOutAnimation;
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // TextUtils.isEmpty treats a missing key and "" alike, so either leaves priceList
            // null; a JSON "[]" gives an empty list, not null.
            if (!TextUtils.isEmpty(getArguments().getString(INTENT_EXTRA_LIST))) {
                String listJson = getArguments().getString(INTENT_EXTRA_LIST);
                // The TypeToken keeps the erased element type, so Gson builds PlatformPriceBean
                // objects instead of generic maps.
                priceList = new Gson().fromJson(listJson, new TypeToken<List<PlatformPriceBean>>() {
                }.getType());
            }
            if (!TextUtils.isEmpty(getArguments().getString(INTENT_EXTRA_PRICE))) {
                price = getArguments().getString(INTENT_EXTRA_PRICE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        fullWidthParams();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler_view);
        priceView = view.findViewById(R.id.tv_price);
        view.findViewById(R.id.rl_close).setOnClickListener(this);
        // Must follow the findViewById calls, because initViews writes into recyclerView and
        // priceView.
        initViews();
    }


    private void initViews() {
        // Example: price "99.00" shows "99.00元"; null or "" shows nothing rather than "null元".
        priceView.setText(TextUtils.isEmpty(price) ? "" : price + "元");
        adapter = new PriceComparsionAdapter(priceList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_price_comparsion_dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close:
                // dismissAllowingStateLoss still closes the dialog if the tap arrives after the
                // host's state was saved, where plain dismiss would throw.
                dismissAllowingStateLoss();
                break;

            default:
                break;
        }
    }
}
