/*
 * Takes an identity number string and, while being constructed, derives region, gender, birth date
 * and age from it. The constructor asks IdValidator whether the number is valid, upgrades a
 * 15-character number to 18 characters through buildFullId, then reads fixed character positions:
 * the first two for the region lookup in AreaCodeMap, index 16 for gender, and indexes 6 to 13 for
 * the birth date. An invalid number, or any exception during this work, leaves the derived fields
 * at null or 0; exceptions are printed and swallowed. toString then joins the derived values with
 * labels from AppStrings.
 */
package com.teltavio.kgxhd.idcard

import com.teltavio.kgxhd.AppStrings
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class IdCard(private var idNumber: String) {

    /**
     * Region names keyed by a two-character prefix; a new table is built for every IdCard.
     */
    private val provinces: Map<String, String> = AreaCodeMap()
    private var validator: IdValidator? = null

    private var province: String? = null
    private var gender: String? = null
    private var birthDate: Date? = null
    private var birthYear: Int = 0
    private var birthMonth: Int = 0
    private var birthDay: Int = 0
    /**
     * Whole years between the birth date and today; stays 0 when the number fails validation or
     * parsing throws.
     */
    var age: Int = 0
        private set

    /**
     * Fixed table of 35 entries filled from AppStrings on construction; the constructor matches
     * its keys against the first two characters of the 18-character number.
     */
    private class AreaCodeMap : HashMap<String, String>() {
        init {
            put(AppStrings.text(""), AppStrings.text(""))
            put(AppStrings.text(""), AppStrings.text(""))
            put(AppStrings.text(""), AppStrings.text(""))
            put(AppStrings.text(""), AppStrings.text(""))
            put(AppStrings.text(""), AppStrings.text(""))
            put(AppStrings.text(""), AppStrings.text(""))
            put(AppStrings.text(""), AppStrings.text(""))
            put(AppStrings.text(""), AppStrings.text(""))
            put(AppStrings.text(""), AppStrings.text(""))
            put(AppStrings.text(""), AppStrings.text(""))
            put(AppStrings.text(""), AppStrings.text(""))
            put(AppStrings.text(""), AppStrings.text(""))
            put(AppStrings.text(""), AppStrings.text(""))
            put(AppStrings.text(""), AppStrings.text(""))
            put(AppStrings.text(""), AppStrings.text(""))
            put(AppStrings.text(""), AppStrings.text(""))
            put(AppStrings.text(""), AppStrings.text(""))
            put(AppStrings.text(""), AppStrings.text(""))
            put(AppStrings.text(""), AppStrings.text(""))
            put(AppStrings.text(""), AppStrings.text(""))
            put(AppStrings.text(""), AppStrings.text(""))
            put(AppStrings.text(""), AppStrings.text(""))
            put(AppStrings.text(""), AppStrings.text(""))
            put(AppStrings.text(""), AppStrings.text(""))
            put(AppStrings.text(""), AppStrings.text(""))
            put(AppStrings.text(""), AppStrings.text(""))
            put(AppStrings.text(""), AppStrings.text(""))
            put(AppStrings.text(""), AppStrings.text(""))
            put(AppStrings.text(""), AppStrings.text(""))
            put(AppStrings.text(""), AppStrings.text(""))
            put(AppStrings.text(""), AppStrings.text(""))
            put(AppStrings.text(""), AppStrings.text(""))
            put(AppStrings.text(""), AppStrings.text(""))
            put(AppStrings.text(""), AppStrings.text(""))
            put(AppStrings.text(""), AppStrings.text(""))
        }
    }

    init {
        try {
            validator = IdValidator()
            if (validator?.isValid(idNumber) == true) {
                //15位转换成18位
                if (idNumber.length == 15) {
                    // Runs before any substring so that every position below refers to the
                    // 18-character layout; isValid has already succeeded on the same conversion,
                    // so this produces the string that was checked.
                    idNumber = validator?.buildFullId(idNumber).toString()
                }

                val provinceKey = idNumber.substring(0, 2)
                // 获取省份
                for (key in provinces.keys) {
                    if (key == provinceKey) {
                        province = provinces[key]
                        break
                    }
                }

                // 获取性别
                val s = idNumber.substring(16, 17)
                // The parity of the digit at index 16 picks one of two gender labels: for example
                // '3' is odd and takes the first branch, '4' takes the second.
                if (s.toInt() % 2 != 0) {
                    this.gender = AppStrings.text("")
                } else {
                    this.gender = AppStrings.text("")
                }

                // 获取出生日期
                val birthday = idNumber.substring(6, 14)
                // Eight characters starting at index 6 hold the birth date; text that does not fit
                // the AppStrings pattern throws ParseException, which the catch below handles.
                birthDate = SimpleDateFormat(AppStrings.text("")).parse(birthday)
                val cal = GregorianCalendar()

                cal.time = birthDate
                this.birthYear = cal.get(Calendar.YEAR)
                // Calendar.MONTH is zero-based, so 1 is added to get a value from 1 to 12.
                this.birthMonth = cal.get(Calendar.MONTH) + 1
                this.birthDay = cal.get(Calendar.DAY_OF_MONTH)

                // 获取年龄
                val df = SimpleDateFormat(AppStrings.text(""))
                val thisDate = df.format(Date())
                // Starts as the difference of calendar years, using the current date formatted
                // with an AppStrings pattern and parsed as an integer.
                this.age = (Integer.parseInt(thisDate) - this.birthYear)
                // One year less while this year's birthday is still to come.
                val today = GregorianCalendar()
                val thisMonth = today.get(Calendar.MONTH) + 1
                // Example: born 15 September, today is 10 September of a later year; the months
                // are equal and 10 < 15, so the year difference is reduced by one.
                if (thisMonth < birthMonth || thisMonth == birthMonth && today.get(Calendar.DAY_OF_MONTH) < birthDay) {
                    this.age--
                }
            }
        } catch (e: Exception) {
            // The failure is only logged; the object is still built, keeping whatever fields were
            // set before the throw.
            e.printStackTrace()
        }

    }

    override fun toString(): String {
        // Kotlin string concatenation renders fields that are still null as the text null.
        return AppStrings.text("") + province + AppStrings.text("") + gender + AppStrings.text("") + birthDate
    }

}
