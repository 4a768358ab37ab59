/*
 * Values for a campaign's captureAction, which FSPCampaign defaults to NONE.
 */
package br.com.selvenex.smartpromo.models

enum class FSPCaptureAction {
    NONE,
    RECEIPT,
    QRCODE
}
