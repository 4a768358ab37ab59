package br.com.selvenex.smartpromo.view.ui.custom

import android.view.View

import br.com.selvenex.smartpromo.models.FSPMessage

/**
 * Holds the information to present in a Messenger View item state.
 */
class FSPMessengerItem(
    var title: String? = null,
    var message: String? = null,
    var lottie: FSPLottie? = null,

    var btnPrimaryTitle: String? = null,
    var btnPrimaryPlaceholder: String? = null,
    var btnPrimaryOnTap: ((FSPMessenger) -> Unit)? = null,
    var btnPrimaryHidden: Boolean = false,

    var btnSecondaryTitle: String? = null,
    var btnSecondaryOnTap: ((FSPMessenger) -> Unit)? = null,
    var btnSecondaryHidden: Boolean = false,

    var isAlert: Boolean = false,

    var children: List<View>? = null,

    var isBtnPrimaryDisabled: Boolean = false
) {
    /**
     * Creates an item from a message object.
     */
    constructor(message: FSPMessage): this(title = message.title, message = message.body,
        btnPrimaryTitle = message.primaryAction, btnSecondaryTitle = message.secondaryAction)
}
