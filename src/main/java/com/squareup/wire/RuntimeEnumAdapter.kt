package com.squareup.wire

import java.lang.reflect.Method
import util.adapterFor

/**
 * [EnumAdapter] that resolves enum constants reflectively through the enum type's
 * static `fromValue(int)` method.
 */
internal class RuntimeEnumAdapter<E : WireEnum> @JvmOverloads constructor(
  private val javaType: Class<E>,
  syntax: Syntax = Syntax.PROTO_2
) : EnumAdapter<E>(javaType.kotlin, syntax, javaType.adapterFor()) {

  /**
   * Looked up on first use and cached; unsynchronized, so concurrent first calls may each look it
   * up.
   */
  private var fromValueMethod: Method? = null

  override fun fromValue(value: Int): E {
    // Static method, so the receiver is null.
    @Suppress("UNCHECKED_CAST")
    return getFromValueMethod().invoke(null, value) as E
  }

  override fun equals(other: Any?): Boolean =
    other is RuntimeEnumAdapter<*> && other.type == type

  /**
   * Hashes the same type that equals compares.
   */
  override fun hashCode(): Int = type?.hashCode() ?: 0

  // Looked up on first use and cached afterwards.
  fun getFromValueMethod(): Method {
    return fromValueMethod ?: javaType.getMethod("fromValue", Int::class.javaPrimitiveType).also {
      fromValueMethod = it
    }
  }
}
