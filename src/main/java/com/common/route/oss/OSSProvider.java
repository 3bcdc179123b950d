/*
 * Declares file upload in two forms with identical parameters, uploadFileAsync and uploadFile.
 * Both report the outcome through OnUploadListener, calling either onSuccess or onFailed with the
 * exception.
 */
package com.common.route.oss;

import com.fendarel.service.IProvider;

public interface OSSProvider extends IProvider {

    void uploadFileAsync(String bizTag, String fileName, String filePath, String eTag, boolean encrypt, OnUploadListener listener);

    void uploadFile(String bizTag, String fileName, String filePath, String eTag, boolean encrypt, OnUploadListener listener);

    public interface OnUploadListener {

        void onSuccess();

        void onFailed(Exception e);
    }
}
