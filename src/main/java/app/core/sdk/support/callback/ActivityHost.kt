package app.core.sdk.support.callback

import com.renvozo.transferee.transfer.Transferee

/**
 * A viewer long-press listener that keeps the activity it was shown from.
 */
interface ActivityHost : Transferee.OnTransfereeLongClickListener
