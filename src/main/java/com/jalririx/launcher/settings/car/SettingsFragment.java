/*
 * Builds the main settings list from a settings bean read by JsonFileReaderUtil and hosts the
 * sub-screens opened from it. When ConnectTypeUtil reports no connection, rows with ids 6, 8, 9,
 * 13 and 14 are left out before the list goes to SettingsAdapter. The adapter calls back through
 * SettingsCallback: openSubFragment hides the list and adds or shows the child fragment,
 * onSubFragmentPopped shows the list again, and showProgressDialog shows a dialog that a pool
 * thread dismisses after four seconds. The list and adapter live in static fields that
 * onDestroyView clears.
 */
package com.jalririx.launcher.settings.car;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalririx.common.bean.SettingsBean;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.JsonFileReaderUtil;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.view.AutoFitTextView;
import com.jalririx.common.view.TvRecyclerView;
import com.jalririx.launcher.R;

import callback.SettingsCallback;


import java.util.ArrayList;
import java.util.List;

import miuix.animation.internal.ThreadPoolUtil;

import ui.widget.UpdateAppDialog;


public class SettingsFragment extends Fragment {

    public AutoFitTextView titleText;
    public RelativeLayout titleLayout;
    /**
     * Static, so the adapter and list are reached from elsewhere through getRecyclerView while this
     * view exists; they are cleared when the view is destroyed.
     */
    public static SettingsAdapter adapter;
    public static TvRecyclerView recyclerView;
    /**
     * Created lazily on the first showProgressDialog call and reused afterwards; onDestroy
     * dismisses it.
     */
    public UpdateAppDialog loadingDialog;

    public static TvRecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragement_settings, container, false);
        // Assigned to the static field as soon as the view is inflated, replacing any list left by
        // an earlier instance.
        recyclerView = view.findViewById(R.id.setting_recycler);
        titleLayout = view.findViewById(R.id.rl_title);
        titleText = view.findViewById(R.id.setting_title);
        ScreenUtil.setHeightByPercent(titleLayout, getContext(), 16);
        ScreenUtil.setTextSizeByPercent(titleText, getContext(), 9);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        SettingsBean jsonBean = JsonFileReaderUtil.readSettingsBean(getContext());
        // When no bean is read, no adapter is set here and the list stays empty.
        if (jsonBean != null) {
            List<SettingsBean.SettingDataBean> deviceList = new ArrayList<>();
            List<SettingsBean.SettingDataBean> listItems = jsonBean.getSettingData();
            //未连接时需要隐藏相应listitem
            if (ConnectTypeUtil.isNone()) {
                for (int i = 0; i < listItems.size(); i++) {
                    if (listItems.get(i).getId() != 6
                            && listItems.get(i).getId() != 8
                            && listItems.get(i).getId() != 9
                            && listItems.get(i).getId() != 13
                            && listItems.get(i).getId() != 14) {
                        deviceList.add(listItems.get(i));
                    }
                }
            } else {
                deviceList = listItems;
            }

            adapter = new SettingsAdapter(getContext(),
                    deviceList, new SettingsCallback() {
                @Override
                public void showProgressDialog(String titleText, String hintText) {
                    if (loadingDialog == null) {
                        loadingDialog = new UpdateAppDialog(getActivity(), R.style.UpdateAppDialog);
                    }
                    loadingDialog.setCanceledOnTouchOutside(false);
                    // Only a dialog that is not already showing gets new text and a new dismiss
                    // task, so a second call while it is up changes nothing.
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.setListener(new UpdateAppDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                loadingDialog.dismiss();
                            }
                        });
                        loadingDialog.show();
                        loadingDialog.setTitleText(titleText);
                        loadingDialog.setContentText(hintText);

                        // Sleeps 4000 ms on a ThreadPoolUtil thread, then dismisses whatever
                        // dialog loadingDialog refers to at that point.
                        ThreadPoolUtil.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(4000);
                                } catch (InterruptedException e) {
                                    throw new RuntimeException(e);
                                }
                                loadingDialog.dismiss();
                            }
                        });
                    }
                }

                @Override
                public void openSubFragment(Fragment fragment) {
                    // The list is hidden rather than removed, so onSubFragmentPopped only has to
                    // make it visible again.
                    recyclerView.setVisibility(View.GONE);  // 隐藏 RecyclerView
                    showSubFragment(fragment);  // 显示 Fragment
                }

                @Override
                public void onSubFragmentPopped() {
                    recyclerView.setVisibility(View.VISIBLE);  // 显示 RecyclerView
                }
            });
            recyclerView.setAdapter(adapter);
        }

        return view;
    }

    /**
     * 显示子Fragment，未添加时添加并加入返回栈
     */
    public final void showSubFragment(Fragment fragment) {
        // Only the first add goes on the back stack, with no name; later calls for an already
        // added fragment just show it again.
        if (fragment.isAdded()) {
            getChildFragmentManager().beginTransaction()
                    .show(fragment)
                    .commit();
        } else {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_settings_main, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Override
    public void onDestroyView() {
        View view = getView();
        // Clears the statics only if they still point at this view's list, so a newer instance
        // that has already set its own list keeps it.
        if (view != null && recyclerView == view.findViewById(R.id.setting_recycler)) {
            recyclerView = null;
            adapter = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        SettingsActivity.setCurrentFragmentTag("SettingsFragment");
    }
}
