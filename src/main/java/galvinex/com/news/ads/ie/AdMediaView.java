/*
 * Holds a single media child whose concrete type depends on the ad network: a Facebook MediaView
 * or a Google MediaView for AdMob. The constructor keeps the context and the XML attributes so
 * that setAdSource can rebuild the child with them, and it starts on Facebook. getView and
 * getNativeMediaView both return that child.
 */
package galvinex.com.news.ads.ie;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ads.MediaView;

public final class AdMediaView extends FrameLayout {

  public AdMediaView(Context mContext, AttributeSet attributeSet){
    super(mContext, attributeSet);
    // Both fields must be assigned before setAdSource runs, because it builds the child from them.
    this.mContext = mContext;
    this.attributeSet = attributeSet;
    source = AdSource.FACEBOOK;
    setAdSource(source);
  }

  public final AttributeSet getAttributeSet(){
    return attributeSet;
    
  }

  public final Context getMContext(){
    return mContext;
    
  }

  public final View getNativeMediaView(){
    return mediaView;
    
  }

  public final AdSource getSource(){
    return source;
    
  }

  public final View getView(){
    return mediaView;
    
  }

  /**
   * Changes only the recorded source; the hosted media child stays as it is.
   */
  public final void setSource(AdSource source){
    this.source = source;
    
  }

  /**
   * Replaces only the reference that the getters return; the child actually added to this layout
   * is not changed.
   */
  public final void setView(View view){
    mediaView = view;
    
  }

  public final void setAdSource(AdSource source){
    this.source = source;
    ViewGroup view;
    if (source == AdSource.FACEBOOK){
      view = new MediaView(mContext, attributeSet);
    }else{
      // A null source is recorded but returns here, so the old child and its reference remain.
      if (source != AdSource.ADMOB){
        return;
      }

      // Removing all views before adding this one keeps exactly one media child in the layout.
      view = new com.google.android.gms.ads.formats.MediaView(mContext, attributeSet);
    }

    mediaView = view;
    removeAllViews();
    addView(view);
    
  }

  private final AttributeSet attributeSet;
  private AdSource source;
  private View mediaView;
  private final Context mContext;

  public enum AdSource {
    FACEBOOK,
    ADMOB
  }
}
