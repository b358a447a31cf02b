/*
 * Maps three b_2 constants to the ints 0, 1 and 2 and back again. The static block fills the
 * forward map first and then builds the reverse SparseArray from it, so both directions stay in
 * step. Both lookups throw instead of returning null.
 */
package app.priority;

import a7.b_2;

import android.util.SparseArray;

import androidx.appcompat.widget.b0_2;

import java.util.HashMap;

public final class PriorityMapping {
    public static SparseArray<b_2> valueToPriority = new SparseArray<>();
    public static HashMap<b_2, Integer> priorityToValue = new HashMap<b_2, Integer>();

    static {
        PriorityMapping.priorityToValue.put(b_2.DEFAULT, 0);
        PriorityMapping.priorityToValue.put(b_2.VERY_LOW, 1);
        PriorityMapping.priorityToValue.put(b_2.HIGHEST, 2);

        for (b_2 priority : PriorityMapping.priorityToValue.keySet()) {
           // HashMap order is not sorted, but SparseArray.append falls back to a sorted insert
           // when a key is not larger than the last one.
           valueToPriority.append(PriorityMapping.priorityToValue.get(priority), priority);
        }
    }

    public static int toValue(b_2 priority) {
        Integer value = priorityToValue.get(priority);

        if (value == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }

        return value;
    }

    public static b_2 fromValue(int value) {
        b_2 priority = valueToPriority.get(value);

        if (priority == null) {
            // For example, fromValue(3) ends here, because only the keys 0, 1 and 2 exist.
            throw new IllegalArgumentException(b0_2.a("Unknown Priority for value ", value));
        }

        return priority;
    }
}
