/*
 * Result view base class whose onResultCode does nothing by default, so subclasses override it
 * only when they need to.
 */
package com.ss.berris.impl;

import com.ss.aris.open.results.IResultView;

public abstract class ResultViewBase implements IResultView {

    public void onResultCode(int resultCode){

    }

}
