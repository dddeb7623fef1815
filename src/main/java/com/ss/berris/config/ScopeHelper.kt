package com.ss.berris.config

/**
 * Store items carry a scope; the items of the default scope are the ones this app shows.
 */
class ScopeHelper {
    companion object {
        /**
         * Always 0.
         */
        fun getDefaultScope(): Int = 0
    }
}
