/*
 * Keeps a dialog fragment's marked fields across re-creation and gives it its own lifecycle
 * registry for observers. When the system saves state, each field of the runtime class carrying
 * the runtime-retained BundleField annotation is read by reflection and written to the Bundle
 * under the field's name. onCreate reads the values back, choosing the Bundle getter by the
 * field's declared type. Restoring in onCreate means subclasses already see the restored values in
 * onCreateView. The registry is set to CREATED in onCreate and STARTED in onStart.
 */
package com.teltavio.kgxhd.popup

import android.app.DialogFragment
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.android.base.helper.DebugLog
import java.lang.reflect.AccessibleObject

/**
 * This fragment saves and restores fields marked by [BundleField]
 *
 * @see [AnnotatedStateFragment.BundleField]
 */
open class AnnotatedStateFragment : DialogFragment(), LifecycleOwner {
	/**
	 * Nullable so that getLifecycle can create a registry on demand when it is asked for before
	 * onCreate has run.
	 */
	private var lifecycleRegistry: LifecycleRegistry? = null

	override fun getLifecycle(): Lifecycle {
		if (lifecycleRegistry == null) lifecycleRegistry = LifecycleRegistry(this)
		return lifecycleRegistry!!
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// A new registry replaces any one that getLifecycle created earlier, so the registry in
		// use after onCreate always starts at CREATED.
		lifecycleRegistry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.CREATED }
		savedInstanceState?.also {
			restoreFields(it)
		}
	}

	override fun onDestroy() {
		super.onDestroy()
	}

	/**
	 * 将所有 `@[BundleField]` 的属性字段写入 [outState]，以便重建时恢复
	 */
	override fun onSaveInstanceState(outState: Bundle) {
		// declaredFields covers only the runtime subclass's own fields, not inherited ones, so
		// marked fields in a superclass are not saved; setAccessible allows reading private
		// backing fields.
		val fields = javaClass.declaredFields
		AccessibleObject.setAccessible(fields, true)
		for (field in fields) {
			for (annotation in field.declaredAnnotations) {
				if (annotation !is BundleField) {
					continue
				}

				try {
					val value = field[this]
					// A null value writes no key, so on restore the Bundle getter returns its
					// default, such as 0, false or null.
					if (value == null) {
						continue
					}

					val name = field.name
					// String is tested before CharSequence so strings go through putString; a
					// value matching no branch is dropped without a log.
					when (value) {
						is Int -> outState.putInt(name, field.getInt(this))
						is String -> outState.putString(name, field[this] as String)
						is Long -> outState.putLong(name, field.getLong(this))
						is Short -> outState.putShort(name, field.getShort(this))
						is Boolean -> outState.putBoolean(name, field.getBoolean(this))
						is Byte -> outState.putByte(name, field.getByte(this))
						is Char -> outState.putChar(name, field.getChar(this))
						is CharSequence -> outState.putCharSequence(name, field[this] as CharSequence)
						is Float -> outState.putFloat(name, field.getFloat(this))
						is Double -> outState.putDouble(name, field.getDouble(this))
						is Array<*> -> outState.putStringArray(name, field[this] as Array<String?>)
						is Parcelable -> outState.putParcelable(name, field[this] as Parcelable)
						is Bundle -> outState.putBundle(name, field[this] as Bundle)
					}
				} catch (e: IllegalArgumentException) {
					// A failing field is logged and the loop goes on with the remaining fields.
					DebugLog.log("【BasePopup】=", e.message)
				} catch (e: IllegalAccessException) {
					DebugLog.log("【BasePopup】=", e.message)
				} catch (e: Exception) {
					DebugLog.log("【BasePopup】=", e.message)
				}
			}
		}
		super.onSaveInstanceState(outState)
	}

	override fun onStart() {
		super.onStart()
		lifecycleRegistry?.currentState = Lifecycle.State.STARTED
	}

	/**
	 * 从 [savedInstanceState] 中恢复所有 `@[BundleField]` 的属性字段
	 */
	private fun restoreFields(savedInstanceState: Bundle) {
		val fields = javaClass.declaredFields
		AccessibleObject.setAccessible(fields, true)
		for (field in fields) {
			for (annotation in field.declaredAnnotations) {
				if (annotation !is BundleField) {
					continue
				}

				try {
					val name = field.name
					val type = field.type
					// Dispatch is by declared type, not by value: a Kotlin `var width = 0` is a
					// primitive int, so setInt(getInt("width")) runs, and a missing key restores
					// 0.
					when {
						type == Int::class.javaPrimitiveType || type == Int::class.java -> field.setInt(this, savedInstanceState.getInt(name))
						// Placed before the CharSequence check so String fields use getString,
						// matching the save side.
						String::class.java.isAssignableFrom(type) -> field[this] = savedInstanceState.getString(name)
						type == Long::class.javaPrimitiveType || type == Long::class.java -> field.setLong(this, savedInstanceState.getLong(name))
						type == Short::class.javaPrimitiveType || type == Short::class.java -> field.setShort(this, savedInstanceState.getShort(name))
						type == Boolean::class.javaPrimitiveType || type == Boolean::class.java -> field.setBoolean(this, savedInstanceState.getBoolean(name))
						type == Byte::class.javaPrimitiveType || type == Byte::class.java -> field.setByte(this, savedInstanceState.getByte(name))
						type == Char::class.javaPrimitiveType || type == Char::class.java -> field.setChar(this, savedInstanceState.getChar(name))
						CharSequence::class.java.isAssignableFrom(type) -> field[this] = savedInstanceState.getCharSequence(name)
						type == Float::class.javaPrimitiveType || type == Float::class.java -> field.setFloat(this, savedInstanceState.getFloat(name))
						type == Double::class.javaPrimitiveType || type == Double::class.java -> field.setDouble(this, savedInstanceState.getDouble(name))
						Array<String>::class.java.isAssignableFrom(type) -> field[this] = savedInstanceState.getStringArray(name)
						Parcelable::class.java.isAssignableFrom(type) -> field[this] = savedInstanceState.getParcelable<Parcelable>(name)
						Bundle::class.java.isAssignableFrom(type) -> field[this] = savedInstanceState.getBundle(name)
					}
				} catch (e: IllegalArgumentException) {
					DebugLog.log("【BasePopup】=", e.message)
				} catch (e: IllegalAccessException) {
					DebugLog.log("【BasePopup】=", e.message)
				} catch (e: Exception) {
					DebugLog.log("【BasePopup】=", e.message)
				}
			}
		}
	}

	/**
	 * 标志该字段为必须恢复的，注意，该字段必须是可序列化类型数据
	 *
	 * @see Parcelable
	 */
	@Retention(AnnotationRetention.RUNTIME)
	@Target(AnnotationTarget.FIELD)
	annotation class BundleField

	companion object
}
