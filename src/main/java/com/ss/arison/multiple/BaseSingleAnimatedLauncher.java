/*
 * Empty abstract layer over the single-terminal launcher base, adding no behaviour.
 */
package com.ss.arison.multiple;

public abstract class BaseSingleAnimatedLauncher extends BaseSingleTerminalLauncher {
}
