package app.common.text.helper

import com.blankj.utilcode.util.StringUtils

/** The label of a quoted media message: its type's name followed by its number among the conversation's media of that type. */
object MessageUriBuilder {
    @JvmStatic
    fun build(typeRes: Int, builder: StringBuilder, number: String): String =
        builder.append(StringUtils.getString(typeRes)).append(number).toString()
}
