// Stand-in for the map SDK (com.baidu.mapapi): something drawn on a BaiduMap.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
