package app.download.permission

import app.account.event.g
import i.g.a.a.a0

object UserInfo {

    fun getToken(): String {
        val token = g.b()
        return if (a0.c(token)) "" else token
    }

    /**
     * Empty string when i.a.a.c.r.b.e.i() is null or a0.c flags the id.
     */
    fun getChannelId(): String {
        if (i.a.a.c.r.b.e.i() == null) {
            return ""
        }
        val gid = i.a.a.c.i_2.c()
        if (a0.c(gid)) return ""
        return gid.toString()
    }

    /**
     * Returns -1 when a0.c flags the id; any other non-numeric value throws NumberFormatException.
     */
    fun getUserId(): Long {
        return if (!a0.c(g.o())) {
            java.lang.Long.valueOf(g.o())
        } else {
            -1
        }
    }

    fun getUserIdStr(): String {
        val uidStr = g.o()
        return if (a0.c(uidStr)) "" else uidStr
    }

}
