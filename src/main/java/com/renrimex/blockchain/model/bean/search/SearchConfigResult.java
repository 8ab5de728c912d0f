package com.renrimex.blockchain.model.bean.search;

import com.renrimex.blockchain.model.bean.ResponseResult;

import java.util.List;

/**
 * Answer to the search config request: hot words, the search URL template and the search task
 * page under data.
 */
public class SearchConfigResult extends ResponseResult<SearchConfigResult.SearchConfig> {

    public static class SearchConfig {

        private List<String> word;
        private String url;
        private String searchTaskPageUrl;

        public List<String> getWord() {
            return word;
        }

        /**
         * The search URL with a %s where the keyword goes.
         */
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSearchTaskPageUrl() {
            return searchTaskPageUrl;
        }
    }
}
