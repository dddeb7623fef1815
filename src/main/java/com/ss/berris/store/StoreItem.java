package com.ss.berris.store;

import com.activeandroid.annotation.Column;
import com.ss.berris.ads.AdItem;
import com.ss.berris.config.ScopeHelper;

import indi.talsavia.piping.downloadable.Payable;

/**
 * Store entry ordered by rank, highest first, and tagged with a scope that starts at the default
 * scope.
 */
public abstract class StoreItem extends AdItem implements Comparable, Payable {

    public static final Companion Companion = new Companion();

    @Column(name = "scope")
    private int scope = ScopeHelper.Companion.getDefaultScope();

    public StoreItem() {
        super(0);
    }

    public abstract boolean matchesFilter(Object filter);

    public abstract long getRank();

    // Higher rank sorts first
    public int compareValue(StoreItem other) {
        // The long difference is cast to int, so ranks more than the int range apart can overflow
        // and flip the order; ranks 10 and 3 give 3 - 10 = -7, putting 10 first.
        return (int) (other.getRank() - getRank());
    }

    public final int getScope() {
        return scope;
    }

    public final void setScope(int scope) {
        this.scope = scope;
    }

    public boolean isDefaultScope() {
        return scope == ScopeHelper.Companion.getDefaultScope();
    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException if compared with anything that is not a StoreItem.
        return compareValue((StoreItem) o);
    }

    public abstract boolean isLocked();

    public static final class Companion {
        private Companion() {
        }
    }
}
