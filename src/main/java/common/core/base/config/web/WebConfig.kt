package common.core.base.config.web

/**
 * Addresses of the program's H5 pages: one web app whose pages are hash routes ("#/rank/rule")
 * after its index page.
 */
object WebConfig {

    /** The H5 app's index page, the same page the share links open. */
    @JvmStatic
    fun baseUrl(): String = "https://h5.example/app/index.html"
}
