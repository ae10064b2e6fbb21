/*
 * A card that, when tapped, sends the user back to the car's desktop. It inflates its own layout
 * into the blur-backed base card and keeps the card clickable but not focusable.
 */
package com.jalririx.launcher.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.launcher.LauncherDataBusClient;
import com.jalririx.launcher.R;
import com.xiaomi.ucar.galdera.GalderaController;

import net.fennora.carman.sdk_communication.EcSdkManager;

/**
 * 返回车机Card
 */
public class BackToCarMachineCard extends CarWithCard {
    /**
     * This is the context given to the constructor. It is used both to inflate the layout and to
     * reach the data bus client on click.
     */
    public Context cardContext;
    //屏幕背景文字
    public ImageView backTextView;
    //卡片icon
    public ImageView cardIconView;

    public BackToCarMachineCard(Context context) {
        super(context);
        this.cardContext = context;
        // CarWithCard's initContentView is private, so this method does not override it. The base
        // constructor's content lookup runs first, then this inflation.
        initContentView();
    }

    public final void initContentView() {
        // The layout is inflated directly into this card, which becomes its parent.
        LayoutInflater.from(cardContext).inflate(R.layout.card_back, this);
        backTextView = findViewById(R.id.ln_back_text);
        cardIconView = findViewById(R.id.img_back_card_icon);
        // Leaving the phone UI goes through the active connection type: Galdera, AlraRen, or
        // the default data bus.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectTypeUtil.isGaldera()) {
                    GalderaController.getInstance().innerBackToCarLauncher();
                } else if (ConnectTypeUtil.isAlraRen()) {
                    EcSdkManager.getInstance().switchCarDesktop();
                } else {
                    LauncherDataBusClient.getInstance(cardContext).goToCarDesktop();
                }
            }
        });
        // Setting a click listener makes the view clickable. This line keeps it out of focus
        // navigation all the same.
        setFocusable(false);
    }

}
