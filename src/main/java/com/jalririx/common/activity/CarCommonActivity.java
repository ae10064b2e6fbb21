/*
 * Common car activity base that finishes itself when the "action_disconnect_finish_all_activity"
 * event is posted. Unless useCustomFactory returns false, the first time the layout inflater is
 * requested it installs a SkinLayoutInflater as that inflater's factory, built with the skin
 * typeface. It also registers that factory with SkinManager so inflated views can follow skin
 * changes, and removes it again when the activity is destroyed.
 */
package com.jalririx.common.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import skin.SkinLayoutInflater;

import com.jeremyliao.liveeventbus.LiveEventBus;

import app.skin.SkinAttrs;

import app.skin.SkinManager;

public class CarCommonActivity extends AppCompatActivity {

    public Context hostContext;

    private SkinLayoutInflater skinLayoutInflater;

    private void onFinishAllSignal(Object obj) {
        finish();

    }

    private void observeFinishAll() {
        // Registered in onCreate with this activity as owner, so every subclass instance that is
        // created finishes on that event.
        LiveEventBus.get("action_disconnect_finish_all_activity").observe(this, this::onFinishAllSignal);
    }

    /**
     * 是否启用皮肤替换工厂。默认启用。
     * 子类可重写为false禁用
     */
    public boolean useCustomFactory() {
        return true;
    }

    @Override
    public Object getSystemService(@NonNull String name) {
        // Every other service name, and the inflater when the skin factory is turned off, comes
        // straight from the superclass.
        if (!name.equals(Context.LAYOUT_INFLATER_SERVICE) || !useCustomFactory()) {
            return super.getSystemService(name);
        }
        // 布局加载器尚无工厂时，写入定制的工厂(LayoutInflater.Factory2)
        LayoutInflater layoutInflater = (LayoutInflater) super.getSystemService(name);
        LayoutInflater.Factory factory = layoutInflater.getFactory();
        // A LayoutInflater accepts a factory only once, so the skin factory is installed only when
        // none is set yet; if another factory is already present, no skin inflater is added.
        if (factory == null) {
            Typeface skinTypeface = SkinAttrs.getSkinTypeface(this);
            skinLayoutInflater = new SkinLayoutInflater(skinTypeface);
            //设置皮肤工厂
            layoutInflater.setFactory2(skinLayoutInflater);     // 设置布局加载工厂

            //监听皮肤变化
            SkinManager.getInstance().addObserver(skinLayoutInflater);
        }
        return layoutInflater;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate; it always refers to the activity itself.
        hostContext = this;
        observeFinishAll();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The skin factory stops following skin changes once its activity is gone.
        if (skinLayoutInflater != null) {
            SkinManager.getInstance().deleteObserver(skinLayoutInflater);
        }
    }
}
