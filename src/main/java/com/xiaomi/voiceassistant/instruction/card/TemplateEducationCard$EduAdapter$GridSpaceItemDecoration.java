/*
 * Item offsets for a grid RecyclerView that split spacing across spanCount columns and add
 * topOffset above every row except the first.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class TemplateEducationCard$EduAdapter$GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;
    public int topOffset;
    public int spanCount;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
      int position = parent.getChildAdapterPosition(view);
      if (position == RecyclerView.NO_POSITION) {
        position = parent.getChildLayoutPosition(view);
      }
      if (position == RecyclerView.NO_POSITION) {
        outRect.set(0, 0, 0, 0);
        return;
      }
      int column = position % this.spanCount;
      // Integer math keeps each gap between columns equal to spacing. With spacing 30 and
      // spanCount 3, the left/right offsets are 0/20, 10/10 and 20/0. A spanCount of 0 throws
      // ArithmeticException.
      outRect.left = column * this.spacing / this.spanCount;
      outRect.right = this.spacing - (column + 1) * this.spacing / this.spanCount;
      if (position >= this.spanCount) {
        outRect.top = this.topOffset;
      }

    }
  }
