/*
 * Pairs a head KzkBean with a list of item beans and a mutable expanded flag, which is false by
 * default.
 */
package groups

import com.ixtebex.data.KzkBean

class ExpandableGroup(
    @JvmField val items: ArrayList<KzkBean>,
    @JvmField val head: KzkBean,
    @JvmField var expanded: Boolean = false
)
