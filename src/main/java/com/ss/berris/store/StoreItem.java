/*
 * Base type for store entries saved with a "scope" column that starts at ScopeHelper's default.
 * Natural ordering uses the subclass-supplied rank through compareTo and compareValue. Subclasses
 * also provide merging from another object and a light-theme flag.
 */
package com.ss.berris.store;

import com.activeandroid.annotation.Column;
import com.ss.berris.ads.AdItem;
import com.ss.berris.config.ScopeHelper;

import indi.talsavia.piping.downloadable.Payable;

public abstract class StoreItem extends AdItem implements Comparable, Payable {

    public static final Companion Companion = new Companion();

    @Column(name = "scope")
    private int scope = ScopeHelper.Companion.getDefaultScope();

    public StoreItem() {
        super(0);
    }

    public abstract boolean updateFrom(Object other);

    public abstract long getRank();

    // Higher rank sorts first
    public int compareValue(StoreItem other) {
        // Compared as longs, so ranks far apart keep their order; ranks 10 and 3 put 10 first.
        return Long.compare(other.getRank(), getRank());
    }

    public final int getScope() {
        return scope;
    }

    public final void setScope(int scope) {
        this.scope = scope;
    }

    /**
     * Compares against the default read at call time, not the one stored when the item was
     * created.
     */
    public boolean isDefaultScope() {
        return scope == ScopeHelper.Companion.getDefaultScope();
    }

    /**
     * Casts without checking, so comparing with anything other than a StoreItem throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        return compareValue((StoreItem) o);
    }

    public abstract boolean isLightTheme();

    public static final class Companion {
        private Companion() {
        }
    }
}
