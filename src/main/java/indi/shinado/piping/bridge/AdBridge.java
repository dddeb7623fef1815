package indi.shinado.piping.bridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The host's ad campaigns, offered to the theme.
 */
public interface AdBridge {

    void displayCampaign(String remoteKey, String from, Function0<Unit> then);
}
