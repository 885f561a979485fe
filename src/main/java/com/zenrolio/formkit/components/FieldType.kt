/*
 * Three enum constants whose ordinals follow declaration order, starting with NONE at zero.
 */
package com.zenrolio.formkit.components

enum class FieldType {
    NONE,
    TYPE_SELECTED,
    LIMITS_SET
}
