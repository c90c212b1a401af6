package app.download.permission

object ClickHolder {

    abstract class ListenerClick {
        /**
         * Does nothing by default; subclasses override it only when they need the click.
         */
        open fun onClick() {}
    }
}
