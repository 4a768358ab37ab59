/*
 * Screen states: campaign phase, each later phase split by whether a consumer is registered.
 */
package br.com.selvenex.smartpromo.view.main

internal enum class FSPMainViewStatus {
    CONFIG,
    RUNNING,
    RUNNING_OPT_IN,
    CLOSED,
    CLOSED_OPT_IN,
    FINISHED,
    FINISHED_OPT_IN
}
