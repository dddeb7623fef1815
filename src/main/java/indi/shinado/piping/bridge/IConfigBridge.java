package indi.shinado.piping.bridge;

/**
 * The host's settings and store screens, offered to the theme.
 */
public interface IConfigBridge {

    void config();

    void store();
}
