/*
 * Declares what a map surface view offers its host. The host can register surface, layout and
 * attach listeners, set visibility, read the measured size and force a fixed size. It also exposes
 * the view used for animations and a nested size controller.
 */
package com.jalririx.launcher.map.view;

import android.graphics.Point;
import android.view.Surface;
import android.view.View;

public interface MapViewHost {

   void setMySurfaceViewListener(SurfaceStateListener listener);

   void addOnLayoutChangeListener(View.OnLayoutChangeListener listener);

   void setVisibility(int visible);

   int getMeasuredWidth();

   int getMeasuredHeight();

   void setFixedSize(Point point);

   void addOnAttachStateChangeListener(View.OnAttachStateChangeListener listener);

   View getAnimatorView();

   SizeController getSizeControl();

   /**
    * Obtained through getSizeControl; groups density, lock, size, reset and restore operations on
    * the hosting view.
    */
   interface SizeController {
      void setDensity(int dpi);

      void setLocked(boolean locked);

      void applySize(int w, int h, int orientation);

      void reset();

      void restore();

      void invalidate2();
   }

   /**
    * Callback set installed through setMySurfaceViewListener to receive surface availability and
    * size changes.
    */
   interface SurfaceStateListener {
      boolean isReady();

      void onSurfaceAvailable(Surface surface, int width, int height);

      void onSizeChanged(int width, int height);
   }
}
