/*
 * Sends a JSON request to a server URL and returns a SimpleResponse. The params are wrapped,
 * passed through an optional request interceptor, or answered by a mock when one matches.
 * Otherwise they are encrypted with a per-call HttpSecurity key, posted, and the reply decrypted
 * and parsed. The static entry points end in executeRequest, which checks for the network thread
 * and then calls postJson, which calls performRequest, which calls performEncryptedRequest, which
 * calls createPostCall. After a response, an optional response interceptor may replace it. A -100
 * code triggers an RSA key update. The per-instance retried flag allows at most one recursive
 * retry, for code -5 or -100.
 */
package cn.alletia.nga.inner;

import android.text.TextUtils;
import android.util.Pair;

import cn.alletia.nga.network.SimpleResponse;
import cn.alletia.nga.network.entity.RequestParams;
import cn.alletia.nga.network.entity.json.AbstractJsonBean;
import cn.alletia.nga.network.security.HttpSecurity;

import java.security.spec.KeySpec;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

public class NetworkRequest {
    public static final String LOG_TAG = "BG-NETWORK";

    public String url;
    public HttpRequestBuilder requestBuilder;
    public HttpSecurity httpSecurity;
    /**
     * Read from NetworkConfig once at construction. When null, every request goes to the network.
     */
    public MockProvider mockProvider;
    public RequestInterceptor requestInterceptor;
    public ResponseInterceptor responseInterceptor;
    /**
     * Passed unchanged to each new HttpSecurity created in performEncryptedRequest.
     */
    public boolean secureMode;
    /**
     * Set to true before the recursive retry call, so the nested performRequest on this instance
     * cannot retry again.
     */
    public boolean retried = false;

    /**
     * @param url http请求地址
     */
    public NetworkRequest(String url) {
        this(url, false);
    }

    public NetworkRequest setRequestInterceptor(RequestInterceptor requestInterceptor) {
        this.requestInterceptor = requestInterceptor;
        return this;
    }

    public SimpleResponse postJson(JSONObject param) {
        return performRequest(null, param, null);
    }

    /**
     * 用于构建网络请求
     *
     * @param url        http请求地址
     * @param secureMode 传给HttpSecurity的模式参数
     */
    public NetworkRequest(String url, boolean secureMode) {
        this.url = url;
        requestBuilder = new HttpRequestBuilder();
        this.secureMode = secureMode;
        mockProvider = NetworkConfig.getMockProvider();
    }

    public NetworkRequest setResponseInterceptor(ResponseInterceptor responseInterceptor) {
        this.responseInterceptor = responseInterceptor;
        return this;
    }

    public final HttpResult createPostCall(String postUrl, byte[] reqData, String ip) {
        // An empty URL throws here. Inside performEncryptedRequest this is caught by the generic
        // handler and becomes code -9999.
        if (TextUtils.isEmpty(postUrl)) {
            throw new IllegalArgumentException("post url is empty");
        }
        // When called from performRequest, the ip argument is the host key computed from the
        // request URL, not the resolved address.
        HttpResult ret = requestBuilder.url(postUrl).host(ip).post(reqData);
        return ret;
    }

    public static SimpleResponse postBean(String url, AbstractJsonBean params) {
        JSONObject obj = params == null ? new JSONObject() : params.toJsonObject();

        return requestWithDefaults(url, obj);
    }

    /**
     * 加密发送数据并解密返回结果
     * <br/>
     *
     * @param postUrl 请求的url
     * @param params  要提交的参数内容
     */
    public final SimpleResponse performEncryptedRequest(String postUrl, String params, String ip) {
        SimpleResponse ret;
        SecurityKey securityKey;
        byte[] encRespData;
        byte[] deRespData;

        // A fresh HttpSecurity and key are created on every call. The same key must decrypt the
        // reply, so it is kept in a local for this one exchange.
        httpSecurity = new HttpSecurity(secureMode);
        securityKey = httpSecurity.createKey();
        try {
            byte[] encData = httpSecurity.encrypt(params.getBytes(), securityKey);
            if (LogSwitch.isDebugEnabled()) {
                Logger2.log(LOG_TAG, " encrypt success,length:", encData.length);
            }
            HttpResult response = createPostCall(postUrl, encData, ip);
            if (LogSwitch.isDebugEnabled()) {
                Logger2.log(LOG_TAG, " post finish");
            }
            // A null result maps to -9999. An unsuccessful result carries the server's own code
            // and message.
            if (null == response) {
                if (LogSwitch.isDebugEnabled()) {
                    Logger2.log(LOG_TAG, "response is null ");
                }
                ret = SimpleResponse.makeResponse(-9999, "响应为null");
            } else if (!response.isSuccess()) {
                if (LogSwitch.isDebugEnabled()) {
                    Logger2.log(LOG_TAG, "response is not success ");
                }
                ret = SimpleResponse.makeResponse(response.getCode(), response.getMessage());
            } else {
                Logger2.log(LOG_TAG, " request ", url, " success. ");
                // The body of a successful result is expected to be the encrypted response bytes.
                encRespData = (byte[]) response.getBody();
                deRespData = httpSecurity.decrypt(encRespData, (KeySpec) securityKey);
                String deRespStr = new String(deRespData);
                if (LogSwitch.isDebugEnabled()) {
                    // The regex masks any password value, escaped or not, before the decrypted
                    // text is logged.
                    Logger2.log(LOG_TAG, " deRespStr ", deRespStr.replaceAll("\\\\?\"password\\\\?\":\\\\?\".*?\\\\?\"", "\"password\":\"*\""));
                }
                // The success path returns the parsed response directly. Only failures fall
                // through to return ret.
                return JsonParser2.fromJson(deRespStr, SimpleResponse.class);
            }
        } catch (KeyExpiredException e) {
            // Code -100 is what performRequest treats as key expiry, triggering a key update and
            // one retry.
            ret = SimpleResponse.makeResponse(-100, "Security错误，请重新请求");
            Logger2.error(LOG_TAG, "副公钥过期，请重新申请");
        } catch (SecurityException e) {
            // This catch is placed before the generic Exception handler so that encrypt or decrypt
            // failures keep their own code, -999.
            ret = SimpleResponse.makeResponse(-999, e.getMessage());
            Logger2.exception(e, LOG_TAG, " encrypt or decrypt data failed :", url);
        } catch (Exception e) {
            ret = SimpleResponse.makeResponse(-9999, "请求失败:" + e.getMessage());
            Logger2.exception(e, LOG_TAG, "request error: ", url);
        }
        return ret;
    }

    /**
     * 根据url和请求参数进行网络请求，使用默认拦截器
     *
     * @param url        —— 对应的url
     * @param jsonParams —— 请求参数，为空时使用空json
     * @return —— 请求的响应
     */
    public static SimpleResponse requestWithDefaults(String url, JSONObject jsonParams) {
        // A null params object becomes an empty JSON object, so the request always has a body.
        JSONObject params = jsonParams == null ? new JSONObject() : jsonParams;
        return executeRequest(url, params, NetworkConfig.getRequestInterceptor(), NetworkConfig.getResponseInterceptor());
    }

    /**
     * 根据url和请求参数进行网络请求，非默认参数接口调用，必须在网络线程中调用
     *
     * @param url                 —— 对应的url
     * @param params              —— 请求参数
     * @param requestInterceptor  —— 请求参数拦截器
     * @param responseInterceptor —— 返回结果拦截器
     * @return —— 请求的响应
     */
    public static SimpleResponse executeRequest(
            String url,
            JSONObject params,
            RequestInterceptor requestInterceptor,
            ResponseInterceptor responseInterceptor) {
        // Fails the thread assertion unless called on the thread registered as NETWORK.
        ThreadAssert.check(ThreadNames.isCurrentThread(ThreadType.NETWORK), "You must request server in Network-Thread");
        return new NetworkRequest(url).setRequestInterceptor(requestInterceptor)
                .setResponseInterceptor(responseInterceptor)
                .postJson(params);
    }


    public final SimpleResponse performRequest(String baseHost, JSONObject params, String ip) {
        String realUrl;
        // Params are wrapped by RequestParams first, so the interceptor sees the wrapped form.
        JSONObject requestParams = buildRequestParams(params);

        if (requestInterceptor != null) {
            requestParams = requestInterceptor.intercept(requestParams);
        }

        SimpleResponse response = null;
        // On a retry the already-built requestUrl is passed back as baseHost, so ServerUrls is not
        // consulted again.
        String requestUrl = TextUtils.isEmpty(baseHost) ? ServerUrls.getFullUrl(url) : baseHost;

        if (LogSwitch.isDebugEnabled()) {
            String p = requestParams.toString();
            p = (p.contains("\"password\":\"") || p.contains("\\\"password\\\":\\\"")) ? p.replaceAll("\\\\?\"password\\\\?\":\\\\?\".*?\\\\?\"", "\"password\":\"*\"") : p;
            Logger2.debug(LOG_TAG, " request ", requestUrl, " params :", p);
        }

        if (null != mockProvider) {
            Pair<Boolean, SimpleResponse> result = mockProvider.getMock(url, requestParams);
            // A mock hit sets the response and skips encryption, the network call and the metrics.
            if (result.first) {
                Logger2.debug(LOG_TAG, "接口", url, "被Mock");
                response = result.second;
            }
        }

        if (response == null) {
            String ipHostMd5 = UrlHasher.getHostKey(requestUrl);
            // With an ip, every occurrence of the host key in requestUrl is replaced by that ip.
            // With an empty ip the URL is used unchanged.
            realUrl = TextUtils.isEmpty(ip) ? requestUrl : requestUrl.replace(ipHostMd5, ip);
            String reqId = requestParams.optString("id", "");
            // ip 为空也仍然计入http 请求
            RequestMetrics.onRequestStart(reqId, url, ip, !retried);
            // Metrics are recorded even when ip is empty. The flag !retried marks the first
            // attempt, and the elapsed time is measured around the encrypted call only.
            long time0 = System.currentTimeMillis();
            response = performEncryptedRequest(realUrl, requestParams.toString(), ipHostMd5);
            long costTime = System.currentTimeMillis() - time0;
            RequestMetrics.onRequestEnd(reqId, url, ip, !retried, response.getCode(), costTime);
        }
        if (LogSwitch.isDebugEnabled()) {
            String r = response.toString();
            r = (r.contains("\"password\":\"") || r.contains("\\\"password\\\":\\\"")) ? r.replaceAll("\\\\?\"password\\\\?\":\\\\?\".*?\\\\?\"", "\"password\":\"*\"") : r;
            Logger2.debug(LOG_TAG, " response ", requestUrl, " data :", r);
        }

        if (responseInterceptor != null) {
            // The interceptor receives the original params, not the intercepted ones. A returned
            // task is awaited by blocking, and if it fails the previous response is kept.
            FutureTask<SimpleResponse> task = responseInterceptor.intercept(this, params, response);
            if (task != null) {
                try {
                    response = task.get();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // 密钥过期
        if (response.getCode() == -100) {
            // If the key update succeeds, the -100 response stands and the retry below fires. If
            // it fails, the response is replaced before the retry check.
            Logger2.error(LOG_TAG, "RSA副密钥过期，开始更新");
            try {
                RsaKeyManager.getInstance().updateKey();
            } catch (KeyUpdateException e) {
                Logger2.error(LOG_TAG, "更新RSA密钥失败，本次网络请求失败");
                response = SimpleResponse.makeSubRSAKeyInvalid();
            }
        }

        // 只重试一次
        if (!retried) {
            // Example: the first attempt returns -5, so the host key of requestUrl is looked up in
            // the host ip map. The first ip, or "" when none is found, is used for one more
            // attempt.
            if (response.getCode() == -5) {
                Logger2.debug(LOG_TAG, "请求超时，可能网络波动，重试一次");
                retried = true;
                String s = resolveHostIp(requestUrl);
                Logger2.debug(LOG_TAG, "url：", requestUrl, "换取ip：",s);
                // Recursive call on the same instance. Interceptors, mock lookup and logging all
                // run again for the retry.
                response = performRequest(requestUrl, params, s);
            } else if (response.getCode() == -100) {
                Logger2.debug(LOG_TAG, "密钥过期引起的失败，在换密钥后重试一次");
                retried = true;
                // A key-expiry retry keeps the original ip, so only the refreshed key differs.
                response = performRequest(requestUrl, params, ip);
            }
        }
        return response;
    }

    public String getUrl() {
        return url;
    }

    // 返回url主机对应的第一个备用ip，没有则返回空串
    public final String resolveHostIp(String url) {
        // The map is keyed by the same host key that performRequest replaces in the URL. Both a
        // null map and an empty list yield "".
        String ipHostMd5 = UrlHasher.getHostKey(url);
        if(NetworkConfig.getHostIpMap()!=null) {
            List<String> ips = NetworkConfig.getHostIpMap().get(ipHostMd5);
            return ips != null && ips.size() > 0 ? ips.get(0) : "";
        } else {
            return "";
        }
    }

    public final JSONObject buildRequestParams(JSONObject params) {
        // Wraps the caller's params into the request envelope and converts them back to JSON.
        RequestParams requestParam = new RequestParams(params);
        return requestParam.toJsonObject();
    }
}
