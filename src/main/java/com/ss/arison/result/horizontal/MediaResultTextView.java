/*
 * Result item view that shows a thumbnail for local image or video pipes and a styled text label
 * for everything else. It inflates item_result_new once and keeps its text, image and play views.
 * display switches their visibility on each bind, while typeface and color setup go straight to
 * the TerminalResultTextView.
 */
package com.ss.arison.result.horizontal;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.results.IResultTextView;
import com.ss.aris.open.util.IntentUtil;
import com.ss.arison.AppResources;
import com.ss.common.WrapImageLoader;

public class MediaResultTextView extends IResultTextView {

    private View itemView;
    private TerminalResultTextView textView;
    private ImageView imageView;
    private ImageView playButton;

    public MediaResultTextView(Context context, ViewGroup parent) {
        super(context, parent);

        // Inflated without attaching, so the RecyclerView can add the view itself.
        itemView = LayoutInflater.from(context).inflate(AppResources.Layout.item_result_new, parent, false);
        textView = itemView.findViewById(AppResources.Id.resultTv);
        imageView = itemView.findViewById(AppResources.Id.imageView);
        playButton = itemView.findViewById(AppResources.Id.btn_play);
    }

    @Override
    public void display(Pipe pipe) {
        // local files that are images or videos are shown as a thumbnail
        if(pipe.getId() == 22) {
            String path = pipe.getExecutable();
            String mimeType = IntentUtil.getMIMEType(path);
            // A path whose MIME type starts with image shows only the picture; one starting with
            // video also shows the play overlay.
            if (mimeType.startsWith("image") || mimeType.startsWith("video")) {
                textView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                if(mimeType.startsWith("video")){
                    playButton.setVisibility(View.VISIBLE);
                }else{
                    playButton.setVisibility(View.GONE);
                }

                // The early return skips the text branch below.
                WrapImageLoader.getInstance().displayImage(path, imageView);
                return;
            }
        }
        // Every visibility is set again here because a recycled view may still be in thumbnail
        // mode.
        textView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        textView.setText(pipe.getDisplayName());
    }

    @Override
    public View getView(ViewGroup parent, String type) {
        // Always returns the same inflated view, whatever parent or type is passed.
        return itemView;
    }

    @Override
    public void setTypeface(Typeface face){
        textView.setTypeface(face);
    }

    @Override
    public void setup(int textColor, boolean filled, Type type) {
        textView.setup(textColor, filled, type);
    }
}
