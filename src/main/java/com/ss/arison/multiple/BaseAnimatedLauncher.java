/*
 * Launcher base that picks an animated or an instant widget entrance at creation and gates the
 * readiness step on that choice. With animation, the widget's enter callback hands off to the
 * subclass's onEnterAnimationEnd, whose runnable reaches callSuperGoodToGo, and goodToGo does
 * nothing. Without animation, a loading indicator is shown in the accent color, and goodToGo hides
 * it before calling callSuperGoodToGo. isShouldAnimate must give the same answer in doCreate and
 * in goodToGo, or neither path or both paths would run.
 */
package com.ss.arison.multiple;

import android.graphics.Color;
import android.view.View;

import com.ss.arison.AppResources;
import com.ss.arison.views.LoadingController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class BaseAnimatedLauncher extends BaseMultipleTerminalLauncher {

    /**
     * Assigned only in doCreate's non-animated branch, so it stays null when animating; goodToGo
     * checks for that.
     */
    private LoadingController loadingAnimator;

    /**
     * Fixed accent color, parsed on each call and used to tint the loading indicator; subclasses
     * may override it.
     */
    public int getAccentColor(){
        return Color.parseColor("#b2de03");
    }

    /**
     * Implementations must invoke the runnable once the widget has entered; in the animated path
     * that call is what reaches callSuperGoodToGo.
     */
    public abstract void onEnterAnimationEnd(Function0<Unit> runnable);

    @Override
    protected boolean doCreate() {
        // Parent creation runs before the entrance starts, and its result is returned unchanged at
        // the end.
        boolean b = super.doCreate();

        if (isShouldAnimate()) {
            getWidget().enter(new Function0<Unit>() {
                @Override
                public Unit invoke() {

                    onEnterAnimationEnd(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            callSuperGoodToGo();
                            return Unit.INSTANCE;
                        }
                    });
                    return Unit.INSTANCE;
                }
            }, true);
        } else {
            getWidget().enter(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    onEnteredInstantly();
                    return Unit.INSTANCE;
                }
            }, false);
            // The indicator is shown after the instant entrance is requested and stays until
            // goodToGo hides it.
            View waitingView = findViewById(AppResources.Id.loading_view);

            loadingAnimator = new LoadingController(waitingView,  getAccentColor());
            loadingAnimator.show();
        }

        return b;
    }

    @Override
    protected boolean isShouldAnimate() {
        return super.isShouldAnimate();
    }

    public abstract void onEnteredInstantly();

    @Override
    protected void goodToGo() {
        // When animating, readiness is driven by onEnterAnimationEnd instead, so calling super here
        // would run it twice.
        if(isShouldAnimate()){
            //do nothing
        }else{
            if(loadingAnimator != null) {
                loadingAnimator.hide();
            }

            logMessage("super goodToGo1");
            callSuperGoodToGo();
        }
    }
}
