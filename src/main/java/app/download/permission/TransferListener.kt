package app.download.permission

class TransferListener(private val callback: ClickHolder.ClickListener?) :
    i.a.a.a.l.k_2 {
    override fun b(event: i.a.a.a.i.i_2) {
        val uid = UserInfo.getUserIdStr()
        i.a.a.c.i_2.d(uid)
    }

    override fun c(event: i.a.a.a.i.n_2) {
        val uid = UserInfo.getUserIdStr()
        i.a.a.c.i_2.d(uid)
    }

    /**
     * Only errors reach the click callback; the other two events just pass on the user id.
     */
    override fun a(e: Exception?) {
        callback?.onClick()
    }
}
