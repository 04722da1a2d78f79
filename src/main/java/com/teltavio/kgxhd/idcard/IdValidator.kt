/*
 * Validates identity numbers and converts 15-character ones to the 18-character form. isValid is
 * the entry point: it sends a 15-character input through buildFullId and then hands the result to
 * isValid18. Conversion and checking use the same pipeline. matchesFormat tests the 17 leading
 * characters against a regex from AppStrings, toIntArray turns them into digits, and weightedSum
 * multiplies each digit by its weight. computeCheckChar then maps the sum modulo 11 to a check
 * character. The methods keep no state between calls and read only the tables set at construction.
 */
package com.teltavio.kgxhd.idcard

import com.teltavio.kgxhd.AppStrings
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class IdValidator {
    private var regionPairs = arrayOf(
        arrayOf(AppStrings.text(""), AppStrings.text("")),
        arrayOf(AppStrings.text(""), AppStrings.text("")),
        arrayOf(AppStrings.text(""), AppStrings.text("")),
        arrayOf(AppStrings.text(""), AppStrings.text("")),
        arrayOf(AppStrings.text(""), AppStrings.text("")),
        arrayOf(AppStrings.text(""), AppStrings.text("")),
        arrayOf(AppStrings.text(""), AppStrings.text("")),
        arrayOf(AppStrings.text(""), AppStrings.text("")),
        arrayOf(AppStrings.text(""), AppStrings.text("")),
        arrayOf(AppStrings.text(""), AppStrings.text("")),
        arrayOf(AppStrings.text(""), AppStrings.text("")),
        arrayOf(AppStrings.text(""), AppStrings.text("")),
        arrayOf(AppStrings.text(""), AppStrings.text("")),
        arrayOf(AppStrings.text(""), AppStrings.text("")),
        arrayOf(AppStrings.text(""), AppStrings.text("")),
        arrayOf(AppStrings.text(""), AppStrings.text("")),
        arrayOf(AppStrings.text(""), AppStrings.text("")),
        arrayOf(AppStrings.text(""), AppStrings.text("")),
        arrayOf(AppStrings.text(""), AppStrings.text("")),
        arrayOf(AppStrings.text(""), AppStrings.text("")),
        arrayOf(AppStrings.text(""), AppStrings.text("")),
        arrayOf(AppStrings.text(""), AppStrings.text("")),
        arrayOf(AppStrings.text(""), AppStrings.text("")),
        arrayOf(AppStrings.text(""), AppStrings.text("")),
        arrayOf(AppStrings.text(""), AppStrings.text("")),
        arrayOf(AppStrings.text(""), AppStrings.text("")),
        arrayOf(AppStrings.text(""), AppStrings.text("")),
        arrayOf(AppStrings.text(""), AppStrings.text("")),
        arrayOf(AppStrings.text(""), AppStrings.text("")),
        arrayOf(AppStrings.text(""), AppStrings.text("")),
        arrayOf(AppStrings.text(""), AppStrings.text("")),
        arrayOf(AppStrings.text(""), AppStrings.text("")),
        arrayOf(AppStrings.text(""), AppStrings.text("")),
        arrayOf(AppStrings.text(""), AppStrings.text("")),
        arrayOf(AppStrings.text(""), AppStrings.text(""))
    )

    private val checkCodes = arrayOf(
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text("")
    )

    /**
     * One weight for each of the 17 positions before the check character; weightedSum returns 0
     * for an array of any other length.
     */
    private val weights = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)

    private val remainderCodes = arrayOf(
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text(""),
        AppStrings.text("")
    )

    /**
     * Each character must be a single digit; any other character makes parseInt throw
     * NumberFormatException, which reaches the caller. Example: the characters '4', '0', '7' give
     * [4, 0, 7].
     */
    @Throws(NumberFormatException::class)
    fun toIntArray(chars: CharArray): IntArray {
        var i = 0
        val arr = IntArray(chars.size)
        for (x in chars) {
            arr[i++] = Integer.parseInt(x.toString())
        }
        return arr
    }

    //将十五位身份证号码转换成十八位
    fun buildFullId(id15: String?): String? {

        // The !! makes a null argument throw NullPointerException rather than return null; a wrong
        // length returns null.
        if (id15!!.length != 15) {
            return null
        }

        if (this.matchesFormat(id15)) {
            // 取 出生年月日
            val strYyMmDd = id15.substring(6, 12)
            var date: Date? = null
            try {
                // The six characters at index 6 hold the short birth date, parsed with a pattern
                // from AppStrings.
                date = SimpleDateFormat(AppStrings.text("")).parse(strYyMmDd)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            val c = Calendar.getInstance()
            c.time = date
            val century = c.get(Calendar.YEAR).toString()
            // The two characters at indexes 6 and 7 are replaced by the year of the parsed date,
            // so a four-digit year gives 6 + 4 + 7 = 17 characters, matching the 17 weights.
            val fullCode = id15.substring(0, 6) + century + id15.substring(8)
            val chars = fullCode.toCharArray()
            // A null check character ends the conversion with null instead of appending the text
            // null.
            val checkCode = this.computeCheckChar(weightedSum(toIntArray(chars))) ?: return null
            return fullCode + checkCode
        } else {
            return null
        }

    }

    fun computeCheckChar(value: Int): String? {
        // For the non-negative sums that weightedSum produces, the remainder is always 0 to 10, so
        // the trailing null is reached only for negative input. Example: a sum of 16 leaves 5 and
        // takes the branch for 5.
        when (value % 11) {
            0 -> return AppStrings.text("")
            1 -> return AppStrings.text("")
            2 -> return AppStrings.text("")
            3 -> return AppStrings.text("")
            4 -> return AppStrings.text("")
            5 -> return AppStrings.text("")
            6 -> return AppStrings.text("")
            7 -> return AppStrings.text("")
            8 -> return AppStrings.text("")
            9 -> return AppStrings.text("")
            10 -> return AppStrings.text("")
        }
        return null
    }

    fun weightedSum(eighteenValues: IntArray): Int {
        var value = 0
        // A length mismatch returns 0, which computeCheckChar still maps through remainder 0, so
        // callers receive a check character rather than an error.
        if (this.weights.size != eighteenValues.size) {
            return 0
        }

        run lb@{
            // The nested loops add a product only where the indexes match, so the result is a
            // plain dot product. Example: digits [1, 1, 0, ...] give 1*7 + 1*9 = 16.
            eighteenValues.indices.forEach { i ->
                weights.indices.forEach { j ->
                    if (i == j) {
                        value += eighteenValues[i] * weights[j]
                    }
                }
            }
        }

        return value
    }

    fun matchesFormat(idMinusCheck: String?): Boolean {
        // Null and empty input are rejected before the regex is built.
        if (idMinusCheck == null || "" == idMinusCheck) {
            return false
        }
        val regex = AppStrings.text("")
        return idMinusCheck.matches(Regex(regex))
    }

    fun isValid18(id: String?): Boolean {
        var flag = true
        if (id == null || id.length != 18) {
            flag = false
        } else {
            // The last character is the claimed check character, and the first 17 are what it is
            // computed from.
            val oldChkCode = id.substring(17, 18)
            val idMinusCheck = id.substring(0, 17)

            if (this.matchesFormat(idMinusCheck)) {
                val chars = idMinusCheck.toCharArray()
                val check = this.computeCheckChar(weightedSum(toIntArray(chars))) ?: return false
                // The comparison ignores case, so a check character that is a letter matches in
                // either case.
                if (!oldChkCode.equals(check, ignoreCase = true)) {
                    flag = false
                }
            } else {
                flag = false
            }
        }
        return flag
    }

    fun isValid(idStr: String?): Boolean {

        // idStr!! throws NullPointerException on null input, so the null branch of isValid18 is
        // reached only when buildFullId returns null.
        var sourceId: String? = idStr!!

        if (idStr.length == 15) {
            sourceId = this.buildFullId(idStr)
        }

        // A 15-character input that fails conversion arrives here as null and is rejected.
        return this.isValid18(sourceId)
    }

}
