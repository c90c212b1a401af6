/*
 * Event object carrying one non-null UserBean, which callers must always supply.
 */
package com.renvozo.manhattan.model.event

import com.renvozo.manhattan.model.bean.UserBean

data class EventAccountUserRefresh(val user: UserBean)
