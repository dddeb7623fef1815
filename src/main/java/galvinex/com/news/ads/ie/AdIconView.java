/*
 * Holds a single icon child whose concrete type depends on the ad network: a Facebook AdIconView
 * or, for AdMob, a plain ImageView. The constructor keeps the XML attributes so that setAdSource
 * can rebuild the child with them, and it starts on Facebook. getView and getNativeIconView both
 * return that child.
 */
package galvinex.com.news.ads.ie;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class AdIconView extends FrameLayout {
  public AdIconView(Context context, AttributeSet attributeSet){
    super(context, attributeSet);
    // This must be assigned before setAdSource runs, because setAdSource passes it to the new
    // child.
    this.attributeSet = attributeSet;
    source = AdSource.FACEBOOK;
    setAdSource(source);
  }

  public final AttributeSet getAttributeSet(){
    return attributeSet;
  }

  public final View getNativeIconView(){
    return iconView;
  }

  public final AdSource getSource(){
    return source;
  }

  public final View getView(){
    return iconView;
  }

  /**
   * Changes only the recorded source; unlike setAdSource, it leaves the hosted child as it is.
   */
  public final void setSource(AdSource source){
    this.source = source;
  }

  /**
   * Replaces only the reference that the getters return; the child actually added to this layout
   * is not changed.
   */
  public final void setView(View view){
    iconView = view;
  }

  public final void setAdSource(AdSource source){
    this.source = source;
    View view;
    if (source == AdSource.FACEBOOK){
      view = new com.facebook.ads.AdIconView(this.getContext(), attributeSet);
    }else{
      // A null source is still recorded but returns here, which leaves the previous child in
      // place.
      if (source != AdSource.ADMOB){
        return;
      }

      view = new ImageView(this.getContext(), attributeSet);
    }

    iconView = view;
    removeAllViews();
    this.addView(view);
  }

  private final AttributeSet attributeSet;
  private AdSource source;
  private View iconView;

  public enum AdSource {
    FACEBOOK,
    ADMOB
  }
}
