package com.galriza.doya.common.comparator;

import java.util.List;

/**
 * Tells whether a new list differs from the old one, item by item with isEquals.
 */
public abstract class ListDataChangeComparator<T> {

    protected abstract boolean isEquals(T a, T b);

    /**
     * A different size or any unequal pair counts as a change.
     */
    public boolean isDataChange(List<T> newList, List<T> oldList) {
        if (newList.size() != oldList.size()) return true;
        for (int i = 0; i < newList.size(); i++) {
            if (!isEquals(newList.get(i), oldList.get(i))) return true;
        }
        return false;
    }
}
