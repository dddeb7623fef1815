/*
 * Binds console feed entries in a RecyclerView through BaseMultiItemQuickAdapter, mapping each
 * item type to a layout registered in the constructor and in setFeedStyle. Items enter through
 * addData or addFeed, where prepareItem assigns their type from the PRI head of the value. convert
 * then routes each bind to bindItemView, which handles text, feed, dialog and embedded-view rows.
 * lastCallTimes keeps the typing state per adapter position, and shownKeys remembers which feed
 * and view rows already played their slide-in, so a rebind does not repeat it. Style setters
 * change shared fields and redraw all rows with notifyDataSetChanged.
 */
package com.ss.arison.display;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.util.DisplayUtil;
import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.functionality.ILock;
import com.ss.aris.open.console.text.AutoTypeTag;
import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.aris.open.console.text.TypingOption;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.impl.ScriptExecutor;
import com.ss.aris.open.pipes.impl.ShareIntent;
import com.ss.aris.open.pipes.impl.interfaces.Viewable;
import com.ss.aris.open.pipes.pri.PRI;
import com.ss.aris.open.util.Logger;
import com.ss.arison.AppResources;
import com.ss.arison.views.AutoTypeTextView;
import com.ss.arison.views.HtmlFormatter;
import com.ss.berris.analytics.Analytics;
import com.ss.common.crypto.Crypto;

import app.setup.RemoteConfigManager;
import indi.shinado.piping.config.InternalConfigs;
import indi.shinado.piping.console.base.DialogMessage;
import indi.shinado.piping.pipes.core.AbsPipeManager;
import indi.shinado.piping.pipes.impl.talk.ChatableHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FeedAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Item types are the keys of the layouts registered with addItemType; TYPE_CONTAINER and
     * TYPE_VIEW_CONTENT share the same container layout.
     */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_CONTAINER = 0;
    public static final int TYPE_FEED = 2;
    public static final int TYPE_DIALOG = 3;
    public static final int TYPE_VIEW_CONTENT = 4;
    protected Context context;
    protected Console console;

    /**
     * Pipe views keyed by the feed content string before Crypto.decrypt, so each distinct content
     * builds its view once and later binds reattach the cached instance.
     */
    private Map<String, View> viewCache = new HashMap<>();

    private int textSize = 11;
    private int textColor = Color.WHITE;
    private Typeface typeface = null;
    /**
     * Item values or view hash codes whose slide-in has already started; this class only adds to
     * the set, so a key seen once does not animate again.
     */
    private HashSet<String> shownKeys = new HashSet<>();
    /**
     * Maps an adapter position to the time its typed text was first bound, which decides whether a
     * rebind types again or sets the text at once.
     */
    private HashMap<Integer, Long> lastCallTimes = new HashMap<>();
    private Handler handler = new Handler();
    /**
     * Supplies the recycler width, used as both width and height of pipe views.
     */
    private RecyclerDisplayView sizeProvider;
    private String feedFormat;
    private boolean clickSupported;
    /**
     * Remote config flag that gates the reply button on feed rows.
     */
    private boolean chatEnabled = new RemoteConfigManager().getBoolean(RemoteConfigManager.Companion.getOnEnterToLoadAd());
    private int feedStyle;
    /**
     * Starting X offset of the slide-in animation, 300dp converted to pixels.
     */
    private int slideOffset;
    private AbsPipeManager pipeManager;

    /**
     * Reads the feed format and the clickable feed style from the config scoped to the package
     * name, and the click-support flag from the default config. setFeedStyle registers the
     * TYPE_FEED layout last because that layout depends on the style.
     */
    public FeedAdapter(Context context, RecyclerDisplayView provider, Console console, AbsPipeManager pipeManager) {
        super(new ArrayList<MultiItemEntity>());
        this.slideOffset = (int) DisplayUtil.dip2px(context, 300.0F);
        this.context = context;
        this.sizeProvider = provider;
        this.console = console;
        this.pipeManager = pipeManager;
        InternalConfigs configs = new InternalConfigs(context, context.getPackageName());
        feedFormat = configs.getFeedFormat();
        int clickableFeedStyle = configs.getClickableFeedStyle();
        InternalConfigs configs2 = new InternalConfigs(context);
        this.clickSupported = configs2.isNotificationClickSupported();
        addItemType(TYPE_TEXT, AppResources.Layout.item_type_text);
        addItemType(TYPE_CONTAINER, AppResources.Layout.item_type_container);
        addItemType(TYPE_DIALOG, AppResources.Layout.item_type_dialog);
        addItemType(TYPE_VIEW_CONTENT, AppResources.Layout.item_type_container);
        setFeedStyle(clickableFeedStyle);
    }

    /**
     * Starts AutoTypeTextView typing. The item's AutoTypeTag supplies the typing option, falling
     * back to a default TypingOption, and its callback is relayed when the message finishes; the
     * per-line callback does nothing.
     */
    private void typeText(AutoTypeTextView textView, CharSequence content, int position, DisplayItem item) {
        Logger.d("JZAdapter", position + ". input: " + content);
        // Captured as final so the anonymous callback can read it after binding returns.
        final AutoTypeTag typeTag = item.typeTag;
        textView.type(content, new OnMessageDisplayedCallback() {
            @Override
            public void onMessageDisplayed() {
                if (typeTag != null && typeTag.callback != null) {
                    typeTag.callback.onMessageDisplayed();
                }
            }
        }, typeTag == null ? new TypingOption() : typeTag.option, new AutoTypeTextView.LineTypedCallback() {
            @Override
            public void onLineTyped() {
            }
        });
    }

    private void log(String s) {
        Logger.d("JZAdapter", s);
    }

    /**
     * Fills contentLyt with the view of the pipe whose script is the decrypted content. It returns
     * false when decryption, the pipe lookup or the Viewable check fails, so the caller falls back
     * to plain text.
     */
    private boolean loadPipeView(ViewGroup contentLyt, String content) {
        View view = viewCache.get(content);
        if (view == null) {
            log("content: " + content);
            String raw = Crypto.decrypt(content);
            log("decrypted: " + raw);
            if (raw == null) return false;
            Pipe pipe = pipeManager.getPipeByScript(raw);
            if (pipe == null) return false;
            log("get pipe: " + pipe.getDisplayName());
            BasePipe basePipe = pipe.getBasePipe();
            if (!(basePipe instanceof Viewable)) return false;
            view = ((Viewable) basePipe).getView(contentLyt, raw);
            // Cached under the content key so the decrypt and the lookup run once per distinct
            // content.
            viewCache.put(content, view);
        }

        if (view != null) {
            // Holders are recycled, so the previous row's content is cleared first.
            contentLyt.removeAllViews();
            // A View can have only one parent, so a cached view still attached to an earlier row
            // is detached before being added here.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            // Square layout: width and height both use the recycler width.
            contentLyt.addView(view, new ViewGroup.LayoutParams(sizeProvider.getRecyclerWidth(), sizeProvider.getRecyclerWidth()));
        }

        return true;
    }

    /**
     * A value that parses as PRI becomes TYPE_FEED when its head is com.ss.feed and TYPE_TEXT
     * otherwise; a value that does not parse keeps the item's current type. Example: a value with
     * head admin.ss.type resolves to TYPE_TEXT.
     */
    private int resolveFeedType(DisplayItem item) {
        int type = item.itemType;

        PRI pri = PRI.parse(item.value);
        if (pri != null) {
            if ("com.ss.feed".equals(pri.head)) {
                type = TYPE_FEED;
            } else {
                type = TYPE_TEXT;
            }
        }

        Logger.d("NotificationService", "type: " + type);
        return type;
    }

    /**
     * Style 1 selects item_type_feed_none and any other style selects item_type_feed_line.
     * feedStyle is also read during binding, where style 4 leaves the time unset.
     */
    void setFeedStyle(int style) {
        this.feedStyle = style;
        addItemType(TYPE_FEED, feedStyle == 1 ? AppResources.Layout.item_type_feed_none : AppResources.Layout.item_type_feed_line);
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        notifyDataSetChanged();
    }

    /**
     * Clears the typing timestamp of every row whose value references the pipe. resetCallGap then
     * rebinds the row, and with no recorded time its text is typed again.
     */
    void refreshPipe(Pipe pipe) {
        int index = 0;
        for (DisplayItem item : (List<DisplayItem>) getData()) {
            if (ScriptExecutor.containsPipe(item.value, pipe)) {
                resetCallGap(index);
            }
            index++;
        }
    }

    @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
    protected void bindItemView(ZViewHolder holder, final DisplayItem item) {
        final int adapterPosition = holder.getAdapterPosition();
        int itemType = item.getItemType();
        if (itemType == TYPE_TEXT) {
            // Stays true unless a later bind at this position comes 200ms or more after the
            // recorded first one.
            boolean firstCall = true;
            AutoTypeTextView view = (AutoTypeTextView) holder.getView(AppResources.Id.textView);
            view.setTextColor(textColor);
            view.setTextSize(textSize);

            if (typeface != null)
                view.setTypeface(typeface);
            PRI pri = PRI.parse(item.value);
            if (pri != null) {
                if ("admin.ss.type".equals(pri.head) || "admin.ss.init".equals(pri.head) || "admin.ss.init.display".equals(pri.head)) {
                    // Only the init heads become persistent; plain type rows are removed by
                    // clearItems(false).
                    if (!"admin.ss.type".equals(pri.head))
                        item.persistent = true;
                    long timeMillis = System.currentTimeMillis();
                    // Cleared first because a recycled holder may still show another row's text.
                    view.setText("");
                    // A rebind within 200ms of the first bind is still typed out
                    if (!lastCallTimes.containsKey(adapterPosition)) {
                        lastCallTimes.put(adapterPosition, timeMillis);
                        Logger.d("JZAdapter", adapterPosition + ". first call: " + item.value);
                    } else {
                        Long lastTime = lastCallTimes.get(adapterPosition);
                        long gap = timeMillis - lastTime;
                        Logger.d("JZAdapter", adapterPosition + ". call gap: " + gap);
                        // Example: a first bind at t=1000 records 1000. A rebind at 1150 gives a
                        // gap of 150 and types again, while one at 1300 gives 300 and sets the
                        // text directly. The stored time is not updated, so the gap is always
                        // measured from the first bind.
                        if (gap >= 200) {
                            firstCall = false;
                        }
                    }

                    if (firstCall) {
                        Logger.d("JZAdapter", adapterPosition + ". not executed: " + item.value);
                        // When display is empty the PRI value is used instead. init.display heads
                        // show it prefixed by the position without typing; for example, position 3
                        // with value abc shows 3.abc.
                        if (item.display.toString().isEmpty()) {
                            Logger.d("JZAdapter", adapterPosition + ". display is empty: ");
                            if ("admin.ss.init.display".equals(pri.head)) {
                                view.setText(adapterPosition + "." + pri.value);
                            } else {
                                typeText(view, pri.value, adapterPosition, item);
                            }
                        } else {
                            Logger.d("JZAdapter", adapterPosition + ". not empty: ");
                            if ("admin.ss.init.display".equals(pri.head)) {
                                view.setText(item.display);
                            } else {
                                typeText(view, item.display, adapterPosition, item);
                            }
                        }
                    } else {
                        // Later binds skip typing. The PRI value is HTML-formatted only when
                        // display is empty; otherwise display is set as is.
                        Logger.d("JZAdapter", adapterPosition + ". displayed, setText: " + item.value);
                        if (item.display.toString().isEmpty()) {
                            Logger.d("JZAdapter", adapterPosition + ". empty: ");
                            view.setText(HtmlFormatter.toHtml(pri.value));
                        } else {
                            Logger.d("JZAdapter", adapterPosition + ". not empty: ");
                            view.setText(item.display);
                        }
                    }
                } else {
                    // Parsed, but with a different head: the whole raw value is rendered as HTML.
                    Logger.d("JZAdapter", adapterPosition + ". format error, setText: " + item.value);
                    view.setText(HtmlFormatter.toHtml(item.value));
                }
            } else {
                Logger.d("JZAdapter", adapterPosition + ". another head, setText: " + item.value);
                view.setText(HtmlFormatter.toHtml(item.value));
            }
            holder.setOnClickListener(AppResources.Id.textView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored while a lockable console is locked; otherwise the item's
                    // pipe, if any, runs.
                    if (console instanceof ILock && ((ILock) console).isLocked()) return;
                    if (item.pipe != null) item.pipe.startExecution();
                }
            });
        } else if (item.getItemType() == TYPE_FEED) {

            PRI pri = PRI.parse(item.value);
            // Without a parseable PRI nothing in the feed row is bound.
            if (pri == null) return;

            final FeedInfo info = new FeedInfo(pri, item.timestamp);
            final Pipe pipe = item.pipe;

            // The reply button shows only when the flag is on, the executable parses as PRI and
            // ChatableHelper accepts its executable; showing it logs AChat_show.
            if (chatEnabled) {
                boolean visible = true;
                PRI chat = PRI.parse(info.executable);
                if(chat != null) {
                    Logger.d("NotificationDecoder", "chat: " + chat.getExecutable());
                    if(!ChatableHelper.INSTANCE.chatable(chat.getExecutable())) {
                        visible = false;
                    } else {
                        Analytics.logEvent(context, "AChat_show");
                    }
                } else {
                    visible = false;
                }
                holder.setVisible(AppResources.Id.feed_reply, visible);

                // Reply only logs AChat_reply and shows a work-in-progress dialog.
                holder.setOnClickListener(AppResources.Id.feed_reply, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.logEvent(context, "AChat_reply");
                        new AlertDialog.Builder(context, AppResources.Style.Theme_AppCompat_Dialog)
                                .setTitle(AppResources.Strings.working_in_process)
                                .setMessage(AppResources.Strings.working_in_process_content)
                                .setPositiveButton(AppResources.Strings.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                });
            } else {
                holder.setVisible(AppResources.Id.feed_reply, false);
            }

            TextView title = (TextView) holder.getView(AppResources.Id.feed_title);
            TextView time = (TextView) holder.getView(AppResources.Id.feed_time);
            ImageView icon = (ImageView) holder.getView(AppResources.Id.feed_icon);

            // Title and icon come from the item's pipe. The icon and close button are null-checked
            // because the layout in use may lack them.
            if (pipe != null) {
                if (icon != null)
                    icon.setImageDrawable(pipe.getIconDrawable());

                title.setText(pipe.getDisplayName());
            }

            View btnClose = holder.getView(AppResources.Id.feed_btn_close);
            if (btnClose != null) {
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the holder's position at click time rather than at bind time,
                        // because rows may have shifted since binding.
                        FeedAdapter.this.remove(holder.getAdapterPosition());
                    }
                });
            }

            ViewGroup contentLyt = (ViewGroup) holder.getView(AppResources.Id.feed_content_lyt);

            // When no pipe view can be built, a text layout is inflated and filled with the feed
            // title and content.
            if (!loadPipeView(contentLyt, info.content)) {
                View v = LayoutInflater.from(context).inflate(AppResources.Layout.layout_feed_content_text, contentLyt, false);
                contentLyt.removeAllViews();
                contentLyt.addView(v);

                TextView feedTitle = v.findViewById(AppResources.Id.feed_content_title);
                TextView feedContent = v.findViewById(AppResources.Id.feed_content_content);

                feedTitle.setText(info.title);
                feedContent.setText(info.content);

                if (typeface != null)
                    feedContent.setTypeface(typeface);
            }

            time.setTextSize(textSize);

            if (typeface != null) {
                title.setTypeface(typeface);
                time.setTypeface(typeface);
                ((TextView) holder.getView(AppResources.Id.feed_reply)).setTypeface(typeface);
            }

            // Style 4 leaves the time view unset. Other styles show the item timestamp as 12-hour
            // hh:mm:ss without AM/PM; for example, 15:04:05 shows as 03:04:05.
            if (feedStyle != 4) {
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss", Locale.getDefault());
                String format = sdf.format(new Date(info.timestamp));
                time.setText(format);
            }

            holder.setOnClickListener(AppResources.Id.feed_root, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (console instanceof ILock && ((ILock) console).isLocked()) return;
                    // The checks run in order: the lock, then click support, then the action. With
                    // no action the item's pipe runs; otherwise a ShareIntent parsed from the
                    // action starts an activity.
                    if (!clickSupported) return;
                    if (info.action == null) {
                        if (item.pipe != null) item.pipe.startExecution();
                    } else {
                        ShareIntent intent = ShareIntent.from(info.action);
                        if (intent != null)
                            mContext.startActivity(intent.toIntent());
                    }
                }
            });

            holder.setOnLongClickListener(AppResources.Id.feed_root, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (item.pipe != null) {
                        Pipe p = item.pipe;
                        // A long press hands the pipe to the console's held state with an @name
                        // label and consumes the event; without a pipe the event is not consumed.
                        console.held(p, "@" + p.getDisplayName());
                        return true;
                    }
                    return false;
                }
            });

            // Keyed by the full value, so a later feed with an identical value also skips the
            // animation.
            if (shownKeys.contains(item.value)) {
                log("contains: " + item.value);
                return;
            } else {
                shownKeys.add(item.value);
                log("not containing: " + item.value);
            }

            // The row starts 300dp to the right and transparent, then after 100ms slides to 0 and
            // fades in over 500ms.
            holder.itemView.setTranslationX(slideOffset);
            holder.itemView.setAlpha(0f);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.itemView.animate().alpha(1)
                            .translationX(0)
                            .setDuration(500)
                            .start();
                }
            }, 100);
        } else if (item.getItemType() == TYPE_DIALOG) {
            final DialogMessage dialog = item.dialog;

            if (dialog == null) return;

            // Every dialog button removes the row before running its listener, reading the current
            // position at click time.
            holder.setOnClickListener(AppResources.Id.feed_btn_close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedAdapter.this.remove(holder.getAdapterPosition());
                    if (dialog.closeListener != null)
                        dialog.closeListener.onDismiss();
                }
            });

            // An image resource of 0 means no image, so the image view is hidden.
            if (dialog.image == 0) {
                holder.setVisible(AppResources.Id.dialog_image, false);
            } else {
                holder.setVisible(AppResources.Id.dialog_image, true);
                holder.setImageResource(AppResources.Id.dialog_image, dialog.image);
            }

            // Hint icon and hint text are set only when hint_icon is nonzero.
            if (dialog.hint_icon != 0) {
                holder.setImageResource(AppResources.Id.dialog_hint_icon, dialog.hint_icon);
                holder.setText(AppResources.Id.dialog_hint_text, dialog.hint_message);
            }
            holder.setText(AppResources.Id.dialog_title, dialog.title);
            holder.setText(AppResources.Id.dialog_message, dialog.content);

            TextView btnNegative = (TextView) holder.getView(AppResources.Id.btn_negative);
            // A null button label hides the button with GONE, so it takes no space.
            if (dialog.btnNegative != null) {
                btnNegative.setVisibility(View.VISIBLE);
                btnNegative.setText(dialog.btnNegative);
                btnNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FeedAdapter.this.remove(holder.getAdapterPosition());
                        if (dialog.negativeBtnClickListener != null)
                            dialog.negativeBtnClickListener.onClick(v);
                    }
                });
            } else {
                btnNegative.setVisibility(View.GONE);
            }

            TextView btnPositive = (TextView) holder.getView(AppResources.Id.btn_positive);
            if (dialog.btnPositive != null) {
                btnPositive.setVisibility(View.VISIBLE);
                btnPositive.setText(dialog.btnPositive);
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FeedAdapter.this.remove(holder.getAdapterPosition());
                        if (dialog.positiveBtnClickListener != null)
                            dialog.positiveBtnClickListener.onClick(v);
                    }
                });
            } else {
                btnPositive.setVisibility(View.GONE);
            }
        } else if (item.getItemType() == TYPE_VIEW_CONTENT) {

            // A view can have only one parent, so the item's view is detached from any earlier
            // container before it is added here.
            ViewGroup container = (ViewGroup) holder.getView(AppResources.Id.container);
            container.removeAllViews();
            ViewParent parent = item.view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(item.view);
            }

            // The close button inside the item's own view removes the row only when there is no
            // callback or onViewClosed returns true.
            item.view.findViewById(AppResources.Id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.viewCallback == null || item.viewCallback.onViewClosed()) {
                        FeedAdapter.this.remove(holder.getAdapterPosition());
                    }
                }
            });

            container.addView(item.view);

            // The view's hash code marks it as shown, so the slide-in runs once per view instance.
            String key = item.view.hashCode() + "";
            if (shownKeys.contains(key)) return;
            shownKeys.add(key);

            holder.itemView.setTranslationX(slideOffset);
            holder.itemView.setAlpha(0f);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.itemView.animate().alpha(1)
                            .translationX(0)
                            .setDuration(500)
                            .start();
                }
            }, 100);
        }
    }

    /**
     * Assigns the item type through prepareItem before insertion; a subclass overriding
     * prepareItem can return false to drop the item.
     */
    public void addFeed(DisplayItem feedInfo) {
        if (prepareItem(feedInfo)) {
            super.addData(feedInfo);
        }
    }


    /**
     * Walks from the end so that removing by index does not shift items not yet visited.
     * lastCallTimes loses the same index, and a single notifyDataSetChanged redraws everything.
     * Example: with [A persistent, B] and false, B is removed at i=1 and A stays.
     */
    void clearItems(boolean includePersistent) {
        for (int i = getData().size() - 1; i >= 0; i--) {
            DisplayItem item = (DisplayItem) getData().get(i);
            Logger.d("JZAdapter", "clear: " + item.persistent + " " + item.value);
            if (includePersistent || !item.persistent) {
                getData().remove(i);
                lastCallTimes.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void addData(Object data) {
        addFeed((DisplayItem) data);
    }

    public void setTextColor(int color) {
        this.textColor = color;
        notifyDataSetChanged();
    }

    /**
     * Always returns true here.
     */
    protected boolean prepareItem(DisplayItem item) {
        item.itemType = resolveFeedType(item);
        return true;
    }

    public void setTextSize(int size) {
        this.textSize = size;
        notifyDataSetChanged();
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new ZViewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        ZViewHolder holder = (ZViewHolder) helper;
        bindItemView(holder, (DisplayItem) item);
    }

    /**
     * With no stored time, the next bind counts as a first call and types the text again.
     */
    void resetCallGap(int position) {
        lastCallTimes.remove(position);
        notifyItemChanged(position);
    }
}
