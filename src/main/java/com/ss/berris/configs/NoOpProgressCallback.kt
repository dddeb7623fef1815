/*
 * Progress callback that ignores every progress update it receives.
 */
package com.ss.berris.configs

import indi.shinado.piping.saas.IProgressCallback

internal object NoOpProgressCallback : IProgressCallback {
    override fun onProgress(progress: Int) {
    }
}
