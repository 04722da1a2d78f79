/*
 * Returns fixed MIME type strings for the binary and Office Open XML forms of Word and Excel
 * documents and templates, and JvmStatic lets Java call them statically.
 */
package com.teltavio.kgxhd.support_tech.browser

/**
 * MIME types offered by the file chooser for document and spreadsheet inputs.
 */
object MimeTypes {
    /**
     * The older binary Word format; the x variants below are the Open XML forms.
     */
    @JvmStatic
    fun getDocMimeType() = "application/msword"

    @JvmStatic
    fun getDocxMimeType() = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"

    @JvmStatic
    fun getDotxMimeType() = "application/vnd.openxmlformats-officedocument.wordprocessingml.template"

    @JvmStatic
    fun getXlsMimeType() = "application/vnd.ms-excel"

    @JvmStatic
    fun getXlsxMimeType() = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"

    @JvmStatic
    fun getXltxMimeType() = "application/vnd.openxmlformats-officedocument.spreadsheetml.template"
}
