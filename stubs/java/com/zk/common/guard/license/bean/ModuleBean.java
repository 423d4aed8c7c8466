// Stand-in for the host platform's licence record of a module; the licence stand-in never hands one out.
package com.zk.common.guard.license.bean;

public class ModuleBean {
    private boolean trial;
    private boolean available;
    private int languagePack;

    public boolean isTrial() {
        return trial;
    }

    public boolean licenseAvaiable() {
        return available;
    }

    public int getLanguagePack() {
        return languagePack;
    }
}
