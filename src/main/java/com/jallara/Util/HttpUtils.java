/*
 * Sends GET and JSON POST requests through one shared pooled client. Its registry holds only plain
 * http, so an https URL fails for lack of a socket factory. Both calls go through execute, which
 * reads the whole response body into memory and then closes the response. Closing returns the
 * connection to the pool, while the buffered copy stays readable for the caller.
 */
package com.jallara.Util;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

public class HttpUtils {

	/**
	 * 只注册http：系统自带的org.apache.http.conn.ssl类与httpclient 4.5冲突，默认的SSL工厂无法加载
	 */
	private static final CloseableHttpClient client = HttpClients.createMinimal(new PoolingHttpClientConnectionManager(
			RegistryBuilder.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build()));

	/**
	 * POST，params为null时不带请求体，否则以JSON发送
	 */
	public static HttpResponse getJSONStringForPost(String url, JSONObject params) throws IOException {
		HttpPost post = new HttpPost(url);
		if (params != null) {
			// The body is the compact JSON text, sent as application/json with the UTF-8 charset.
			post.setEntity(new StringEntity(params.toJSONString(), ContentType.APPLICATION_JSON));
		}
		return execute(post);
	}

	public static HttpResponse getJSONString(String url) throws IOException {
		return execute(new HttpGet(url));
	}

	/**
	 * 读完响应体后释放连接，返回的响应仍可读取
	 */
	private static HttpResponse execute(HttpUriRequest request) throws IOException {
		CloseableHttpResponse response = client.execute(request);
		try {
			if (response.getEntity() != null) {
				// Buffering has to happen before close, because the original streamed entity can't
				// be read once the response is closed.
				response.setEntity(new BufferedHttpEntity(response.getEntity()));
			}
		} finally {
			// The close sits in finally, so the connection is released even if reading the body
			// throws.
			response.close();
		}
		return response;
	}
}
