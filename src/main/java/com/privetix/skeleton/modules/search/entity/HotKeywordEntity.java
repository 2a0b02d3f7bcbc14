package com.privetix.skeleton.modules.search.entity;

/**
 * Hot search keywords.
 */
public class HotKeywordEntity {

    /**
     * One hot keyword: its id and text.
     */
    public static class HotKeywordListBean {

        private String id;
        private String keyword;

        public String getId() {
            return id;
        }

        public String getKeyword() {
            return keyword;
        }
    }
}
