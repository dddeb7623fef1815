package indi.shinado.piping.pipes.impl.action.text;

/**
 * The settings that decide what the console offers changed; the results are built again.
 */
public class RefreshPipeEvent {
}
