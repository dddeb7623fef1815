/*
 * Abstract single-terminal layer that adds nothing to the app-drawer launcher base.
 */
package com.ss.arison.multiple;

import com.ss.arison.BaseAppDrawerLauncher;

public abstract class BaseSingleTerminalLauncher extends BaseAppDrawerLauncher {
}
