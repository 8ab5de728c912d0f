package com.melbelio.mall.shop;

import android.support.v4.app.Fragment;

/**
 * 商城分类Fragment
 */

public class ShopCategoryFragment extends Fragment {

}
