/*
 * Supplies the YSDK share module with a screenshot from a byte array fixed at construction,
 * decoding it into a Bitmap on each caputureImage call after logging the bytes.
 */
package com.beldelin.platform.android.gamecenter.qq;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.beldelin.platform.android.BeldelinUtil;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;

final class ByteArrayScreenCapturer implements IScreenImageCapturer {
    final byte[] imageBytes;

    ByteArrayScreenCapturer(byte[] imageBytes) {
        super();
        this.imageBytes = imageBytes;
    }

    public Bitmap caputureImage() {
        Bitmap bitmap;
        // A null array gives a null Bitmap with no decode attempt; BitmapFactory also returns null
        // for bytes that are not a decodable image.
        if(this.imageBytes == null) {
            BeldelinUtil.logd("BeldelinQQYsdk", "bytes\u7684\u503c\u4e3a\uff1a\uff1a\uff1a\uff1a\uff1a\u7a7a");
            bitmap = null;
        }
        else {
            BeldelinUtil.logd("BeldelinQQYsdk", "bytes\u7684\u503c\u4e3a\uff1a\uff1a\uff1a\uff1a\uff1a" + new String(this.imageBytes));
            bitmap = BitmapFactory.decodeByteArray(this.imageBytes, 0, this.imageBytes.length);
        }

        return bitmap;
    }
}
