package com.renvozo.manhattan.kt.model.bean

import com.renvozo.manhattan.repository.model.base.BaseModel

/**
 * 用户行为的标志位对象
 * like 喜欢，dislike 不喜欢，mark 收藏
 */
class BehaviorModel(
    var liked: Boolean = false,
    var disliked: Boolean = false,
    var marked: Boolean = false
) : BaseModel()
