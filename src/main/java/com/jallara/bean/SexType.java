package com.jallara.bean;

import com.ewell.guahao.shiyantaihe.R;

/**
 * 性别. The constants are the ids that the page's sex picker gives (DialogPlugin), so a patient's
 * sex is one of them.
 */
public enum SexType {

    male("男", R.drawable.sex_male),
    female("女", R.drawable.sex_female);

    private String name;
    private int icon;

    private SexType(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
