package app.media

class AlwaysAllowPolicy : TokenStateListener {
    override fun isValid(): Boolean {
        return true
    }

    override fun clear() {
    }
}
