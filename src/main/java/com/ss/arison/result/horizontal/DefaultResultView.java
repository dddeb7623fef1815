/*
 * Shows pipe results as a horizontal RecyclerView strip, shaping and coloring each item by how it
 * links to its neighbours. setup must run before anything is displayed: it stores the console and
 * helper, builds plugin-aware configs, loads per-pipe colors from remote config into colorMap,
 * attaches the adapter to the view tagged "selections" and loads the typeface. displayResult
 * prepends the predecessors of the first pipe and hands the list to PipeAdapter, whose bindPipe
 * picks shape, fill and color per item and plays the entrance once per position. Taps execute the
 * pipe through the console helper, and long presses select it.
 */
package com.ss.arison.result.horizontal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import app.setup.RemoteConfigManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.talvadex.dynamicload.internal.DLProxyImpl;
import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.IConsoleHelper;
import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.impl.ScriptExecutor;
import com.ss.aris.open.results.IResultTextView;
import com.ss.aris.open.results.IResultView;
import com.ss.aris.open.results.ResultColor;
import com.ss.aris.open.util.Logger;
import com.ss.berris.impl.AppUtils;
import com.ss.berris.impl.WrapContentLinearLayoutManager;

import indi.shinado.piping.config.InternalConfigs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DefaultResultView implements IResultView{

    protected Context context;
    protected Console console;
    protected RecyclerView recyclerView;
    /**
     * Created with the instance, so clear and displayResult only change its data until
     * setupRecycler attaches it.
     */
    private PipeAdapter adapter = new PipeAdapter();
    /**
     * Stays null until loadTypeface or setTypeface sets it, and it is applied only when a view
     * holder is created.
     */
    private Typeface typeface;
    private InternalConfigs configs;
    private IConsoleHelper consoleHelper;

    /**
     * Item colors by pipe kind; each stays 0 until setTextColor sets it.
     */
    private int contactColor;
    private int pipeColor;
    private int appColor;

    /**
     * Maps a pipe id to a color string. It is filled in setup from the remote JSON and parsed with
     * Color.parseColor when a script item is bound.
     */
    private SparseArray<String> colorMap = new SparseArray<>();

    /**
     * Hook that runs instead of animateIn when a position that has already animated is bound
     * again.
     */
    protected void onItemRebound(View view, int position){}

    /**
     * Leaves an existing typeface alone, so one passed to setTypeface before setup wins. The asset
     * name is the configured "result" font plus ".ttf": a font name of mono loads mono.ttf. Any
     * failure falls back to Typeface.DEFAULT.
     */
    private void loadTypeface() {
        if(typeface == null){
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), configs.getFont("result")+".ttf");
            } catch (Exception e) {
                e.printStackTrace();
                typeface = Typeface.DEFAULT;
            }
        }
    }

    private void setupRecycler(View view) {
        // The container must hold a RecyclerView tagged "selections".
        recyclerView = view.findViewWithTag("selections");
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(createLayoutManager());
    }


    /**
     * Horizontal, non-reversed layout; subclasses override this to change the strip's direction.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    }

    /**
     * Factory for item views; subclasses override it to swap the item widget.
     */
    protected IResultTextView createResultTextView(ViewGroup parent) {
        return new MediaResultTextView(context, parent);
    }

    /**
     * Null or empty input yields a fresh empty list; otherwise the given list is changed in place.
     * Only the first element's predecessors are added, so [C], where C follows B and B follows A,
     * becomes [A, B, C].
     */
    protected List<Pipe> expandChain(List<Pipe> list) {
        if (list == null || list.size() == 0) return new ArrayList<>();
        collectPrevious(list.get(0), list);

        return list;
    }

    protected void onPipeClick(Pipe item) {
        consoleHelper.execute(item);
    }

    /**
     * Walks previous links recursively and inserts each predecessor at index 0, so the oldest ends
     * up first. It stops at a pipe with no previous.
     */
    protected void collectPrevious(Pipe pipe, List<Pipe> list) {
        Pipe previous = pipe.getPrevious().get();
        if (previous == null) return;

        list.add(0, previous);
        collectPrevious(previous, list);
    }

    // slides the item up into place while fading it in, staggered by position
    protected void animateIn(View view, int index) {
        try {
            // The item starts 160 px below its slot and invisible, then reaches its place in 80 ms
            // after a delay of index times 30 ms, so index 3 waits 90 ms.
            view.setTranslationY(160);
            view.setAlpha(0);

            ViewCompat.animate(view)
                    .setDuration(80)
                    .translationY(0)
                    .alpha(1)
                    .setStartDelay(index * 30)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        } catch (Exception e) {
            e.printStackTrace();

            // If the animation throws, the item is at least made visible.
            view.setAlpha(1);
        }
    }

    @Override
    public void clear(boolean animate) {
        Logger.d("DefaultResultView", "clear: " + animate);
        // The animate flag is only logged; the data is swapped for a new empty list.
        adapter.setNewData(new ArrayList<Pipe>());
    }

    @Override
    public void displayResult(List<Pipe> list) {

        // Logs the count before expansion, so it can be lower than the number of items shown.
        Logger.d("DefaultResultView", "display result: " + list.size());

        adapter.setNewData(expandChain(list));
    }

    @Override
    public View findViewByPipe(Pipe pipe) {
        if (adapter != null) {

            // Linear search by equals, where only the first match counts. The layout manager
            // returns null for a position that is not laid out, and the method also returns null
            // when nothing matches.
            List<Pipe> list = adapter.getData();
            for (int i=0; i<list.size(); i++){
                if(pipe.equals(list.get(i))){
                    return recyclerView.getLayoutManager().findViewByPosition(i);
                }
            }
        }

        return null;
    }

    @Override
    public void setTextColor(ITextureAris.ColorType type, int color) {
        switch (type){
            case CONTACT:
                contactColor = color;
                break;
            case APP:
                appColor = color;
                break;
            case PIPE:
                pipeColor = color;
                break;
        }
        // Rebinding every item applies the new color. A type not matched above changes no color
        // but still triggers the rebind.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setTypeface(Typeface typeFace) {
        // Only stored: view holders that already exist keep the typeface they were created with.
        typeface = typeFace;
    }

    @Override
    public void setup(Context context, Console console, IConsoleHelper consoleHelper, ViewGroup container) {
        this.context = context;

        // When the context is a DLProxy, configs are built for its target package name; otherwise
        // they are built from the context alone.
        String plugin = context instanceof DLProxyImpl.DLProxy ? ((DLProxyImpl.DLProxy)context).getTargetPackageName() : null;
        configs = plugin == null ? new InternalConfigs(context) : new InternalConfigs(context, plugin);
        this.console = console;
        this.consoleHelper = consoleHelper;
        // Tries the flavor-specific key (base key, underscore, flavor name) first and falls back
        // to the base key when that value is empty.
        String s = new RemoteConfigManager().getString(RemoteConfigManager.Companion.getCampaignInterstitialGoPremium() + "_" + AppUtils.getFlavorName(context));
        if (s.isEmpty()) {
            s = new RemoteConfigManager().getString(RemoteConfigManager.Companion.getCampaignInterstitialGoPremium());
        }
        // The value is parsed as a JSON list of ResultColor. A later entry with the same id
        // replaces an earlier one, and malformed JSON is printed and leaves colorMap unchanged.
        try {
            List<ResultColor> resultColors = new Gson().fromJson(s, new TypeToken<List<ResultColor>>() {
            }.getType());
            if (resultColors != null)
                for (ResultColor color : resultColors
                        ) {
                    colorMap.put(color.id, color.color);
                }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }


        // Runs after context is stored because createLayoutManager needs it.
        setupRecycler(container);


        // Needs configs, so it comes after they are built.
        loadTypeface();
    }

    protected void onPipeLongPress(Pipe pipe) {
        consoleHelper.selectOnLongPress(pipe);
    }

    /**
     * Keeps the IResultTextView next to its root view so bindPipe can configure it.
     */
    class ResultTextViewHolder extends BaseViewHolder {
        IResultTextView resultTextView;

        ResultTextViewHolder(IResultTextView itemView) {
            super(itemView.getView());

            resultTextView = itemView;
        }
    }


    class PipeAdapter extends BaseQuickAdapter<Pipe, BaseViewHolder> {

        /**
         * Positions that have already played the entrance; a position is added on its first bind.
         */
        private Set<Integer> animatedPositions = new HashSet<>();

        PipeAdapter() {
            super(new ArrayList<Pipe>());
        }

        @Override
        public ResultTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            IResultTextView resultTextView = createResultTextView(parent);
            // The typeface is fixed here at creation, which is why setTypeface does not reach
            // holders already made.
            resultTextView.setTypeface(typeface);

            return new ResultTextViewHolder(resultTextView);
        }

        protected void bindPipe(ResultTextViewHolder viewHolder, final Pipe pipe) {
            final int position = viewHolder.getAdapterPosition();

            boolean has_pre = pipe.getPrevious().get() != null;

            // The next item counts as linked only if its previous is this pipe.
            Pipe nextPipe = position < getData().size() - 1 ? getData().get(position + 1) : null;
            boolean has_next = nextPipe != null && pipe.equals(nextPipe.getPrevious().get());

            IResultTextView resultView = viewHolder.resultTextView;

            IResultTextView.Type type;
            // Filled when the item is first or has a predecessor. For [A, B, C] chained A to C, A
            // is INPUT, B is BOTH and C is OUTPUT, all filled; an unlinked pipe at position 2 is
            // NONE and outlined.
            boolean filled = position == 0 || has_pre;
            if (has_next && has_pre) {
                type = IResultTextView.Type.BOTH;
            } else if (has_next) {
                type = IResultTextView.Type.INPUT;
            } else if (has_pre) {
                type = IResultTextView.Type.OUTPUT;
            } else {
                type = IResultTextView.Type.NONE;
            }

            // Ids 1 and 2 take the contact and app colors. Every other id uses pipeColor unless id
            // 18 finds a colorMap entry below.
            int id = pipe.getId();
            int color;
            switch (id) {
                case 1: {
                    color = contactColor;
                    resultView.setup(color, filled, type);
                    break;
                }
                case 2: {
                    color = appColor;
                    resultView.setup(color, filled, type);
                    break;
                }
                default: {
                    int deepId = pipe.getId();
                    // scripts take the color configured for the pipe they call
                    if (deepId == 18) {
                        Pipe scriptKey = ScriptExecutor.convert(console.getPipeManager(), pipe.getExecutable());
                        // A script executable that resolves to no pipe falls back to pipeColor.
                        if(scriptKey == null){
                            resultView.setup(pipeColor, filled, type);
                            break;
                        }
                        int id1 = scriptKey.getId();
                        String s = colorMap.get(id1);
                        // Without a map entry the case drops through to the pipeColor assignment
                        // below.
                        if (s != null) {
                            color = Color.parseColor(s);
                            resultView.setup(color, filled, type);
                            break;
                        }
                    }
                    color = pipeColor;
                    resultView.setup(color, filled, type);

                    break;
                }
            }

            resultView.display(pipe);

            View itemView = resultView.getView();
            // The view id mirrors the pipe id.
            itemView.setId(pipe.getId());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When tapped, looks up the item at the position captured at bind time.
                    DefaultResultView.this.onPipeClick(getItem(position));
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DefaultResultView.this.onPipeLongPress(getItem(position));
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });


            int pos = viewHolder.getAdapterPosition();
            // The first bind of a position animates it in; later binds of the same position call
            // onItemRebound.
            if(!animatedPositions.contains(pos)){
                animatedPositions.add(pos);
                animateIn(itemView, pos);
            }else{
                onItemRebound(itemView, pos);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, Pipe item) {
            // The cast relies on onCreateViewHolder producing ResultTextViewHolder.
            bindPipe((ResultTextViewHolder) helper, item);
        }
    }
}
