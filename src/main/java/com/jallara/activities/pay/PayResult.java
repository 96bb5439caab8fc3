/*
 * Takes the text between the first "resultStatus={" and the next "}". For
 * "resultStatus={1};memo={}" the status is "1". With null input or no marker it stays null, and a
 * marker with no closing brace throws StringIndexOutOfBoundsException.
 */
package com.jallara.activities.pay;

/**
 * 解析支付宝返回的结果文本：resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
	private static final String KEY = "resultStatus={";
	private String resultStatus;

	public PayResult(String rawResult) {
		int start = rawResult == null ? -1 : rawResult.indexOf(KEY);
		if (start >= 0) {
			start += KEY.length();
			resultStatus = rawResult.substring(start, rawResult.indexOf("}", start));
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
