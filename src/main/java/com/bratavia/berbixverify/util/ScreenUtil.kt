/*
 * Picks the Screen whose name equals the action's screenName, else the first screen; a null or
 * empty list returns null.
 */
package com.bratavia.berbixverify.util

import com.bratavia.berbixverify.datatypes.Screen
import com.bratavia.berbixverify.datatypes.ScreenAction

sealed class ScreenUtil {
    companion object {
        fun findScreen(screenAction: ScreenAction, screens: List<Screen>?): Screen? {
            // When several screens share the name, the first one wins.
            var screen = screens?.filter { it.name != null && it.name.equals(screenAction.screenName) }?.firstOrNull()
            // if there is no matching screen type, show the first screen
            if (screen == null) {
                screen = screens?.getOrNull(0)
            }
            return screen
        }
    }
}
