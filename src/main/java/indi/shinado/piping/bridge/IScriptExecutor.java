package indi.shinado.piping.bridge;

/**
 * A theme that runs pipe scripts handed in by the host, e.g. from an install link.
 */
public interface IScriptExecutor {

    void execute(String script);
}
