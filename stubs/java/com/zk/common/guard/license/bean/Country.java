// Stand-in for the host platform's country list: language-pack code and telephone area code.
package com.zk.common.guard.license.bean;

public enum Country {
    CHINA("0", "86"), USA("1", "1");

    private final String newCode;
    private final String areaCode;

    Country(String newCode, String areaCode) {
        this.newCode = newCode;
        this.areaCode = areaCode;
    }

    public String getNewCode() {
        return newCode;
    }

    public String getAreaCode() {
        return areaCode;
    }
}
