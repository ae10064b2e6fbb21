/*
 * Base for card screens: lifecycle callbacks come from CardLifecycle, and host queries (top flag,
 * activity, resources) are forwarded to host.
 */
package card2;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

public abstract class BaseCardFragment implements CardLifecycle, CardHost {
	/**
	 * Must be assigned before any forwarding method runs, since each one dereferences it.
	 */
	public CardHost host;

	@Override
	public void setAtTop(boolean atTop) {
		host.setAtTop(atTop);
	}

	@Override
	public Activity getActivity() {
		return host.getActivity();
	}

	/**
	 * 列表滚动停止时调用
     */
	public void onScrolledToEnd(){

	}

	/**
	 * 大卡点击事件传递到BaseCard中
	 */
	public void onCardSkillBarClick(View v) {
	}

	@Override
	public Resources getResources() {
		return host.getResources();
	}
}
