/*
 * Converts between the colon-separated wire string of an action and Action objects for Moshi, for
 * values annotated with BrataviaAction. Reading splits the string on colons. The first part must
 * match ACTION's actionType, and the second picks the ActionType. A third part carries the target
 * for screen, capture and pick-file actions, and is optional for fetch. Writing uses the action's
 * toString.
 */
package com.bratavia.berbixverify.adapters

import com.bratavia.berbixverify.datatypes.Action
import com.bratavia.berbixverify.datatypes.ActionType.ACTION
import com.bratavia.berbixverify.datatypes.ActionType.CAPTURE
import com.bratavia.berbixverify.datatypes.ActionType.COMPLETE
import com.bratavia.berbixverify.datatypes.ActionType.DISMISS
import com.bratavia.berbixverify.datatypes.ActionType.FETCH
import com.bratavia.berbixverify.datatypes.ActionType.MALFORMED
import com.bratavia.berbixverify.datatypes.ActionType.NONE
import com.bratavia.berbixverify.datatypes.ActionType.PICK_FILE
import com.bratavia.berbixverify.datatypes.ActionType.SCREEN
import com.bratavia.berbixverify.datatypes.ActionType.SUBMIT
import com.bratavia.berbixverify.datatypes.ActionType.UNKNOWN
import com.bratavia.berbixverify.datatypes.CaptureAction
import com.bratavia.berbixverify.datatypes.FetchAction
import com.bratavia.berbixverify.datatypes.PickFileAction
import com.bratavia.berbixverify.datatypes.ScreenAction
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal class BrataviaActionAdapter {

  @ToJson
  fun toJson(@BrataviaAction action: Action?): String? = action?.toString()

  @FromJson
  @BrataviaAction
  fun fromJson(actionStringOptional: String?): Action {
    // A null JSON value gives UNKNOWN, while a string that is present but unusable gives
    // MALFORMED.
    val actionString = actionStringOptional ?: return Action(UNKNOWN)
    return try {
      // Parts after the third are ignored, so a target that itself contains a colon is cut off at
      // that colon.
      val components = actionString.split(":")
      if (components.size < 2) {
        return Action(MALFORMED)
      }

      if (ACTION.actionType != components[0]) {
        return Action(MALFORMED)
      }

      when (components[1]) {
        SCREEN.actionType -> {
          if (components.size < 3) {
            return Action(MALFORMED)
          }
          ScreenAction(components[2])
        }
        SUBMIT.actionType -> Action(SUBMIT)
        // Fetch is the only action that accepts a missing third part, and it passes null in that
        // case.
        FETCH.actionType -> FetchAction(components.getOrNull(2))
        CAPTURE.actionType -> {
          if (components.size < 3) {
            return Action(MALFORMED)
          }
          CaptureAction(components[2])
        }
        PICK_FILE.actionType -> {
          if (components.size < 3) {
            return Action(MALFORMED)
          }
          PickFileAction(components[2])
        }
        DISMISS.actionType -> Action(DISMISS)
        COMPLETE.actionType -> Action(COMPLETE)
        NONE.actionType -> Action(NONE)
        else -> Action(UNKNOWN)
      }
    } catch (e: Exception) {
      // Exceptions from splitting or from the action constructors become MALFORMED, so the whole
      // JSON parse does not fail.
      Action(MALFORMED)
    }
  }
}
