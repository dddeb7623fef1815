package indi.shinado.piping.pipes.impl.action;

import android.text.TextUtils;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.ExecuteOnlyPipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.search.translator.AbsTranslator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import indi.shinado.piping.utils.WebsiteUtil;

/**
 * Opens a website, the item's executable being its URL (the instant runs' "pipe://id=4/exe=<url>").
 * What is typed after the name is appended to the URL, so a search URL that ends at its query
 * parameter searches for it. It has no command of its own to type.
 */
public class WebsitePipe extends ExecuteOnlyPipe {

    public WebsitePipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "website";
    }

    @Override
    public void load(AbsTranslator translator, OnItemsLoadedListener listener, int dataVersion) {
        // No items are loaded here; pipes are made on demand by getByValue. The listener is still
        // told, with the data version.
        listener.onItemsLoaded(this, dataVersion);
    }

    @Override
    public Pipe getByValue(String value) {
        // The value is both the name and the executable, so the URL is shown as the item's name.
        Pipe pipe = new Pipe(getId(), value, value);
        pipe.setBasePipe(this);
        return pipe;
    }

    @Override
    public void onParamsEmpty(Pipe pipe, BasePipe.OutputCallback callback) {
        WebsiteUtil.start(context, pipe.getExecutable());
    }

    @Override
    public void onParamsNotEmpty(Pipe pipe, BasePipe.OutputCallback callback) {
        try {
            // Params are joined with spaces and URL-encoded, then appended. For example, "new
            // york" becomes "new+york", so "…?q=" becomes "…?q=new+york".
            String query = TextUtils.join(" ", pipe.getInstruction().params);
            WebsiteUtil.start(context, pipe.getExecutable() + URLEncoder.encode(query, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
