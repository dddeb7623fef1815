/*
 * Custom-draws an Android soft keyboard on top of KeyboardView, choosing how each key is rendered
 * from the mode passed to setKeyboard and from keyboardStyle. onDraw fills the background, then
 * sends each key to drawKeyWithIcon, drawSpecialKey or drawKeyDefault. Each of these combines
 * drawKeyByStyle, which draws the key's frame, with drawKeyLabel or drawKeyIcon, which draw its
 * content. All helpers share one Paint and one RectF, so each sets its own style, color and
 * geometry before drawing. In mode 102, drawing also records rightType for getRightType.
 */
package com.talsavia.piping.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.talsavia.res.ResourceIds;
import com.ss.aris.open.util.Logger;

import indi.shinado.piping.utils.DisplayUtil;

public class ArisKeyBoardView extends KeyboardView {

    /**
     * rightType keeps 14 until a mode 102 draw pass meets a matching key. See updateRightType.
     */
    private int rightType = 14;
    /**
     * Selects the drawing path in onDraw and drawKeyLabel. Values other than 100, 101 and 102 draw
     * only the background color.
     */
    private int keyboardMode = 100;
    private int backgroundColor = Color.TRANSPARENT;
    private int themeColor = 0xffffffff;
    private int buttonColor = 0xff000000;
    private SparseArray<Drawable> drawableMap = new SparseArray<>();
    private RectF keyRect = new RectF(0, 0, 0, 0);
    private Paint paint = new Paint();
    /**
     * Chooses the frame drawn by drawKeyByStyle when no drawable is mapped for the key. With the
     * starting value 2, only the space key gets a frame.
     */
    private int keyboardStyle = 2;
    private float cornerRadius, strokeWidth, thinStrokeWidth;
    private int screenWidth;
    private Keyboard keyboard;
    private Context context;
    /**
     * Only the two-argument constructor sets this from the landscape resource. With the
     * three-argument constructor it stays 1.
     */
    private float landscapeScale = 1f;

    public ArisKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Read once at construction. scaleByWidth uses this width for every label size afterwards.
        screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;

        cornerRadius = DisplayUtil.dip2px(context, 4);
        strokeWidth = DisplayUtil.dip2px(context, 1);
        thinStrokeWidth = DisplayUtil.dip2px(context, 1.5f);

        paint.setStrokeWidth(strokeWidth);

        // In landscape, labels are drawn at 60% size, so a scaled size of 35 becomes 21.
        boolean isLandscape = context.getResources().getBoolean(ResourceIds.BoolIds.landscape);
        landscapeScale = isLandscape ? 0.6f : 1f;
    }

    public ArisKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Base text sizes in pixels. smallLabelSize and iconSize pass through scaleByWidth;
     * defaultLabelSize and largeKeySize do not.
     */
    private final int defaultLabelSize = 30, largeKeySize = 50, smallLabelSize = 30, iconSize = 16;

    /**
     * Replaces the top byte of the color with alpha. For example 0xff000000 with alpha=68 gives
     * 0x44000000.
     */
    private int withAlpha(int colorBase, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        } else {
            // 0xffffff & colorBase keeps the RGB bits and alpha << 24 supplies the top byte. &
            // binds tighter than |, so no parentheses are needed.
            return 0xffffff & colorBase | alpha << 24;
        }
    }

    private void drawKeyIcon(int icon, Canvas canvas, Keyboard.Key key) {
        // The icon is loaded on every draw and tinted by multiplying its pixels with themeColor.
        Drawable drawable = context.getResources().getDrawable(icon);
        drawable.setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);

        // The icon is a key.height square centered horizontally. For a 120x80 key, paddingH is 20
        // and the bounds run from x+20 to x+100.
        int paddingH = (key.width - key.height) / 2;
        drawable.setBounds(key.x + paddingH, key.y, key.x + paddingH + key.height, key.y + key.height);
        drawable.draw(canvas);
    }

    private void drawKeyOutline(Canvas canvas, Keyboard.Key key) {
        int paddingV;

        // 判断是否为空格键
        if (key.codes[0] == 32) {
            // The space key keeps its full width minus 8 px on each side, is inset 18 px
            // vertically, and is later drawn as a rounded rect.
            keyRect.left = key.x + 8;
            keyRect.right = key.x + key.width - 8;
            keyRect.top = key.y + 18;
            keyRect.bottom = key.y - 18 + key.height;
        } else {// 其余普通方形按钮
            // 绘制区域调整为正方形
            if (key.height > key.width) {
                // Tall keys are centered vertically. A key 100 wide and 140 tall gives paddingV 20
                // and a 100x100 square, which drawOval turns into a circle.
                paddingV = (key.height - key.width) / 2;
            } else {
                paddingV = 0;
            }

            keyRect.left = key.x;
            keyRect.right = key.x + key.width;
            keyRect.top = key.y + paddingV;
            // The rect's height is always key.width. For keys wider than tall, it spans width by
            // width from the key's top.
            keyRect.bottom = key.y + paddingV + key.width;
        }

        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(buttonColor);

        if (key.codes[0] == 32) {
            canvas.drawRoundRect(keyRect, cornerRadius, cornerRadius, paint);
        } else {
            canvas.drawOval(keyRect, paint);
        }
    }

    // 绘制按钮（不带描边背景）
    private void drawKeyBackground(Canvas canvas, Keyboard.Key key, int alpha) {
        // A 3 px inset on every side leaves a gap between neighbouring filled keys.
        keyRect.left = key.x + 3;
        keyRect.right = key.x + key.width - 3;
        keyRect.top = key.y + 3;
        keyRect.bottom = key.y + key.height - 3;

        paint.setStyle(Paint.Style.FILL);
        // Style 3 passes alpha 255 for an opaque fill. Style 4 passes 68 for a translucent one.
        paint.setColor(withAlpha(buttonColor, alpha));
        canvas.drawRoundRect(keyRect, cornerRadius, cornerRadius, paint);
    }

    private void drawKeyDefault(Keyboard.Key key, Canvas canvas) {
        // Every listed case falls through to default, so all keys get a frame and a label. The
        // only exception is an enter key (-4) with a null label, which is skipped entirely.
        switch (key.codes[0]) {
            case 0:
            case -5:
            case -4:
            case 88:
            case 46:
            case 741741:
                // 没有文字的回车键不绘制
                if (-4 == key.codes[0]) {
                    if (key.label == null) {
                        return;
                    }
                }
            default:
                drawKeyByStyle(canvas, key);
                drawKeyLabel(canvas, key);
                break;
        }
    }

    // 适配屏幕，因为1080尺寸下屏幕合适
    private int scaleByWidth(int value) {
        // Scales against a 1080 px reference width using integer math, with a floor of 1. Value 30
        // on a 720 px screen gives (35 * 720) / 1080 = 23; on a 1080 px screen it gives 35.
        int result = (value + 5) * screenWidth / 1080;
        result = result < 1 ? 1 : result;
        return result;
    }

    private void drawKeyByStyle(Canvas canvas, Keyboard.Key key) {
        // A drawable mapped to the key's first code replaces the style frame entirely. A null map
        // behaves like an empty one.
        Drawable drawable = null == drawableMap ? null : drawableMap.get(key.codes[0]);
        paint.setColor(buttonColor);
        Logger.d("ArisKeyboard", "draw style: " + keyboardStyle + ". drawable == " + drawable);

        if (null == drawable) {
            switch (keyboardStyle) {
                case 1:
                    // Style 1 draws only an underline. Helpers that stroke reset the stroke width
                    // themselves, so the thicker width set here does not leak into their outlines.
                    paint.setStrokeWidth(thinStrokeWidth);
                    // The line is raised by its own stroke width so it stays inside the key's
                    // bounds.
                    int bottom = (int) (key.y + key.height - thinStrokeWidth);
                    canvas.drawLine(key.x, bottom, key.x + key.width, bottom, paint);
                    break;
                case 2:
                    if (key.codes[0] == 32) {
                        drawInsetRoundRect(canvas, key, 24);
                    }
                    break;
                case 3:
                    drawKeyBackground(canvas, key, 255);
                    break;
                case 4:
                    // 半透明填充后继续绘制描边
                    drawKeyBackground(canvas, key, 68);
                // Style 0 outlines the full key bounds with no vertical inset. Style 4 reaches
                // this case after its fill.
                case 0:
                    drawInsetRoundRect(canvas, key, 0);
                    break;
                case 5:
                    drawKeyOutline(canvas, key);
                    break;
                default:
                    break;
            }
        } else {
            // Passes the key's current state, such as pressed, to the drawable so state-list
            // drawables can show feedback. Keys with code 0 keep the drawable's existing state.
            int[] state = key.getCurrentDrawableState();
            if (key.codes[0] != 0) {
                drawable.setState(state);
            }
            drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
            drawable.draw(canvas);
        }
    }

    /**
     * 绘制按钮（带描边背景）
     */
    private void drawInsetRoundRect(Canvas canvas, Keyboard.Key key, int topAndBottom) {
        // Insets only top and bottom. Style 2 uses 24 for the space key; styles 0 and 4 use 0.
        keyRect.left = key.x;
        keyRect.right = key.x + key.width;
        keyRect.top = key.y + topAndBottom;
        keyRect.bottom = key.y + key.height - topAndBottom;
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(buttonColor);
        canvas.drawRoundRect(keyRect, cornerRadius, cornerRadius, paint);
    }

    /**
     * Records the key shown on the right for mode 102 keyboards. The last matching key in the
     * layout wins. An enter key (-4) without a label leaves rightType unchanged.
     */
    private void updateRightType(Keyboard.Key key) {
        // Codes other than 0, 46, 88 and -4, and enter keys with any other label, also leave
        // rightType unchanged.
        switch (key.codes[0]) {
            case 0:
                rightType = 9;
                break;
            case 46:
                rightType = 11;
                break;
            case 88:
                rightType = 10;
                break;
            case -4:
                if ("完成".equals(key.label)) {
                    rightType = 12;
                } else if ("下一项".equals(key.label)) {
                    rightType = 13;
                }
                break;
        }
    }

    private void drawKeyWithIcon(Keyboard.Key key, Canvas canvas) {
        // 绘制并设置每个按钮的图标
        switch (key.codes[0]) {
            // Each case draws the style frame first and its content on top. The space key (32)
            // gets a frame only, and unlisted codes get their text label.
            case -5:
                drawKeyByStyle(canvas, key);
                drawKeyIcon(ResourceIds.DrawableIds.ic_backspace, canvas, key);
                return;
            case -8:
                drawKeyByStyle(canvas, key);
                drawKeyIcon(ResourceIds.DrawableIds.ic_up, canvas, key);
                return;
            case -9:
                drawKeyByStyle(canvas, key);
                drawKeyIcon(ResourceIds.DrawableIds.ic_down, canvas, key);
                return;
            case -6:
                drawKeyByStyle(canvas, key);
                drawKeyIcon(ResourceIds.DrawableIds.ic_connect, canvas, key);
                return;
            case 32:
                drawKeyByStyle(canvas, key);
                return;
            case 35:
                drawKeyByStyle(canvas, key);
                drawKeyIcon(ResourceIds.DrawableIds.ic_keyboard_tool, canvas, key);
                return;
            default:
                drawKeyByStyle(canvas, key);
                drawKeyLabel(canvas, key);
                return;
        }
    }

    private void drawKeyLabel(Canvas canvas, Keyboard.Key key) {
        Rect boundBox = new Rect();
        paint.setColor(themeColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);

        // Code 123123 uses a fixed 30 px size with no width or orientation scaling. '.' (46) uses
        // 50 scaled only by orientation. Other keys scale 30 by screen width, then by orientation.
        if (123123 == key.codes[0]) {
            paint.setTextSize(defaultLabelSize);
        } else if (46 == key.codes[0]) {// 如果是“.”按钮，为其设置尺寸更大的字体
            paint.setTextSize(largeKeySize * landscapeScale);
        } else {// 其余按钮
            paint.setTextSize(scaleByWidth(smallLabelSize) * landscapeScale);
        }

        paint.setAntiAlias(true);
        // boundBox is still empty at this point, so labelHeight is just the key's vertical center
        // in integer pixels.
        int labelHeight = key.y + key.height / 2 + boundBox.height() / 2;

        switch (keyboardMode) {
            case 100:
                if (key.label != null) {
                    String keyLabel = key.label.toString();
                    paint.getTextBounds(key.label.toString(), 0, keyLabel.length(), boundBox);
                    // Shifts the baseline by an amount KeyboardUtil derives from the key's codes.
                    int offset = KeyboardUtil.getCodeOffset(key.codes);
                    // Mode 100 draws labels in upper case. The bounds above were measured on the
                    // original-case text.
                    keyLabel = key.label.toString().toUpperCase();
                    canvas.drawText(keyLabel, (key.x + key.width / 2), (labelHeight + offset), paint);
                }
                break;
            case 101:
                paint.getTextBounds(key.label.toString(), 0, key.label.toString().length(), boundBox);
                canvas.drawText(key.label.toString(), (key.x + key.width / 2), (key.y + key.height / 2) + boundBox.height() / 2, paint);
                break;
            case 102:
                if (key.label != null) {
                    paint.getTextBounds(key.label.toString(), 0, key.label.toString().length(), boundBox);
                    canvas.drawText(key.label.toString(), (key.x + key.width / 2), (key.y + key.height / 2) + boundBox.height() / 2, paint);
                    break;
                }
                // In mode 102, a key without a label draws its key.icon only for Close (-3) or Del
                // (-5), sized as fractions of the key. For a 200x100 key, Close spans x+90 to
                // x+110 and y+37 to y+62.
                if (-3 == key.codes[0]) { // Close按钮
                    key.icon.setBounds(key.x + key.width * 9 / 20, key.y + key.height * 3 / 8, key.x + key.width * 11 / 20, key.y + key.height * 5 / 8);
                    key.icon.draw(canvas);
                } else if (-5 == key.codes[0]) { // Del按钮，特殊处理图标
                    key.icon.setBounds(key.x + (int) (key.width * 0.4), key.y + (int) (key.height * 0.328), key.x + (int) (key.width * 0.6), key.y + (int) (key.height * 0.672));
                    key.icon.draw(canvas);
                }
                break;
            default:
                break;
        }

        // 按键带有第二个编码时，在文字下方绘制该字符
        if (key.codes.length == 2) {
            // The secondary character uses iconSize, scaled like the other labels, and sits 34 px
            // below the main label's baseline. For codes {97, 49}, '1' is drawn under the label.
            paint.setTextSize(scaleByWidth(iconSize) * landscapeScale);
            String label = (char) key.codes[1] + "";
            canvas.drawText(label, (key.x + key.width / 2), labelHeight + 34, paint);
        }
    }

    private void drawSpecialKey(Keyboard.Key key, Canvas canvas) {
        // Mode 101 draws only these codes. 123123 and 456456 get a frame and a label, -5 gets just
        // a frame, and every other key is left blank.
        switch (key.codes[0]) {
            case 123123:
            case 456456:
                drawKeyByStyle(canvas, key);
                drawKeyLabel(canvas, key);
                return;
            case -5:
                drawKeyByStyle(canvas, key);
                return;
            default:
                return;
        }
    }

    /**
     * 设置键盘及其绘制模式
     */
    void setKeyboard(Keyboard keyboard, int keyboardMode) {
        // Stores both values without requesting a redraw, so the new keys appear on the next
        // onDraw.
        this.keyboard = keyboard;
        this.keyboardMode = keyboardMode;
    }

    /**
     * 绘制键盘
     */
    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        if (keyboard != null) {
            for (Keyboard.Key key : keyboard.getKeys()) {
                switch (keyboardMode) {
                    case 100:
                        drawKeyWithIcon(key, canvas);
                        break;
                    case 101:
                        drawSpecialKey(key, canvas);
                        break;
                    case 102:
                        // rightType is updated while drawing, so getRightType reflects the keys
                        // seen in the last mode 102 pass.
                        updateRightType(key);
                        drawKeyDefault(key, canvas);
                        break;
                    default:
                }
            }
        }
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        // The color and style setters call refresh so the next frame uses the new value.
        refresh();
    }

    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
        refresh();
    }

    int getRightType() {
        return rightType;
    }

    public void setDrawableMap(SparseArray<Drawable> drawableMap) {
        // No redraw follows. A null map is allowed because drawKeyByStyle checks for it.
        this.drawableMap = drawableMap;
    }

    public void setKeyboardStyle(int keyboardStyle) {
        this.keyboardStyle = keyboardStyle;
        refresh();
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
        refresh();
    }

    public void setTypeface(Typeface typeface) {
        // A null typeface is ignored and the current one is kept.
        if (typeface != null) {
            paint.setTypeface(typeface);
            invalidate();
        }
    }
}
