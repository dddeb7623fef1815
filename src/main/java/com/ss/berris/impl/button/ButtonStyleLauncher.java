/*
 * Abstract launcher type that adds nothing to BaseMenuBerrisLauncher.
 */
package com.ss.berris.impl.button;

import com.ss.berris.impl.BaseMenuBerrisLauncher;

public abstract class ButtonStyleLauncher extends BaseMenuBerrisLauncher {
}
