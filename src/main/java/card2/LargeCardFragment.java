/*
 * Card fragment that shows cards in a vertical RecyclerView. It creates no view itself, so
 * recyclerView must already be assigned when onActivityCreated wires up the layout manager,
 * animator, spacing and adapter. The adapter starts with two spacer header cards. Scroll events
 * tell the host whether the list is at its top and call onScrolledToEnd once scrolling settles.
 * Skill bar clicks go to cardListener, and each resume broadcasts an update message.
 */
package card2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.ConversationAdapter;
import com.xiaomi.voiceassistant.card.WrapContentLinearLayoutManager;
import com.xiaomi.voiceassistant.widget.FloatListItemAnimator;

import app.pritano.CardDispatcher;
import app.pritano.CardUpdateMsg;

import card.BaseCard;
import card.HeaderCard;

public class LargeCardFragment extends BaseCardFragment{

	public ConversationAdapter conversationAdapter;
	public RecyclerView recyclerView;

	/**
	 * Receives skill bar clicks; while null, clicks are ignored.
	 */
	public BaseCard cardListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Returns null, so recyclerView has to be provided to this fragment from outside before
		// setup.
		return null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		setupRecyclerView();
	}

	public RecyclerView getRecyclerView() {
		return recyclerView;
	}

	/**
	 * Call once per view: a second call would add another decoration and another scroll listener
	 * to the same RecyclerView.
	 */
	public final void setupRecyclerView() {
		WrapContentLinearLayoutManager layoutManager =
				new WrapContentLinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		FloatListItemAnimator animator = new FloatListItemAnimator();
		animator.setAddDuration(100L);
		// A zero change duration makes updated items redraw in place without a change animation.
		animator.setChangeDuration(0L);
		animator.setAddTranslation(10.0F);
		animator.setAddInterval(10);
		recyclerView.setItemAnimator(animator);
		recyclerView.addItemDecoration(new SpacingItemDecoration(getActivity()));
		conversationAdapter = new ConversationAdapter(getActivity());
		conversationAdapter.setCardStyle(1);
		recyclerView.setAdapter(conversationAdapter);
		//the first header card
		int spaceP1 = getResources().getDimensionPixelSize(R.dimen.v3_large_card_top_space);
		// Position 0 is a spacer whose height is the top-space dimension.
		conversationAdapter.addItem(new HeaderCard(0,spaceP1));
		int spaceP2 = 	getResources().getDimensionPixelSize(R.dimen.v3_large_card_bottom_gradient_p1) +
				getResources().getDimensionPixelSize(R.dimen.v3_large_card_bottom_gradient_p2);
		// Position 1 is a second spacer whose height is the sum of the two gradient dimensions;
		// SpacingItemDecoration adds its gap below this position.
		conversationAdapter.addItem(new HeaderCard(0, spaceP2));
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			// Sum of dy since the list last went idle; it is only logged.
			public int totalDy = 0;

			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Once scrolling stops, the top flag is refreshed, subclasses get onScrolledToEnd,
				// and the running total resets.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					// canScrollVertically(-1) is false when nothing remains above, so the negation
					// is true exactly when the list is at its top.
					setAtTop(!recyclerView.canScrollVertically(-1));
					onScrolledToEnd();
					totalDy = 0;
				}
			}

			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				totalDy += dy;
				// Also refreshed on every scroll step, so the host follows the list while it
				// moves, not only after it stops.
				setAtTop(!recyclerView.canScrollVertically(-1));
				LogUtils.info("MainTaskLargeCard",
						"onScrolled" + totalDy + ",dy " + dy);
			}
		});
	}

	@Override
	public void onCardSkillBarClick(View v) {
		if(cardListener!=null){
			cardListener.onIconBarClick(v);
		}
	}

	/**
	 * Adds a fixed gap, read once from a dimension, below only the item at adapter position 1.
	 */
	public static class SpacingItemDecoration extends RecyclerView.ItemDecoration {

		public int spacing;

		public SpacingItemDecoration(Context context) {
			Resources resources = context.getResources();
			spacing = resources
					.getDimensionPixelSize(R.dimen.v3_space_large_card_dp);
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
		                           RecyclerView.State state) {
			// Delegates to the position-based overload with the view's adapter position.
			getItemOffsets(outRect,
					parent.getChildAdapterPosition(view), parent);
		}

		@Override
		public void getItemOffsets(@NonNull Rect outRect, int itemPosition,
		                           @NonNull RecyclerView parent) {
			super.getItemOffsets(outRect, itemPosition, parent);
			// With no adapter or an empty adapter, no offset is set. A view with no adapter
			// position (-1) never matches position 1.
			int count =
					parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
			if (count > 0) {
				if (itemPosition == 1) {//second position
					outRect.bottom = spacing;
				}
			}
		}
	}

	@Override
	public void onResume() {
		LogUtils.info("MainTaskLargeCard" , "onResume");
		// Each resume sends a resume update message through the shared dispatcher.
		CardDispatcher.getInstance().dispatch(new CardUpdateMsg("UPDATE_MSG_RESUME"));

	}
}
