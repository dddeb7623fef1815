/*
 * Captures the generic list type so Gson can deserialize campaign lists.
 */
package com.ss.berris.market;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class CampaignListType extends TypeToken<List<? extends Campaign>> {
    CampaignListType() {}
}
