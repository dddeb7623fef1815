/*
 * Runs the joined params as one "sh -c" command on a new thread and reads its merged output to the
 * end. It then waits for the process to exit and posts the result to the main looper for the
 * callback. Each call starts its own thread and its own handler, so separate runs share no state.
 */
package indi.shinado.piping.pipes.impl.shell;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.ExecuteOnlyPipe;
import com.ss.aris.open.pipes.entity.Pipe;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * "shell command": runs the command in the system shell, off the main thread, and shows what it
 * printed (its errors too); a command that prints nothing shows its exit code.
 */
public class ShellPipe extends ExecuteOnlyPipe {

    public ShellPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "shell";
    }

    @Override
    public void onParamsEmpty(Pipe pipe, BasePipe.OutputCallback callback) {
        callback.onOutput("Usage: shell <command>. ");
    }

    @Override
    public void onParamsNotEmpty(Pipe pipe, final BasePipe.OutputCallback callback) {
        final String command = TextUtils.join(" ", pipe.getInstruction().params);
        // Bound to the main looper, so the callback runs on the main thread and never on the
        // worker.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    // redirectErrorStream merges stderr into stdout, so only one stream needs
                    // reading and the process cannot block on an unread error stream.
                    Process process = new ProcessBuilder("sh", "-c", command).redirectErrorStream(true).start();
                    // With stdin closed, a command that reads input sees end of file instead of
                    // waiting.
                    process.getOutputStream().close();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (InputStream in = process.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        int n;
                        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                    }
                    // The process is waited for only after its output reaches end of file, so the
                    // exit code comes after the full output has been read.
                    int exit = process.waitFor();
                    // A command such as "true" prints nothing and so shows "exit 0"; "false" shows
                    // "exit 1".
                    result = out.toString("utf-8").trim();
                    if (result.isEmpty()) result = "exit " + exit;
                } catch (Exception e) {
                    // This covers a shell that fails to start, a failed read and an interrupted
                    // wait.
                    result = "Unable to run " + command + ": " + e.getMessage();
                }
                final String output = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onOutput(output);
                    }
                });
            }
        }).start();
    }
}
