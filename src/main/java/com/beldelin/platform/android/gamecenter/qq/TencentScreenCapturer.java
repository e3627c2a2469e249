/*
 * Supplies the YSDK share module with a screenshot fetched on demand: each caputureImage call with
 * a capturer set asks Beldelin.TencentCapturer for fresh bytes through onCapturer and decodes them
 * into a Bitmap. With no capturer it logs and returns null.
 */
package com.beldelin.platform.android.gamecenter.qq;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;

final class TencentScreenCapturer implements IScreenImageCapturer {
    final Beldelin.TencentCapturer capturer;

    TencentScreenCapturer(Beldelin.TencentCapturer capturer) {
        super();
        this.capturer = capturer;
    }

    public Bitmap caputureImage() {
        Bitmap bitmap;
        if(this.capturer == null) {
            BeldelinUtil.logd("BeldelinQQYsdk", "bytes\u7684\u503c\u4e3a\uff1a\uff1a\uff1a\uff1a\uff1a\u7a7a");
            bitmap = null;
        }
        else {
            byte[] bytes = this.capturer.onCapturer();
            // The bytes are logged as a String before decoding; a null array is logged as the text
            // null instead of being converted.
            BeldelinUtil.logd("BeldelinQQYsdk", "bytes\u7684\u503c\u4e3a\uff1a\uff1a\uff1a\uff1a\uff1a" + (bytes == null ? "null" : new String(bytes)));
            // Returns null if the capturer gave no bytes or they do not decode to an image.
            bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }

        return bitmap;
    }
}
