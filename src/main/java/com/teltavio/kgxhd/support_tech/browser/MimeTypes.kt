package com.teltavio.kgxhd.support_tech.browser

/**
 * MIME types offered by the file chooser for document and spreadsheet inputs.
 */
object MimeTypes {
    @JvmStatic
    fun getDocMimeType1() = "application/msword"

    @JvmStatic
    fun getDocMimeType2() = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"

    @JvmStatic
    fun getDocMimeType3() = "application/vnd.openxmlformats-officedocument.wordprocessingml.template"

    @JvmStatic
    fun getExcelMimeType1() = "application/vnd.ms-excel"

    @JvmStatic
    fun getExcelMimeType2() = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"

    @JvmStatic
    fun getExcelMimeType3() = "application/vnd.openxmlformats-officedocument.spreadsheetml.template"
}
