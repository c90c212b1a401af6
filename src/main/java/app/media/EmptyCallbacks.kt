package app.media

class EmptyCallbacks : WebAccountListener() {
    override fun onWebLogin() {
    }

    override fun onWebLogout() {
    }

    override fun onWebBind() {

    }
}
