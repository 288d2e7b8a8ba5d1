/*
 * Four constants, with ordinals zero through three in declaration order.
 */
package com.ixtebex.data

enum class NewStatus {
    Requesting,
    Loaded,
    Fail,
    Default
}
