/*
 * Orders map entries by their holder's taskWeight, highest first, because the arguments are
 * compared in swapped order; for example, weight 5 sorts before weight 2.
 */
package comparator

import adholder.AdHolder

class EntryComparator : Comparator<Map.Entry<String, AdHolder<*>>> {
    override fun compare(o1: Map.Entry<String, AdHolder<*>>, o2: Map.Entry<String, AdHolder<*>>): Int {
        return compareValues(o2.value.taskWeight, o1.value.taskWeight)
    }
}
