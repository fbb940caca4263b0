package com.norlalio.parent.preprimary;

import java.io.Serializable;

/**
 * One option of a choice question; Check is 1 while the option is chosen.
 */
public class ProgressTypeBean implements Serializable {
    private String Option;
    private int Check;

    public String getOption() {
        return Option;
    }

    public int getCheck() {
        return Check;
    }

    public void setCheck(int check) {
        Check = check;
    }
}
