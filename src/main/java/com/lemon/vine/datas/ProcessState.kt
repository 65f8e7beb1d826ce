/*
 * Lists six states: the start, loading, and the success, failure or empty outcomes.
 */
package com.lemon.vine.datas

enum class ProcessState{
    INITIALIZE,
    COMPLETE,
    LOADING,
    SUCCESS,
    FAIL,
    EMPTY
}
