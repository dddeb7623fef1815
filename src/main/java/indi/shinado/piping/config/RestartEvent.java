package indi.shinado.piping.config;

/**
 * Asks the host to start the theme again after its settings changed.
 */
public class RestartEvent {
}
