/*
 * Lists the one-shot events the prizes view model posts for its screen: a refresh, navigation to
 * payment, a failed unchoose, and several message dialogs.
 */
package br.com.selvenex.smartpromo.view.prizes

import br.com.selvenex.smartpromo.models.FSPMessage
import br.com.selvenex.smartpromo.models.FSPPaymentParameters
import br.com.selvenex.smartpromo.models.FSPPrizeItem

internal sealed class FSPPrizesAction {
    object Refresh : FSPPrizesAction()
    class NavigateToPayment(val paymentParameters: FSPPaymentParameters) : FSPPrizesAction()
    /**
     * Carries the item whose unchoose request failed, so the view knows which prize the failure
     * concerns.
     */
    class UnchooseFail(val prizeItem: FSPPrizeItem) : FSPPrizesAction()
    class ShowShareDataMessage(val message: FSPMessage) : FSPPrizesAction()
    class ShowMessage(val message: FSPMessage) : FSPPrizesAction()
    class ShowPaymentSuccessMessage(val paymentParameters: FSPPaymentParameters) : FSPPrizesAction()
    object ShowPaymentLoadingMessage : FSPPrizesAction()
    object ShowPaymentErrorMessage : FSPPrizesAction()
    object ShowInstantPrizeViewMessage : FSPPrizesAction()
}
