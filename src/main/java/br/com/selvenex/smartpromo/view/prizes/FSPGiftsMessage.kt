/*
 * Shows a gift message through FSPMessenger with a gift animation, a primary button that dismisses
 * the message and then runs the action passed to the constructor, and a secondary see-later
 * button.
 */
package br.com.selvenex.smartpromo.view.prizes

import androidx.fragment.app.FragmentActivity

import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.view.ui.custom.FSPLottie
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessengerItem

internal class FSPGiftsMessage(private val activity: FragmentActivity, private val action: () -> Unit) {

    fun show() {
        FSPMessenger(
                FSPMessengerItem(

                        title = activity.getString(R.string.fsp_gifts_message_title),


                        lottie = FSPLottie(R.raw.fsp_lottie_gift, R.dimen.fsp_prize_lottie_message, null, true),


                        btnPrimaryTitle = activity.getString(R.string.fsp_gifts_message_action_primary),
                        btnPrimaryOnTap = {
                            it.dismiss()
                            action()
                        },
                        btnSecondaryTitle = activity.getString(R.string.fsp_action_see_later)
                )
        ).show(activity)
    }
}
