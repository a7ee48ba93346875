/*
 * On versions before Lollipop, puts the theme's windowContentOverlay drawable as the foreground of
 * the R.id.contents FrameLayout once the root view exists; later versions and layouts without that
 * id are left unchanged.
 */
package jp.ad.iij.miodial.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.b.l;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import jp.ad.iij.miodial.R;

public abstract class ContentOverlayFragment extends l {
  @Override
  public final void a(View rootView, Bundle savedInstanceState) {
    super.a(rootView, savedInstanceState);
    FrameLayout view = (FrameLayout) rootView.findViewById(R.id.contents);
    if (view != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      TypedValue typedValue = new TypedValue();
      g().getTheme().resolveAttribute(android.R.attr.windowContentOverlay, typedValue, true);
      view.setForeground(g().getDrawable(typedValue.resourceId));
    }
  }
}
