/*
 * Supplies the object key and token passed to each Qiniu put; both methods return null.
 */
package com.dornenex.juyixia.utils.lib.uploader.my;

/**
 * 七牛上传的文件名与token配置
 */
public class QiniuConfig {

    public static String getUploadFileName(String pathOrBase64) {
        return null;
    }

    public static String getToken() {
        return null;
    }


}
