// Stand-in for the update SDK (com.baidu.autoupdatesdk): told when a check has ended.
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
	void onCheckComplete();
}
