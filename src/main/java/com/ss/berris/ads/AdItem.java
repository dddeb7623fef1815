/*
 * Ad row entity stored in the "Ad" table through ActiveAndroid's Model and shown in a multi-type
 * list adapter. Every instance reports the one class-wide item type, whatever adType it was built
 * with.
 */
package com.ss.berris.ads;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Table(name = "Ad")
public class AdItem extends Model implements MultiItemEntity{

    /**
     * Kind of ad passed to the constructor; it has no effect on getItemType.
     */
    private int adType;

    private static int ITEM_TYPE = 3029;

    public static final Companion Companion;

    public AdItem(int type) {
        adType = type;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        Companion = new Companion(null);
        ITEM_TYPE = 3029;
    }
}
