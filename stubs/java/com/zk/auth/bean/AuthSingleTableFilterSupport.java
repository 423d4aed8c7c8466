// Stand-in for the host platform's single-table permission filter definitions.
package com.zk.auth.bean;

public class AuthSingleTableFilterSupport {

    public enum FilterTypeEnum {
        AREA, DEPT, OTHER
    }

    public static class AuthSingleTable {
        private String field;
        private String mapping;
        private FilterTypeEnum filterTypeEnum;

        public String getField() {
            return field;
        }

        public String getMapping() {
            return mapping;
        }

        public FilterTypeEnum getFilterTypeEnum() {
            return filterTypeEnum;
        }
    }
}
