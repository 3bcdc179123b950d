/*
 * Sends one API call as an encrypted HTTP POST and turns whatever comes back into an ApiResult.
 * post wraps the caller's Params in a RequestEnvelope, serializes it to JSON, and encrypts it with
 * a key created for that call. send then posts it to a URL built from the mapped server base,
 * apiPath and a RequestHeader query string. A successful response is decrypted with the same key
 * and parsed from JSON, while HTTP errors and thrown exceptions become error results.
 */
package cn.uc.gamesdk.net;

import android.text.TextUtils;

import cn.gundam.sdk.shell.param.ClientInfo;
import cn.gundam.sdk.shell.param.GameParams;
import cn.gundam.sdk.shell.param.Params;
import cn.gundam.sdk.shell.util.JsonUtil;
import cn.uc.gamesdk.log.GameSdkLog;
import cn.uc.gamesdk.net.path.PathMapper;
import cn.uc.gamesdk.net.path.PathMapperProvider;
import cn.uc.gamesdk.net.http.HttpClient;
import cn.uc.gamesdk.net.http.HttpResponse;
import cn.uc.gamesdk.net.crypto.CryptoManager;
import cn.uc.gamesdk.net.crypto.key.CryptoKey;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>文件描述：简单请求实现<p>
 *
 */
public class SimpleRequest {
    private static final String TAG = "SimpleRequest";
    
    /**
     * One value with three uses: it is the lookup key for the server base, the final path segment
     * of the URL, and the envelope's "service" field.
     */
    private String apiPath;
    private PathMapper pathMapper;
    private HttpClient httpClient;
    private CryptoManager cipher;
    
    //禁止外部实例化
    private SimpleRequest(String apiPath) {
	this.apiPath = apiPath;
	this.pathMapper = PathMapperProvider.getInstance();
	this.httpClient = new HttpClient();

	this.cipher = CryptoManager.getInstance();
    }

    /**
     * Returns "" when apiPath is null or empty, without asking the mapper, so buildUrl also yields
     * "" and send rejects the call.
     */
    private String encodePath() {
	return TextUtils.isEmpty(apiPath) ? "" : pathMapper.getServerUrl(apiPath);
    }

    private String buildHeaderQuery() {
	return new RequestHeader().toString();
    }

    public static SimpleRequest create(String apiPath) {
        return new SimpleRequest(apiPath);
    }

    /**
     * Catches every Exception it meets and returns an ApiResult in its place, so callers check the
     * result's error code rather than catching.
     */
    public ApiResult post(Params params) {
	String requestJsonStr = serialize(params);
	GameSdkLog.debug(TAG, "post", "requset=" + requestJsonStr);

	// The key is created before encryption and reused for decryption, so the response must be
	// encrypted to match this same per-call key.
	CryptoKey key = cipher.createKey();
	ApiResult result;

	try {
	    byte[] request = cipher.encrypt(requestJsonStr.getBytes(), key);
	    GameSdkLog.debug(TAG, "post", "request=" + new String(request));
	    HttpResponse response = send(request);

	    // On a non-success response the body is not decrypted; the HTTP code and message go
	    // straight into the error result.
	    if (response.isSuccess()) {
		byte[] responseData = response.getData();
		byte[] buf = cipher.decrypt(responseData, key);
		
		String s = new String(buf);
		GameSdkLog.debug(TAG, "post", "response=" + s);

		result = JsonUtil.fromJson(s, ApiResult.class);
	    } 
	    else {
		//HTTP错误
		result = ApiResult.error(
			response.getCode(), 
			response.getMessage());
	    }
	} 
	catch (SecurityException e) {
	    // This catch has to come before the general Exception catch, since SecurityException is
	    // one of its subclasses; crypto failures are reported as -999.
	    GameSdkLog.error(TAG, "post", "加解密失败", e);
	    result = ApiResult.error(-999, "加解密失败");
	} 
	catch (Exception e) {
	    // All other failures are reported as -9999 with the exception message appended, including
	    // the IllegalArgumentException that send throws for an empty URL.
	    GameSdkLog.error(TAG, "post", "发送请求失败", e);
	    result = ApiResult.error(-9999, "请求失败:" + e.getMessage());
	}

	return result;
    }

    private String serialize(Params params) {
	return new RequestEnvelope(params).toJsonObject().toString();
    }

    private HttpResponse send(byte[] request) {
	String url = buildUrl();

	if (TextUtils.isEmpty(url)) {
	    throw new IllegalArgumentException("post url is empty");
	}

	GameSdkLog.debug(TAG, "post", "url=" + url);
	return httpClient.newRequest(url).post(request);
    }

    /**
     * Example: base "B" plus apiPath "pay" gives "B/pay?" followed by the header query; a base
     * that already ends in "/" gets no second slash.
     */
    private String buildUrl() {
	String path = encodePath();
	String url = path;
	
	if (!TextUtils.isEmpty(path)) {
	    String header = buildHeaderQuery();
	    if (!url.endsWith("/")) {
		url += "/";
	    }
	    
	    url += apiPath;
	    // The check looks at the whole URL, base included, so if the mapped base already holds a
	    // query, the header is added with "&".
	    url += (url.lastIndexOf('?') != -1) ? "&" : "?";
	    url += header;
	}

	return url;
    }

    /**
     * An inner class, not a static one, so serviceName can read the outer apiPath; requestId is
     * the clock time when the envelope is created.
     */
    private class RequestEnvelope extends Params {
        @SuppressWarnings("unused")
        @Key("id")
        long requestId = System.currentTimeMillis();

        @SuppressWarnings("unused")
        @Key("service")
        String serviceName = apiPath;

        @SuppressWarnings("unused")
        @Key("game")
        GameParams gameParams = GameParams.INSTANCE;

        @SuppressWarnings("unused")
        @Key("client")
        ClientInfo clientInfo = ClientInfo.INSTANCE;

        @Key("data")
        Params payload;

        RequestEnvelope(Params payload) {
            this.payload = payload;
        }
    }

    /**
     * Its fields become URL query parameters rather than HTTP headers.
     */
    private class RequestHeader extends Params {
        //客户端版本
        @Key("ver")
        int version = 0;

        //数据格式
        @Key("df")
        String dataFormat = "adat";
        
        //客户端操作系统
        @Key("os")
        String osName = "android";


        @Override
        public String toString() {
            JSONObject jo = toJsonObject();
            Iterator<String> keyIt = jo.keys();
            StringBuilder sb = new StringBuilder();

            // Pairs are joined as key=value with "&", in the order in which JSONObject iterates
            // its keys.
            while (keyIt.hasNext()) {
                if (sb.length() > 0) {
                    sb.append("&");
                }

                String k = keyIt.next();

                try {
                    Object v = jo.get(k);
                    sb.append(k).append("=").append(v);
                } 
                catch (JSONException e) {
                    //不可预期
                	GameSdkLog.error(TAG, "toString", "JSON转换异常", e);
                }
            }

            return sb.toString();
        }
    }
}
