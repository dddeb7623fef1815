package indi.shinado.piping.bridge;

/**
 * The host's analytics, offered to the theme.
 */
public interface IAnalysisBridge {

    void report(String event);
}
