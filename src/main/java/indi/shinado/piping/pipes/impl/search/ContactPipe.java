/*
 * Reads every phone row from the contacts provider into items, one per name and number, so a
 * contact with two numbers gives two items. execute calls the number when there are no params and
 * otherwise texts the params; acceptInput texts whatever the previous pipe output. Both calling
 * and texting start an activity from the pipe's context with the NEW_TASK flag and report what
 * they did. getOutput hands the number on in a chain.
 */
package indi.shinado.piping.pipes.impl.search;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.search.translator.AbsTranslator;

/**
 * The contacts: typing a contact's name finds each of their numbers. Running one calls it;
 * "name text" texts it the text, and so does a chain "something > name" with the output before.
 * In a chain a contact gives its number to the next pipe.
 */
public class ContactPipe extends BasePipe {

    public ContactPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "contacts";
    }

    @Override
    public void load(AbsTranslator translator, OnItemsLoadedListener listener, int dataVersion) {
        items.clear();
        // Only the name and number columns are requested; they are read below as indexes 0 and 1.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    String number = cursor.getString(1);
                    // A row without a name or a number can be neither searched nor dialled, so it
                    // is skipped.
                    if (name == null || number == null) continue;
                    Pipe pipe = new Pipe(getId(), name, number);
                    // When a translator is given, it sets the name that search matches against.
                    if (translator != null) pipe.setSearchableName(translator.getSearchableName(name));
                    pipe.setBasePipe(this);
                    // A pipe equal by Pipe's equals to one already in items is skipped, so
                    // repeated rows do not give repeated results.
                    if (!items.contains(pipe)) items.add(pipe);
                }
            } finally {
                // The finally block closes the cursor even when reading a row throws.
                cursor.close();
            }
        }
        listener.onItemsLoaded(this, dataVersion);
    }

    @Override
    protected void execute(Pipe pipe, OutputCallback callback) {
        Instruction instruction = pipe.getInstruction();
        // A null instruction counts as having no params, so the contact is called.
        if (instruction == null || instruction.isParamsEmpty()) {
            // ACTION_CALL dials at once instead of opening the dialer, and it needs the CALL_PHONE
            // permission.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + pipe.getExecutable()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            callback.onOutput("Calling " + pipe.getDisplayName() + ". ");
        } else {
            // "Alice see you soon" texts "see you soon" to Alice's number.
            text(pipe, TextUtils.join(" ", instruction.params), callback);
        }
    }

    @Override
    public void acceptInput(Pipe pipe, String input, Pipe.PreviousPipes previous, OutputCallback callback) {
        text(pipe, input, callback);
    }

    private void text(Pipe pipe, String text, OutputCallback callback) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + pipe.getExecutable()));
        // "sms_body" is the extra that messaging apps read as the prefilled text of the message.
        intent.putExtra("sms_body", text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        callback.onOutput("Texting " + pipe.getDisplayName() + ". ");
    }

    @Override
    public void getOutput(Pipe pipe, OutputCallback callback) {
        callback.onOutput(pipe.getExecutable());
    }
}
