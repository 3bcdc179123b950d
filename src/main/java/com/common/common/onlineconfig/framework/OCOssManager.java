/*
 * Downloads the files named in a server config response, stores each one encoded under the MD5 of
 * its URL, and reloads them into memory by key. loadOssStringResource pairs each key in
 * ossUrlParam with its path in paramValueMap and makes up to five rounds of downloadOssFile calls
 * over the whole set, reporting every round through the notifier. The key-to-file-name mapping
 * file is rewritten only when a round succeeds for every key. When the response has no
 * ossUrlParam, the mapping file is deleted. loadOssMap later reads that mapping and fills a
 * caller's map with each file's decoded text.
 */
package com.common.common.onlineconfig.framework;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.statistic.StatisticFilterFromConfig;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.EncryptUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * OCOssManager - OSS 管理器
 * 负责处理 OSS 资源下载、本地存储与解析
 */
class OCOssManager {

    private static final String OSS_LOCAL_FILE_NAME = "RCFOSSConfigMapper";
    private static final String HOST = "https://oss.example";

    private final OCNetService netService;
    private final OCNotifier notifier;

    public OCOssManager(OCNetService netService, OCNotifier notifier) {
        this.netService = netService;
        this.notifier = notifier;
    }

    /**
     * Returns false when a file must be decrypted but there is no key, or when the download gives
     * null. Network or decryption exceptions are not caught here, so the caller treats them as a
     * failed round.
     */
    private boolean downloadOssFile(Context context, boolean isEncryption, String key, String url, String fileName) throws Exception {

        if (isEncryption && TextUtils.isEmpty(key)) {
            OCUtils.print("【OSS】文件加密 但密钥为空，失败");
            return false;
        }

        // The file name is the MD5 of the URL, so an unchanged URL reuses the stored file. A
        // zero-length file counts as missing and is downloaded again.
        if (isOssFileExist(context, fileName)) {
            OCUtils.print("【OSS】文件已经下载过, fileName:" + fileName);
            return true;
        }
        //将文件内容下载到内存
        String strObject = netService.downloadFileContent(url);
        OCUtils.print("【OSS】下载文件内容 = " + url);

        // A null result skips decryption and reaches the failure branch below. An empty string is
        // written as it is.
        if (TextUtils.isEmpty(strObject)) {
            //空文件，允许写入空文件
        } else {
            //如果需要解密就是密文，需要解密后再存到本地
            if (isEncryption) {
                strObject = AESCrypt.decrypt(strObject, key, "0000000000000000");
            }
        }

        if (strObject != null) {
            // Stored encoded; loadOssMap reverses this with OCUtils.decodeData before use.
            OCUtils.writeContentToFile(context, fileName, OCUtils.encodeData(strObject));
        } else {
            OCUtils.print("【OSS】下载文件内容出现异常");
            return false;
        }

        return true;
    }

    /**
     * 是否已经下载了该文件
     */
    private boolean isOssFileExist(Context context, String fileName) {
        // Only files of non-zero length under the app's files directory count as already
        // downloaded.
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            return false;
        }

        if (file.length() > 0) {
            return true;
        }

        return false;
    }

    /**
     * 读取本地OSS文件内容及映射文件内容到内存中
     */
    public static void loadOssMap(ConcurrentHashMap<String, String> map) {
        /**
         * 读取OSS文件(对应key到文件名的映射文件), 加载到内存中
         * 读取OSS内容对应文件, 加载到内存中
         */
        if (OCUtils.isFileExisted(UserAppHelper.curApp(), OSS_LOCAL_FILE_NAME)) {
            // Uses the current application rather than a passed Context, which lets this static
            // method run without an instance.
            String content = OCUtils.readFile(UserAppHelper.curApp(), OSS_LOCAL_FILE_NAME);
            try {
                JsonObject jsonObject = null;
                if (!TextUtils.isEmpty(content)) {
                    OCUtils.print("OSS配置文件内容 = " + content);
                }

                // If the content is not a JSON object, the parse or cast throws and the catch
                // below logs it. Any entries already put into the map stay there.
                jsonObject = (JsonObject) new JsonParser().parse(content);
                Set<String> keys = jsonObject.keySet();
                String value = null;
                for (String key : keys) {
                    // Each mapping value is a local file name (an MD5 string). Keys already in the
                    // map are overwritten, and keys absent from the mapping are left alone.
                    value = jsonObject.get(key).getAsString();
                    String data = OCUtils.readFile(UserAppHelper.curApp(), value);
                    data = OCUtils.decodeData(data);
                    OCUtils.print("OSS配置文件内容 key:" + key + " value:" + data);
                    map.put(key, data);

                    //如果需要采集埋点key，从配置中再获取为准
                    if ("nds_event_filter".equals(key)) {
                        // The event filter is also handed to the statistics filter, wrapped as a
                        // JSON string primitive.
                        StatisticFilterFromConfig.getInstance().parseEventFilter(new JsonPrimitive(data));
                    }
                }

            } catch (Exception e) {
                OCUtils.print("解析OSS配置文件出现异常");
            }
        }
    }


    /**
     * Returns false on any failure and true both on full success and when there is no ossUrlParam.
     * Example: ossUrlParam ["a"] with paramValueMap {"a":"/x.json"} downloads HOST+"/x.json" and
     * maps "a" to the MD5 of that URL.
     */
    boolean loadOssStringResource(Context context, JsonObject jsonObject) {
        String urlKey = "ossUrlParam";
        boolean singleFileDownSuccess = false;

        if (jsonObject.has(urlKey)) {    //有OSS文件
            try {
                JsonArray ossUrlParamArray = jsonObject.getAsJsonArray(urlKey);
                JsonObject ossUrlEncryption = jsonObject.getAsJsonObject("ossUrlEncryption");
                JsonElement jsonElement = jsonObject.get("remoteOssSecretKey");
                // A missing secret key leaves null, so any file flagged as encrypted fails the key
                // check in downloadOssFile.
                String secretKey = jsonElement == null ? null : jsonElement.getAsString();

                Map<String, String> ossUrlParamMap = new HashMap<>();
                JsonObject paramValueMap = jsonObject.getAsJsonObject("paramValueMap");
                for (
                        JsonElement element : ossUrlParamArray) {
                    String key = element.getAsString();
                    // Keys listed in ossUrlParam that have no entry in paramValueMap are skipped
                    // silently.
                    if (paramValueMap.has(key)) {
                        ossUrlParamMap.put(key, paramValueMap.get(key).getAsString());
                    }
                }
                OCUtils.print("【OSS】ossUrlParamMap = " + ossUrlParamMap.toString());

                int count = 0;

                // The mapping object outlives the rounds. On a retry, files saved in an earlier
                // round pass the existence check, so only the missing ones are fetched again.
                JsonObject jObjOssLocalConf = new JsonObject();
                String objectKey = "";
                while (count < 5) {
                    // Each round gets a new id, reported together with the attempt number count+1
                    // and the elapsed milliseconds.
                    String downListId = UUID.randomUUID().toString();//本次文件准备要启动下载列表的ID
                    long start = System.currentTimeMillis(); //记录下载文件开始时间

                    try {
                        for (String key : ossUrlParamMap.keySet()) {
                            JsonElement eObj = ossUrlEncryption == null ? null : ossUrlEncryption.get(key);
                            boolean isEncryption = ((eObj != null) && eObj.getAsBoolean());
                            objectKey = HOST + ossUrlParamMap.get(key);
                            String fileName = EncryptUtil.getMD5String(objectKey);
                            if (!downloadOssFile(context, isEncryption, secretKey, objectKey, fileName)) {
                                OCUtils.print("【OSS】OSS文件下载失败" + objectKey);
                                // The throw ends this round at the first failed key; later keys
                                // are not tried until the next round.
                                throw new RuntimeException("文件下载失败");
                            }
                            jObjOssLocalConf.add(key, new JsonPrimitive(fileName));//全部成功，一起写入
                        }
                        // An empty key set succeeds on the first round, reports an objectKey of
                        // "", and writes an empty mapping.
                        singleFileDownSuccess = true;
                        //上报OSS结果
                        notifier.notifyOssDownloadEvent(true, objectKey, downListId, (count + 1), (int) (System.currentTimeMillis() - start));
                        // 下载完成！！！
                        break; //退出循环
                    } catch (Exception ex) {
                        OCUtils.print("【OSS】下载文件内容出现异常" + objectKey);
                    }

                    // Only failed rounds reach here. After five of them (count 0 to 4) the loop
                    // ends.
                    long cost = System.currentTimeMillis() - start;
                    //上报OSS结果
                    notifier.notifyOssDownloadEvent(false, objectKey, downListId, (count + 1), (int) cost);
                    count++;
                }

                //尝试下载异常都结束了都没成功，保持之前数据弃离本次解析
                if (!singleFileDownSuccess) {
                    OCUtils.print("【OSS】OSS文件整体下载失败");
                    throw new RuntimeException("文件下载失败");
                }

                //处理完后保存这个新映射文件内容, 全部下载成功后再写入
                OCUtils.writeContentToFile(context, OSS_LOCAL_FILE_NAME, jObjOssLocalConf.toString());
                OCUtils.print("【OSS】OSS文件 全部下载成功！");
            } catch (Exception e) {
                OCUtils.print("【OSS】解析OSS配置出现异常");
                return false;
            }
        } else {
            //没匹配到ossUrlParam字段, 则删除OSS映射配置文件
            if (OCUtils.isFileExisted(context, OSS_LOCAL_FILE_NAME)) {
                // Only the mapping file is removed here; downloaded content files are left on
                // disk.
                OCUtils.print("【OSS】OSS_LOCAL_FILE_NAME delete success:" + OCUtils.deleteFile(context, OSS_LOCAL_FILE_NAME));
            }
            OCUtils.print("【OSS】没有找到ossUrlParam字段");
        }

        return true;
    }
}
