package com.jallara.bean;

/**
 * 服务类型. type is the letter that orders and sessions carry.
 */
public enum TypeList {

    TUWEN_ONCE("T"), // 图文咨询(单次)
    TUWEN_WEEKLY("W"), // 私人医生(周)
    TUWEN_MONTHLY("M"); // 私人医生(月)

    private String type;

    private TypeList(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
