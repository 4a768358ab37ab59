/*
 * Outcomes of choosing a prize: success, or failure carrying the prize for retry.
 */
package br.com.selvenex.smartpromo.view.prizes.chooseprize

import br.com.selvenex.smartpromo.models.FSPPrizeItem

internal sealed class FSPChoosePrizeAction {
    object Chosen: FSPChoosePrizeAction()
    data class ChosenFail(val choosePrize: FSPPrizeItem): FSPChoosePrizeAction()
}
