package indi.shinado.piping.addons.folder;

/**
 * A folder that slides in over the desk; a theme may provide one.
 */
public abstract class AbsDeskMenu {
}
