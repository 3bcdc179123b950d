/*
 * Stores a channel id in shared preferences under two keys, one holding the plain value and one
 * holding an encoded and AES-encrypted copy, and reads it back. loadChannelId prefers the
 * decrypted copy and falls back to the plain value. It reports where the value came from, and uses
 * STATUS_PENDING when the encrypted copy existed but could not be decrypted. saveChannelId always
 * writes both keys, so a later load finds them in step.
 */
package cn.alletia.nga.inner;

import android.text.TextUtils;

import java.util.Arrays;

/**
 * 内部渠道号(preference)的备份、加载管理 <br />
 */
public class ChannelIdSync {
    public static final String SYNC_TAG = "ChannelIdSync";

    public static final String PREFS_NAME                   = "config";
    public static final String KEY_CHANNEL_ID               = "channelId";

    // AES加密类型的渠道号的key
    public static final String KEY_CHANNEL_ID_ENCRYPT       = "channelIdEncrypt";

    public static final String KEY_INSTALL_TIME             = "installTime";

    public static final String KEY_CH_VAL                   = "chVal";
    public static final String KEY_ENCRYPT_TYPE             = "encryptType";

    /**
     * 首次获取内置渠道号的来源
     */
    public enum BuiltInChannelSource {
        // 硬编码在代码里的渠道号
        FROM_HARDCODE(200),
        FROM_ZIP_COMMENT_M9_V5(210),
        FROM_ZIP_COMMENT_M9_V10(211),
        FROM_ZIP_COMMENT_AES(212),
        FROM_PACK_TOOL(213),
        // 来自assets
        FROM_ASSET(220),
        // 来源未知
        FROM_UNKNOW(400);

        /**
         * Numeric code for each source, exposed as text through getCodeString.
         */
        public int code;

        BuiltInChannelSource(int code){
            this.code = code;
        }

        public String getCodeString(){
            return String.valueOf(code);
        }
    }

    /**
     * 本地保存的channelId的获取来源
     */
    public enum StoredChannelSource {
        // 来自本地preference的明文channelId
        FROM_SHARED_PREFERENCE_CLEAR(200),
        FROM_SHARED_PREFERENCE_M9_V5(201),
        FROM_SHARED_PREFERENCE_AES(202),
        FROM_SDCARD_CLEAR(210),
        FROM_SDCARD_M9_V5(211),
        FROM_SDCARD_AES(212),
        FROM_APKCHANNELID(220),
        FROM_SA_SHARED_PREFERENCE_M9_V5(230),
        // 来源未知
        FROM_UNKNOW(400);

        public int code;

        StoredChannelSource(int code){
            this.code = code;
        }

        public String getCodeString() {
            return String.valueOf(code);
        }
    }

    /**
     * 获取渠道号的结果
     */
    public static class ChannelIdResult{

        /**
         * STATUS_NONE is what loadChannelId returns unless decryption failed. STATUS_DONE and
         * STATUS_ERROR are not produced by the loader.
         */
        public static final int STATUS_NONE = 0;
        // 解密失败时使用的状态
        public static final int STATUS_PENDING = 1;
        public static final int STATUS_DONE = 2;
        public static final int STATUS_ERROR = 3;

        // 获取渠道号的状态
        public final int status;
        // 获取渠道号的来源
        public final StoredChannelSource source;
        // 获取到的渠道号
        public final String channelId;

        public ChannelIdResult(StoredChannelSource source, int status, String channelId) {
            this.status = status;
            this.source = source;
            this.channelId = channelId;
        }
    }

    /** 检测本地channel并返回结果 */
    public static ChannelIdResult loadChannelId(){
        StoredChannelSource source;
        final String channelId, linkedValue;
        // preference明文channelId
        channelId = SharedPrefStore.getString("cn.alletia.nga.channelid", "");
        // preference密文channelId, 解密失败时置为空
        String linkedValueDecrypted, decryptedChannelId;
        // Both locals start as the stored cipher text. If decryption throws, decryptedChannelId
        // is reset to empty.
        decryptedChannelId = linkedValue = SharedPrefStore.getString("cn.alletia.nga.encrypt.aes", "");

        // 是否解密失败
        boolean errorOnDecrypt = false;
        // 优先使用密文渠道号
        int status;
        // Decryption runs only when cipher text is stored. When none is stored, decryptedChannelId
        // stays empty, because it was assigned from the same empty value.
        if(!TextUtils.isEmpty(linkedValue)) {
            try {
                // Reverses saveChannelId: AES-decrypt the stored bytes, then decode the resulting
                // string.
                decryptedChannelId = StringCodec.decode(new String(AesCipher.decrypt(linkedValue.getBytes())));
            } catch (CipherException e) {
                e.printStackTrace();
                decryptedChannelId = "";
                // 解密失败
                errorOnDecrypt = true;
            }
        }

        // Example: cipher decrypts to "abc", so the source is AES with status NONE. No cipher text
        // and plain "abc" gives CLEAR with status NONE. Cipher present but decryption throws gives
        // CLEAR with status PENDING and the plain value.
        if(!TextUtils.isEmpty(decryptedChannelId)) {
            source = StoredChannelSource.FROM_SHARED_PREFERENCE_AES;
            status = ChannelIdResult.STATUS_NONE;
            linkedValueDecrypted = decryptedChannelId;
        } else{
            // 没有找到密文渠道号，所以返回明文渠道号
            source = StoredChannelSource.FROM_SHARED_PREFERENCE_CLEAR;
            // PENDING marks a failed decryption even though a plain value may still be returned.
            status = errorOnDecrypt?ChannelIdResult.STATUS_PENDING:ChannelIdResult.STATUS_NONE;
            linkedValueDecrypted = channelId;
        }

        // 明文渠道号与密文结果一致时重新保存
        if(!TextUtils.isEmpty(linkedValueDecrypted) && channelId.equals(decryptedChannelId)) {
            // Both keys are rewritten only when the plain and decrypted values are equal and
            // non-empty. Example: plain "abc" with an empty or undecryptable cipher gives ""
            // versus "abc", so nothing is saved.
            saveChannelId(linkedValueDecrypted);
        }

        // The returned channelId is an empty string when neither key holds a usable value.
        return new ChannelIdResult(source, status, linkedValueDecrypted);
    }

    /**
     * 保存channelId到本地
     *
     * @param channelId 渠道ID
     */
    public static void saveChannelId(String channelId) {
        // The plain key is written first, under the same key that loadChannelId reads.
        SharedPrefStore.putString("cn.alletia.nga.channelid", channelId);
        // The encrypted form is AES over the encoded value, the inverse order of the
        // decode(decrypt(...)) used when loading.
        String linkForService = AesCipher.encrypt(StringCodec.encode(channelId).getBytes());
        SharedPrefStore.putString("cn.alletia.nga.encrypt.aes", linkForService);
    }
}
