/*
 * Wraps a single native-ad container whose type depends on the ad network: a Facebook
 * NativeAdLayout or an AdMob UnifiedNativeAdView. The constructor stores the XML attributes and
 * starts on Facebook. setAdSource swaps the child, and the getters return it.
 */
package galvinex.com.news.ads.ie;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public final class NativeAdLayout extends FrameLayout {

  public NativeAdLayout(Context context, AttributeSet attributeSet){
    super(context, attributeSet);
    // Assigned before setAdSource, which passes these attributes to the new container.
    this.attributeSet = attributeSet;
    source = AdSource.FACEBOOK;
    setAdSource(source);
  }

  public final AttributeSet getAttributeSet(){
    return attributeSet;
  }

  public final ViewGroup getNativeAdView(){
    return adView;
  }

  public final AdSource getSource(){
    return source;
  }

  public final ViewGroup getView() {
    return adView;
  }

  /**
   * Records the source without rebuilding the container; use setAdSource to swap it.
   */
  public final void setSource(AdSource source){
    this.source = source;
  }

  /**
   * Changes only the reference that the getters return, not the child held by this layout.
   */
  public final void setView (ViewGroup viewGroup) {
    adView = viewGroup;
  }

  public final void setAdSource(AdSource source){
    this.source = source;
    FrameLayout view;
    if (source == AdSource.FACEBOOK){
      view = new com.facebook.ads.NativeAdLayout(this.getContext(), attributeSet);
    }else{
      // A null source is recorded but leaves the earlier container in place.
      if (source != AdSource.ADMOB){
        return;
      }
      view = new UnifiedNativeAdView(this.getContext(), attributeSet);
    }
    adView = view;
    removeAllViews();
    this.addView(view);
  }

  private final AttributeSet attributeSet;
  private AdSource source;
  private ViewGroup adView;

  public enum AdSource {
    FACEBOOK,
    ADMOB
  }
}
