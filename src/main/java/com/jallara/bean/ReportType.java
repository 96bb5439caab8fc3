/*
 * Lists three kinds of report, each holding the Chinese label that getName returns.
 */
package com.jallara.bean;

/**
 * 报告类型
 */
public enum ReportType {

    TYPE_RECORD("就诊记录"), // 就诊记录
    TYPE_CHECK_UP("检查报告"), // 检查(pacs)
    TYPE_CHECK_DOWN("检验报告"); // 检验(assay)

    private String name;

    private ReportType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
