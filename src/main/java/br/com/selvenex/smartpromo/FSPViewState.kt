/*
 * Declares four enum constants, LOADING, SUCCESS, EMPTY and ERROR, carrying no data.
 */
package br.com.selvenex.smartpromo

enum class FSPViewState {
    LOADING,
    SUCCESS,
    EMPTY,
    ERROR
}
