/*
 * Edits text notes in a code-editor overlay on the console and keeps them in the "p_note"
 * SharedPreferences file, keyed by title with the content as value. Running the default pipe lists
 * the stored titles to pick from, or opens a new note at once when none are stored. displayNote
 * pauses the console and shows four menu pipes. Running a menu pipe comes back into doExecute,
 * which picks save, quit, new or delete from the head of its executable. current, codingView and
 * overlay are set by displayNote and used by the later actions, and setContext must run first
 * because it creates sp.
 */
package indi.shinado.piping.pipes.impl.action.note;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.SparseArray;
import android.view.inputmethod.InputMethodManager;

import com.github.ahmadaghazadeh.editor.widget.CodeEditor;
import com.ss.aris.open.console.CharacterInputCallback;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.console.impl.LauncherConsole;
import com.ss.aris.open.console.impl.Overlay;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.impl.interfaces.Clearable;
import com.ss.aris.open.pipes.pri.PRI;
import com.ss.berris.DialogFactory;
import com.ss.berris.impl.AppUtils;

import indi.shinado.piping.pipes.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class NotePipe extends SimpleActionPipe implements Clearable {
    /**
     * Store of saved notes, title to content, created in setContext; clear() empties it.
     */
    private SharedPreferences sp;

    /**
     * Overlay that holds the editor; created in displayNote and dismissed in quit.
     */
    private Overlay overlay;

    private CodeEditor codingView;

    /**
     * Note that save and delete act on, by its title; set by displayNote and replaced by
     * newWindow.
     */
    private Note current;

    public NotePipe(int id) {
        super(id);
    }

    /**
     * The title "Archive-" plus the current time and date is also the storage key, so saving under
     * a title that already exists replaces that entry.
     */
    private Note createNewNote(){
        String date = new SimpleDateFormat("HH:mm:ss dd/MM/yyyy", Locale.getDefault())
                .format(new Date());

        String initialCode;
        // Debug builds preload a fixed Kotlin sample into the new note; other builds start it
        // empty.
        if(AppUtils.isDebugBuild()){
            initialCode = "class LaunchHelper(val context: Context) {\n" +
                    "\n" +
                    "    val homeStatus: Int\n" +
                    "        get() {\n" +
                    "            val localPackageManager = context.packageManager\n" +
                    "            val intent = Intent(\"android.intent.action.MAIN\")\n" +
                    "            intent.addCategory(\"android.intent.category.HOME\")\n" +
                    "            val pkg = localPackageManager.resolveActivity(intent,\n" +
                    "                    PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName\n" +
                    "            Logger.d(\"HOME_INTENT_PKG\", pkg)\n" +
                    "\n" +
                    "            if (\"android\" == pkg) {\n" +
                    "                return 0\n" +
                    "            }\n" +
                    "            return if (context.packageName == pkg) 1 else -1\n" +
                    "        }\n" +
                    "\n" +
                    "    fun launchHomeSettings(){\n" +
                    "        if (homeStatus == -1) {\n" +
                    "            goSetting()\n" +
                    "        } else {\n" +
                    "            context.startActivity(Intent(Intent.ACTION_MAIN)\n" +
                    "                    .addCategory(Intent.CATEGORY_HOME)\n" +
                    "                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))\n" +
                    "        }\n" +
                    "    }\n" +
                    "\n" +
                    "    @Throws(ActivityNotFoundException::class)\n" +
                    "    private fun goSetting() {\n" +
                    "        if (Build.VERSION.SDK_INT >= 21) {\n" +
                    "            val intent = Intent(\"android.settings.HOME_SETTINGS\")\n" +
                    "            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK\n" +
                    "            context.startActivity(intent)\n" +
                    "        } else {\n" +
                    "            val intent = Intent(\"android.settings.DISPLAY_SETTINGS\")\n" +
                    "            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK\n" +
                    "            context.startActivity(intent)\n" +
                    "        }\n" +
                    "    }\n" +
                    "\n" +
                    "}";
        } else {
            initialCode = "";
        }

        // The note exists only in memory until save() writes it.
        return new Note("Archive-" + date, initialCode);
    }

    /**
     * Builds a fresh editor for each note, so text typed in an earlier overlay is kept only if it
     * was saved.
     */
    private void displayNote(Pipe pipe, Note note) {
        current = note;

        final AdvanceConsole console = (AdvanceConsole) this.console;
        codingView = new CodeEditor(context);
        codingView.setText(note.content, 1);
        codingView.getTextProcessor().setTextSize(11);

        // Closing the overlay runs the same quit pipe as the menu, so it goes through doExecute
        // and the save-or-quit dialog in tryQuit.
        overlay = console.displayOverlay(codingView, pipe, 280, 280, new AdvanceConsole.ViewEventCallback() {
            @Override
            public void onFocusChange(boolean hasFocus) {
            }

            @Override
            public boolean onViewClosed() {
                Pipe quitPipe = getQuitPipe(note);
                ((LauncherConsole) console).execute(quitPipe);
                return false;
            }
        });

        // quit() reverses these two calls, reconnecting IO and then restarting ticking.
        console.stopTicking();
        console.disconnectIO();

        codingView.requestFocus();
        codingView.setEnabled(true);
        codingView.setFocusableInTouchMode(true);
        // Forces the soft keyboard up so the user can type into the editor at once.
        InputMethodManager editorService = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        editorService.showSoftInput(codingView, InputMethodManager.SHOW_FORCED);

        // The menu of save, quit, new and delete is posted 200 ms later, on a Handler bound to the
        // calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                console.displayResults(getOptionsMenu(note));
            }
        }, 200);
    }

    /**
     * Index 0 always means a new note, and stored notes get 1 to n in key-set order. With stored
     * titles A and B the list reads "0. new note, 1. A, 2. B", and typing 2 opens B.
     */
    private void displayOptions(final Pipe pipe) {
        final SparseArray<Note> notes = new SparseArray<>();
        Map<String, ?> all = sp.getAll();
        if(all.isEmpty()){
            Note note = createNewNote();
            displayNote(pipe, note);
        } else {
            Set<String> keys = all.keySet();
            StringBuilder sb = new StringBuilder();
            sb.append("Please select one of the followings.\n");
            sb.append(getColoredIndex(0)).append("new note").append("\n");
            int index = 1;
            for (String key : keys) {
                // Content is read when the list is built, so each Note is a snapshot of the store
                // at that moment.
                notes.put(index, new Note(key, sp.getString(key, null)));
                sb.append(getColoredIndex(index++))
                        .append(key).append("\n");
            }
            console.input(sb.toString());
            // Input that is not a number, or is a number with no entry, such as 5 when two notes
            // are listed, prints "Note not started." and opens nothing.
            console.waitForCharacterInput(new CharacterInputCallback() {
                @Override
                public void onCharacterInput(String content) {
                    try{
                        int i = Integer.parseInt(content);
                        if(i == 0){
                            Note note = createNewNote();
                            displayNote(pipe, note);
                        } else {
                            Note note = notes.get(i);
                            if(note != null){
                                displayNote(pipe, note);
                            } else {
                                console.input("Note not started. ");
                            }
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                        console.input("Note not started. ");
                    }
                }
            });
        }
    }

    /**
     * Wraps the index and a period in an HTML font tag so the number shows in colour in the
     * console listing.
     */
    private String getColoredIndex(int index){
        return "<font color='#f9a555'>" + index + ".</font> ";
    }

    private Pipe[] getOptionsMenu(Note note) {
        Pipe[] pipes = new Pipe[4];
        pipes[0] = new Pipe(getId(), "save", "save://" + note.title);
        pipes[1] = new Pipe(getId(), "quit", "quit://" + note.title);
        pipes[2] = new Pipe(getId(), "new", "new://" + note.title);
        pipes[3] = new Pipe(getId(), "delete", "delete://" + note.title);

        for (Pipe pipe : pipes) {
            pipe.setBasePipe(this);
        }

        return pipes;
    }

    /**
     * Builds the same quit executable as the menu entry, for the overlay-close path.
     */
    private Pipe getQuitPipe(Note note) {
        Pipe pipe = new Pipe(getId(), "quit", "quit://" + note.title);
        pipe.setBasePipe(this);
        return pipe;
    }

    /**
     * Starts a new note in the open overlay. The editor is emptied whatever initial content
     * createNewNote gave the note.
     */
    private void newWindow(){
        current = createNewNote();
        codingView.setText("", 1);
    }

    /**
     * Expects displayNote to have run, since overlay is only assigned there.
     */
    private void quit() {
        overlay.dismiss();
        AdvanceConsole console = (AdvanceConsole) this.console;
        console.reconnectIO();
        console.startTicking();
    }

    /**
     * Copies the editor text into current, then writes it under current's title; apply() updates
     * the in-memory preferences at once and writes to disk in the background.
     */
    private void save(){
        if(current != null){
            current.content = codingView.getText();
            sp.edit().putString(current.title, current.content).apply();
            console.input("Note '" + current.title + "' saved. ");
        }
    }

    /**
     * context is cast to DialogFactory, so it must implement it. One button saves and quits, the
     * other quits without saving.
     */
    private void tryQuit(){
        ((DialogFactory)context).createDialogWithButtons(
                R.string.current_not_saved, R.string.current_not_saved_quit,
                R.string.save_n_quit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        save();
                        quit();
                        dialog.dismiss();
                    }
                }, R.string.quit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        quit();
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void clear(Pipe pipe) {
        // Removes every stored note in one step.
        sp.edit().clear().apply();
    }

    @Override
    protected void doExecute(Pipe pipe, BasePipe.OutputCallback callback) {
        // Only runs for the console callback on an AdvanceConsole; other callbacks get an empty
        // output below.
        if (callback == getConsoleCallback()) {
            if(console instanceof AdvanceConsole){
                // The default pipe opens the note picker; every other pipe is a menu action.
                if(getDefaultPipe().equals(pipe)){
                    displayOptions(pipe);
                } else {
                    PRI pri = PRI.parse(pipe.getExecutable());

                    if(pri != null){
                        // save writes and closes at once with no dialog, while quit asks first.
                        if("save".equals(pri.head)){
                            save();
                            quit();
                        } else if("quit".equals(pri.head)){
                            tryQuit();
                        } else if("new".equals(pri.head)){
                            ((DialogFactory)context).createDialogWithButtons(
                                    R.string.current_not_saved, R.string.current_not_saved_new_note,
                                    R.string.yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            save();
                                            newWindow();
                                            dialog.dismiss();
                                        }
                                    }, R.string.no, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            newWindow();
                                            dialog.dismiss();
                                        }
                                    });
                        } else if("delete".equals(pri.head)){
                            ((DialogFactory)context).createDialogWithButtons(
                                    R.string.warning, R.string.delete_note_comfirm,
                                    R.string.yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if(current != null){
                                                sp.edit().remove(current.title).apply();
                                                console.input("Note '" + current.title + "' deleted. ");
                                            }
                                            quit();
                                            dialog.dismiss();
                                        }
                                    }, R.string.no, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                        }
                    }
                }
            }
        } else {
            callback.onOutput("");
        }
    }

    @Override
    public String getDisplayName() {
        return "note";
    }

    @Override
    public int resolveDefaultIcon(Pipe pipe) {
        // The default pipe gets the note icon; menu pipes get an icon chosen by the same head
        // strings that doExecute uses.
        if(pipe.equals(getDefaultPipe())){
            return R.drawable.ic_p_note;
        }
        PRI pri = PRI.parse(pipe.getExecutable());
        if(pri != null){
            if("save".equals(pri.head)){
                return R.drawable.ic_note_save;
            } else if("quit".equals(pri.head)){
                return R.drawable.ic_note_exit;
            } else if("new".equals(pri.head)){
                return R.drawable.ic_note_new;
            } else if("delete".equals(pri.head)){
                return R.drawable.ic_note_delete;
            }
        }
        return super.resolveDefaultIcon(pipe);
    }

    @Override
    public void setContext(Context context, String pipeName) {
        super.setContext(context, pipeName);
        // sp is created only here, so doExecute, clear and save depend on setContext having run.
        sp = context.getSharedPreferences("p_note", Context.MODE_PRIVATE);
    }

    /**
     * Mutable title and content pair; save() overwrites content from the editor.
     */
    class Note{
        public String title;
        public String content;

        Note(String title, String content) {
            this.title = title;
            this.content = content;
        }
    }
}
