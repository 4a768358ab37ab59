/*
 * Shows a dialog announcing instant prizes, with a prize-wheel animation over a particle
 * animation, a primary button and a see-later secondary button. Tapping the primary button
 * dismisses the dialog first and then runs the action passed to the constructor.
 */
package br.com.selvenex.smartpromo.view.instantprize

import androidx.fragment.app.FragmentActivity

import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.view.ui.custom.FSPLottie
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessengerItem

class FSPInstantPrizesMessage (private val activity: FragmentActivity, private val action: () -> Unit) {

    fun show() {
        val lottie = FSPLottie(
            rawRes = R.raw.fsp_lottie_prize_wheel,
            sizeRes = R.dimen.fsp_prize_lottie_message
        )
        // The particle animation is attached to the wheel animation rather than passed to the item
        // on its own.
        lottie.backLottie = FSPLottie(rawRes = R.raw.fsp_lottie_particle)
        FSPMessenger(
            item = FSPMessengerItem(
                title = activity.getString(R.string.fsp_instant_prizes_message_title),
                lottie = lottie,
                btnPrimaryTitle = activity.getString(R.string.fsp_instant_prizes_message_action_primary),
                btnPrimaryOnTap = {
                    it.dismiss()
                    action.invoke()
                },
                btnSecondaryTitle = activity.getString(R.string.fsp_action_see_later)
            )
        ).show(activity)
    }

}
