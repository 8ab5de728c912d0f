package com.draralio.sdk.ui.search.keyword;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.handler.YLCoroutineScope;
import com.draralio.sdk.common.ui.mvp.YLModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索结果
 */
public class KeywordModel extends YLModel<KeywordPresenter> {

    /**
     * Fixed suffixes appended to the keyword to build the results.
     */
    String[] mock = {"是的", "爱活动", "闪电发货iOS", "筛选好好", "先看看书回电话", "是好习惯"};
    List<SearchEntity> entities;
    /**
     * Running offset into mock. It is never reset, so each search continues where the previous one
     * stopped.
     */
    int count = 0;

    /**
     * 根据关键字进行内容搜索
     *
     * @param keyword 关键字
     */
    public void searchByKeyword(String keyword) {
        // Produces five strings of the form keyword + suffix, then highlights the keyword in each.
        List<String> datas = generateMockData(keyword);
        generateMockWrapper(keyword, datas);
    }

    /**
     * 数据封装
     *
     * @param keyword 关键字
     * @param datas   数据
     */
    private void generateMockWrapper(final String keyword, final List<String> datas) {
        // Spans are built on the IO dispatcher; the presenter is called back on MAIN.
        YLCoroutineScope.instance.execute(Dispatcher.IO, new Runnable() {
            @Override
            public void run() {
                final List<SearchEntity> result = new ArrayList<>();
                for (String data : datas) {
                    int defaultColor = Color.parseColor("#2791E8");
                    result.add(new SearchEntity(data, findSearch(defaultColor, data, keyword)));
                }
                entities = result;
                YLCoroutineScope.instance.execute(Dispatcher.MAIN, new Runnable() {
                    @Override
                    public void run() {
                        presenter.onSearchResultAvailable(result);
                    }
                });
            }
        });
    }

    /**
     * 生成模拟数据
     *
     * @param keyword 关键字
     * @return 模拟数据集合
     */
    private List<String> generateMockData(String keyword) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // With six entries the index cycles through 0 to 5. The first call uses counts 0 to 4;
            // the second continues at index 5, then wraps back to index 0, since 6 % 6 is 0.
            list.add(keyword + mock[count % mock.length]);
            count++;
        }
        return list;
    }

    /**
     * 模式匹配
     *
     * @param color   需要变化的颜色
     * @param srcText 文本
     * @param find    匹配元素
     * @return 匹配完成后的转化内容
     */
    public SpannableString findSearch(int color, String srcText, String find) {
        SpannableString spannableString = new SpannableString(srcText);
        // 按字面匹配关键字，避免特殊字符被当作正则表达式
        Pattern pattern = Pattern.compile(Pattern.quote(find));
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
            int index = matcher.start();
            int end = matcher.end();
            // Each match needs its own span object, because setting the same span instance again
            // moves it instead of adding a second one.
            spannableString.setSpan(new ForegroundColorSpan(color), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

}
