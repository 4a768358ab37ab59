/*
 * Values for a campaign's captureMode, which FSPCampaign defaults to ALL.
 */
package br.com.selvenex.smartpromo.models

enum class FSPCaptureMode {
    ALL,
    ONLY_PICTURE,
    ONLY_QRCODE
}
