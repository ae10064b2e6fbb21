/*
 * Singleton sink for the window layout flow started by the driving-mode activity; collecting into
 * it keeps the flow running while every value is dropped.
 */
package com.jalririx.launcher.phone.driving

import androidx.window.layout.WindowLayoutInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 * Defines a flow collector for an instance of [WindowLayoutInfo].
 */
internal object WindowLayoutCollector : FlowCollector<WindowLayoutInfo> {
    override suspend fun emit(layoutInfo: WindowLayoutInfo) {
        // Layout changes are received but not acted upon
    }
}
