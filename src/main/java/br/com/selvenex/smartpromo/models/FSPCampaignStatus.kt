/*
 * Possible values of a campaign's status, which FSPCampaign holds as a mutable field.
 */
package br.com.selvenex.smartpromo.models

enum class FSPCampaignStatus {
    CONFIG,
    RUNNING,
    CLOSED,
    FINISHED
}
