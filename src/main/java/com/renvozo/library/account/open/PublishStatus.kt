package com.renvozo.library.account.open

/**
 * @property ALPHA 预发布环境
 * @property RELEASE 正式环境
 */
enum class PublishStatus {
    /**
     * Declaration order fixes the ordinals: ALPHA is 0 and RELEASE is 1.
     */
    ALPHA,
    RELEASE
}
