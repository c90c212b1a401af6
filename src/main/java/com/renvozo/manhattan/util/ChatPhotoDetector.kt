package com.renvozo.manhattan.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import chatdetecter.NativeChatClassifier
import java.io.File
import java.nio.ByteBuffer

/**
 * Tells whether a screenshot shows a chat, and of which app ("weixin", "qq" or
 * "other_screen_shot", the names ConversationBean.chatAppString2Int reads).
 */
object ChatPhotoDetector {

    /** The decoded image, or null when the file is no image. */
    fun loadImage(file: File): Bitmap? = BitmapFactory.decodeFile(file.absolutePath)

    /** A chat photo is one of WeChat or QQ; an image that did not decode is none. */
    fun isChatPhoto(bitmap: Bitmap?): Boolean {
        val app = detectChatApp(bitmap ?: return false)
        return "weixin".equals(app, ignoreCase = true) || "qq".equals(app, ignoreCase = true)
    }

    fun detectChatApp(file: File): String {
        val bitmap = loadImage(file) ?: return "other_screen_shot"
        return detectChatApp(bitmap)
    }

    private fun detectChatApp(bitmap: Bitmap): String {
        val buffer = ByteBuffer.allocate(bitmap.byteCount)
        bitmap.copyPixelsToBuffer(buffer)
        return NativeChatClassifier.classify(buffer.array(), bitmap.width, bitmap.height)
    }
}
