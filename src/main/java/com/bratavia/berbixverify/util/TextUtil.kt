/*
 * Turns markdown-style [label](target) links in text into a SpannableString with clickable labels,
 * copying the text before, between and after links unchanged. Targets containing "https" become
 * URLSpans. Any other target gets a ClickableSpan that hands the target to the caller's callback,
 * with underlining set by underlineClickableSpan. Returns null when no link was found or parsing
 * threw.
 */
package com.bratavia.berbixverify.util

import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.Log
import android.view.View
import java.util.regex.Matcher
import java.util.regex.Pattern

sealed class TextUtil {
    companion object {
        fun createLinkSpannableString(inputText: String, callback: (String) -> Boolean, underlineClickableSpan:Boolean = true): SpannableString? {
            try {
                // Group 1 is the bracketed label and group 2 the parenthesized target; e.g. "Read
                // [terms](tos) now" gives label "terms" and target "tos".
                val regex = "\\[([^]]*)]\\(([^)]*)\\)"

                val p: Pattern = Pattern.compile(regex)
                val m: Matcher = p.matcher(inputText)
                val ssb = SpannableStringBuilder()
                // Marks the end of the last consumed match, so the text between matches is copied
                // exactly once.
                var previousText = 0
                var found = false
                while (m.find()) {
                    val reqTextPos = m.start()
                    val beforeTag = inputText.substring(previousText, reqTextPos)
                    ssb.append(beforeTag)

                    // Always true for this pattern, since it defines two groups.
                    if (m.groupCount() == 2) {
                        val link = m.group(2)?: ""
                        if (link.contains("https")) {
                            val clickableSpan = URLSpan(link)
                            // From Lollipop the append-with-span overload is used; older versions
                            // append the label and then span its last label.length characters.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ssb.append(m.group(1), clickableSpan, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            } else {
                                ssb.append(m.group(1))
                                ssb.setSpan(clickableSpan, ssb.length - m.group(1).length, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                        } else {
                            val clickableSpan: ClickableSpan = object: ClickableSpan(){
                                override fun onClick(widget: View) {
                                    callback.invoke(link)
                                }
                                override fun updateDrawState(ds: TextPaint) {
                                    super.updateDrawState(ds)
                                    ds.isUnderlineText = underlineClickableSpan
                                }
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ssb.append(m.group(1), clickableSpan, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            } else {
                                ssb.append(m.group(1))
                                ssb.setSpan(clickableSpan, ssb.length - m.group(1).length, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                        }
                        found = true
                        // Advances past the whole match, e.g. a match at 5 with length 11 sets
                        // previousText to 16.
                        previousText = reqTextPos +  m.group(0).length
                    }
                }

                if(previousText < inputText.length) {
                    val remainingText = inputText.substring(previousText)
                        ssb.append(remainingText)
                }
                // Text without links returns null rather than a plain SpannableString, so callers
                // must handle both null cases.
                return if (found) SpannableString(ssb) else null
            } catch (e: Exception) {
                Log.e("TextUtil", "ERROR parsing spannable text", e)
                return null
            }
        }
    }
}
