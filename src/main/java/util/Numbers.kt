/*
 * Formats with up to two decimals and a period in every locale: 2.5f gives 2.5 and 3f gives 3.
 */
package util

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

fun formatNumber(value: Float): String =
    DecimalFormat("0.##", DecimalFormatSymbols(Locale.US)).format(value.toDouble())
