/*
 * Defines the commands the instant-prize view model sends to its screen: show a revealed prize
 * with its scratch overlay and button, show loading, show an error, or dismiss.
 */
package br.com.selvenex.smartpromo.view.instantprize

import android.graphics.drawable.Drawable

import br.com.selvenex.smartpromo.models.FSPInstantPrize
import br.com.selvenex.smartpromo.models.FSPInstantPrizeItem
import br.com.selvenex.smartpromo.models.FSPMessage

sealed class FSPInstantPrizeAction {
    /**
     * prizeIndex is the won item's position in instantPrize.items, and btnAction runs when the
     * button is tapped.
     */
    data class ShowPrize(
        val instantPrize: FSPInstantPrize,
        val scratchImage: Drawable?,
        val prizeItem: FSPInstantPrizeItem,
        val prizeIndex: Int,
        val btnTitle: String,
        val btnAction: () -> Unit
    ): FSPInstantPrizeAction()
    object ShowLoading: FSPInstantPrizeAction()
    /**
     * The message defaults to null, so errors that have no service message can still be sent.
     */
    data class ShowError(val message: FSPMessage? = null): FSPInstantPrizeAction()
    object Dismiss: FSPInstantPrizeAction()
}
