// Stand-in for ActiveAndroid (not served by the registry): starts a DELETE on a Model's table.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {

    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
