/*
 * Shows the Bluetooth devices reported as connected inside a settings row, as a hint text whose
 * tail opens the system Bluetooth settings plus a single-choice device list. onBindViewHolder
 * looks up the text and list views, refreshDeviceList loads devices and creates or refills the
 * DeviceAdapter, updateVisibility picks the hint and shows or hides the list, and
 * bindAdapterListener attaches the selection callback and reapplies the stored address. The views
 * stay null until the first bind, and every method checks or assumes that. A tap flows from
 * DeviceViewHolder through the adapter listener to onDeviceSelected, which updates deviceAddress
 * and forwards to selectListener.
 */
package com.jalririx.launcher.settings.phone.preference;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.LinearLayoutManager;

import animation.IconSpan;

import com.jalririx.common.bean.BluetoothDeviceInfo;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.BluetoothUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import miuix.recyclerview.widget.RecyclerView;

/**
 * 蓝牙连接列表 Preference，用于在设置页面中展示已连接的蓝牙设备，并支持状态刷新和交互控制。
 * 本类支持设备选择、列表刷新、设置跳转等核心功能。
 */
public class ConnectListPerference extends ListPreference {
    private static final String TAG = "ConnectListPerference";

    /**
     * Context from the constructor, used to build the adapter and its layout manager; the hint
     * strings, colors and icons come from the application context instead.
     */
    public Context context;
    /**
     * Created by the first refreshDeviceList that runs after a bind and null until then, which the
     * other methods check before using it.
     */
    public DeviceAdapter adapter;
    /**
     * Hint text view, looked up again on each bind; null before the first bind or if the layout
     * has no tv_content.
     */
    public TextView contentView;
    /**
     * Device list view, looked up on each bind; while it is null, refreshDeviceList stops before
     * creating the adapter.
     */
    public RecyclerView recyclerView;
    /**
     * Latest list from BluetoothUtil, replaced rather than changed on each refresh; the adapter
     * keeps its own copy of the entries.
     */
    public List<BluetoothDeviceInfo> deviceList = new ArrayList<>();
    /**
     * Address applied as the selection when bindAdapterListener runs. Empty values passed to the
     * setters are ignored. A selection change in the list replaces it and a deselection clears it.
     */
    public String deviceAddress;
    /**
     * Outside callback that receives each selection change after deviceAddress has been updated,
     * including deselections with null info.
     */
    public SelectListener selectListener;

    public ConnectListPerference(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only this constructor sets layout_connect_list_progress; the others keep the layout the
     * parent class chooses, and if that layout lacks tv_content or rv_connect_list the matching
     * view stays null and that part is skipped.
     */
    public ConnectListPerference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.layout_connect_list_progress);
        this.context = context;
    }

    public ConnectListPerference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public ConnectListPerference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    /*
     * 刷新蓝牙设备列表
     * 算法入参参数类型：无
     *
     * 文件功能描述：获取最新连接的蓝牙设备并更新当前界面，处理空列表和显示状态
     */
    public void refreshDeviceList() {
        // Assigned before the bound check, so an unbound row still holds fresh data that the next
        // bind uses.
        deviceList = BluetoothUtil.refreshConnectDeviceInfos();
        // The row is not bound yet, so there is no list to fill. Stop here.
        if (recyclerView == null) {
            return;
        }
        // The first bound call wires a vertical layout manager and creates the adapter; later
        // calls only refill the existing adapter.
        if (adapter == null) {
            adapter = new DeviceAdapter(context, deviceList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setDevices(deviceList);
        }
        // When the list is not empty, updateVisibility pushes the same list into the adapter once
        // more through showConnectedState.
        updateVisibility();
    }

    /*
     * 跳转系统蓝牙设置页面
     * 算法入参参数类型：无
     *
     * 文件功能描述：启动Android系统蓝牙配置界面，处理可能发生的异常
     */
    public final void openBluetoothSettings() {
        // Any failure to start the settings activity, such as no activity matching the action, is
        // logged and swallowed, so the tap then does nothing.
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
            getContext().startActivity(intent);
        } catch (Exception e) {
            LogUtils.error(TAG, "无法打开蓝牙设置页面", e);
        }
    }

    /*
     * 设置连接成功提示文本
     * 算法入参参数类型：TextView
     *
     * 文件功能描述：在指定TextView中显示蓝牙连接成功的提示信息
     */
    public void showConnectedMessage(TextView view) {
        // The string is handed to setLinkText, which makes its tail a bold, colored link to the
        // Bluetooth settings.
        String content = BaseApplication.getAppContext().getString(R.string.ble_list_message);
        setLinkText(content, view);
    }

    /*
     * 设置目标设备地址
     * 算法入参参数类型：String
     *
     * 文件功能描述：设置目标蓝牙设备地址
     */
    public void setDeviceAddress(String deviceAddress) {
        // Null or empty addresses are logged and ignored, so this setter never clears a stored
        // address; only a deselection in the list clears it.
        if (TextUtils.isEmpty(deviceAddress)) {
            LogUtils.info(TAG, "device is null ");
            return;
        }
        this.deviceAddress = deviceAddress;
    }

    /*
     * 设置无设备连接提示
     * 算法入参参数类型：TextView
     *
     * 文件功能描述：在TextView中显示未连接任何蓝牙设备的提示信息
     */
    public void showNoDeviceMessage(TextView view) {
        String content = BaseApplication.getAppContext().getString(R.string.ble_list_no_message);
        setLinkText(content, view);
    }

    /*
     * 设置设备选择监听器
     * 算法入参参数类型：SelectListener
     *
     * 文件功能描述：设置当前设备状态变更的监听回调接口
     */
    public void setSelectListener(SelectListener listener) {
        this.selectListener = listener;
    }

    /*
     * 更新选中设备状态
     * 算法入参参数类型：String
     *
     * 文件功能描述：根据设备地址刷新列表并更新选中状态显示
     */
    public void updateSelectedDevice(String deviceAddress) {
        // An empty address leaves the stored address, the list and the hint unchanged.
        if (TextUtils.isEmpty(deviceAddress)) {
            LogUtils.info(TAG, "Device address is empty");
            return;
        }
        this.deviceAddress = deviceAddress;
        // The argument is kept for later binds, while the selection applied below comes from
        // BluetoothUtil's currently connected address.
        refreshDeviceList();
        int deviceNum = deviceList.size();
        LogUtils.info(TAG, " 连接设备数量---> " + deviceNum);

        // adapter is only created while recyclerView is set, so recyclerView is usable here. The
        // list is made visible even when it holds no devices, and the adapter is refilled only if
        // its count differs.
        if (adapter != null) {
            recyclerView.setVisibility(View.VISIBLE);
            if (deviceNum != DeviceAdapter.getDevices(adapter).size()) {
                adapter.setDevices(deviceList);
            }
            // selectDevice ignores an address that matches no row, so in that case the earlier
            // selection stays checked.
            String currentAddress = BluetoothUtil.getConnectedDeviceAddressOnly();
            adapter.selectDevice(currentAddress);
        }
        // The hint follows the count: zero gives the no-device text and any other count the
        // connected text.
        if (deviceNum == 0) {
            if (contentView != null) {
                showNoDeviceMessage(contentView);
            }
        } else {
            if (contentView != null) {
                showConnectedMessage(contentView);
            }
        }
    }

    /*
     * Preference视图绑定方法
     * 算法入参参数类型：PreferenceViewHolder
     *
     * 文件功能描述：初始化设备列表视图组件并绑定数据适配器
     */
    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View view = holder.itemView;
        // Removes whatever background the row view had from its layout or theme.
        view.setBackground(null);
        contentView = view.findViewById(R.id.tv_content);
        recyclerView = view.findViewById(R.id.rv_connect_list);
        // refreshDeviceList creates the adapter on the first bind, so it must run before
        // bindAdapterListener. updateVisibility is repeated because refreshDeviceList returns
        // before calling it when the list view is missing, and the hint still has to be set.
        refreshDeviceList();
        updateVisibility();
        // Runs on every bind, so the stored address is reapplied and selectListener is called
        // again each time the row rebinds while a matching device is listed.
        bindAdapterListener();
    }

    /*
     * 根据系统语言设置提醒文本样式
     * 算法入参参数类型：String，TextView
     *
     * 文件功能描述: 根据系统语言设置传入的文本样式
     */
    public void setLinkText(String fullText, TextView textView) {
        // A null view or empty text leaves the view untouched.
        if (textView == null || TextUtils.isEmpty(fullText)) {
            return;
        }
        Configuration configuration = BaseApplication.getAppContext().getResources().getConfiguration();
        String language = configuration.locale.getLanguage();
        // Uyghur, Arabic and Persian get the left-pointing icon; this choice does not affect the
        // link offsets below.
        boolean isRtl = "ug".equals(language) || "ar".equals(language) || "fa".equals(language);
        int linkStart;
        // The link covers the last N characters of the text, with N fixed per language: 12 for bo,
        // 15 for ug, 19 for en and 4 for all others, ar and fa included. The text must be at least
        // N long. For a 20-character zh text, linkStart is 16.
        switch (language) {
            case "bo":
                linkStart = fullText.length() - 12;
                break;
            case "ug":
                linkStart = fullText.length() - 15;
                break;
            case "en":
                linkStart = fullText.length() - 19;
                break;
            case "zh":
            default:
                linkStart = fullText.length() - 4;
                break;
        }
        // linkEnd equals the length after the space is appended, so color, bold and click all
        // cover the same range; a 20-character text becomes 21 long and every span runs from 16 to
        // 21, the last character carrying the icon.
        int linkEnd = fullText.length() + 1;
        // The appended space is the character the icon span is placed on.
        fullText = fullText + " ";
        SpannableString wholeText = new SpannableString(fullText);
        int iconResId = isRtl ? R.drawable.ic_left_light_white : R.drawable.ic_right_light_white;
        Drawable icon = BaseApplication.getAppContext().getDrawable(iconResId);
        if (icon != null) {
            // Tinted with the same color used for the link text.
            icon.setColorFilter(BaseApplication.getAppContext().getColor(R.color.setting_volume_progress_color), PorterDuff.Mode.SRC_IN);
            // The icon is a square 1.7 times the text size, e.g. 34 px for 20 px text.
            int lineHeight = (int) (textView.getTextSize() * 1.7f);
            icon.setBounds(0, 0, lineHeight, lineHeight);
            int imageSpanStart = wholeText.length() - 1;
            int imageSpanEnd = wholeText.length();
            wholeText.setSpan(new IconSpan(icon, lineHeight, 0),
                    imageSpanStart, imageSpanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int linkColor = BaseApplication.getAppContext().getColor(R.color.setting_volume_progress_color);
        wholeText.setSpan(new ForegroundColorSpan(linkColor), linkStart, wholeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wholeText.setSpan(new StyleSpan(Typeface.BOLD), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Taps anywhere in the link or on the icon open the Bluetooth settings; the underline is
        // turned off so the link shows only by color and weight.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openBluetoothSettings();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        wholeText.setSpan(clickableSpan, linkStart, wholeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(wholeText);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; the transparent
        // highlight keeps a pressed link from showing a colored box.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setEnabled(true);
    }

    /*
     * 刷新当前连接的设备列表
     * 算法入参参数类型：无
     *
     * 文件功能描述：获取当前连接的蓝牙设备并更新界面显示，处理无设备时的逻辑
     */
    public void refreshValueList() {
        // Reads BluetoothUtil.getConnectedDeviceInfos, not the refresh call used by
        // refreshDeviceList. recyclerView is used without a check, so this must run after a bind.
        deviceList = BluetoothUtil.getConnectedDeviceInfos();
        LogUtils.info(TAG, "setValueNewList: " + deviceList.size());
        int deviceNum = deviceList.size();
        recyclerView.setVisibility(deviceNum > 0 ? View.VISIBLE : View.GONE);
        // When the list is empty the adapter is cleared only if contentView is bound, and the
        // adapter must then already exist.
        if (deviceNum == 0) {
            if (contentView != null) {
                showNoDeviceMessage(contentView);
                adapter.setDevices(deviceList);
            }
        } else {
            if (contentView != null) {
                showConnectedMessage(contentView);
            }
            // Only a change in count refills the adapter; e.g. one device replaced by another
            // leaves the old row shown.
            if (adapter != null && deviceNum != DeviceAdapter.getDevices(adapter).size()) {
                adapter.setDevices(deviceList);
            }
        }
    }

    /**
     * 选择设备适配器
     */
    public static class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder> {
        /**
         * The adapter's own list: the constructor copies the given entries and setDevices clears
         * and refills it in place, so the list passed in is not held.
         */
        public final List<BluetoothDeviceInfo> devices;
        /**
         * Held weakly; once the context is gone, onBindViewHolder stops binding rows.
         */
        public final WeakReference<Context> contextRef;
        /**
         * Address of the one checked row, or null for none; each row compares its device address
         * against it when bound.
         */
        public @Nullable String selectedAddress = null;
        /**
         * Set by the outer preference to forward into onDeviceSelected; called both by
         * selectDevice and by taps on rows.
         */
        public ItemSelectListener listener;

        /**
         * Static accessors through which DeviceViewHolder and the outer class read and change the
         * adapter's state.
         */
        public static List<BluetoothDeviceInfo> getDevices(DeviceAdapter adapter) {
            return adapter.devices;
        }

        public static WeakReference<Context> getContextRef(DeviceAdapter adapter) {
            return adapter.contextRef;
        }

        public static String getSelectedAddress(DeviceAdapter adapter) {
            return adapter.selectedAddress;
        }

        /**
         * Returns the value it has just stored.
         */
        public static String setSelectedAddress(DeviceAdapter adapter, String selectedAddress) {
            adapter.selectedAddress = selectedAddress;
            return adapter.selectedAddress;
        }

        public static ItemSelectListener getListener(DeviceAdapter adapter) {
            return adapter.listener;
        }

        public DeviceAdapter(Context context, List<BluetoothDeviceInfo> devices) {
            this.contextRef = new WeakReference<>(context);
            // A null list gives an empty adapter.
            this.devices = new ArrayList<>(devices != null ? devices : Collections.emptyList());
        }

        public interface ItemSelectListener {
            void onSelected(BluetoothDeviceInfo blueInfo, boolean isSelected);
        }

        /*
         * 设置设备选择监听器
         * 算法入参参数类型：ItemSelectListener
         *
         * 文件功能描述：设置设备选择事件的监听器回调接口
         */
        public void setListener(ItemSelectListener listener) {
            this.listener = listener;
        }

        /*
         * 根据设备地址选择设备
         * 算法入参参数类型：String
         *
         * 文件功能描述：在适配器中根据设备地址查找并选中对应的设备
         */
        public void selectDevice(String devAddress) {
            LogUtils.info(TAG, "setSelectedDevice: " + devAddress);
            LogUtils.info(TAG, "items====>>: " + devices.size());
            // Every row whose address matches is selected and reported, so duplicate addresses
            // call the listener more than once; an address that matches no row, or null, changes
            // nothing and keeps any earlier selection.
            for (int i = 0; i < devices.size(); i++) {
                if (devices.get(i).getDevice().getAddress().equals(devAddress)) {
                    this.selectedAddress = devAddress;
                    // A full refresh redraws every checkbox, which clears the row that was checked
                    // before.
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onSelected(devices.get(i), true);
                    }
                }
            }
        }

        /*
         * 更新设备列表数据
         * 算法入参参数类型：List<BluetoothDeviceInfo>
         *
         * 文件功能描述：清空原有数据并重新加载设备列表，刷新适配器
         */
        public void setDevices(List<BluetoothDeviceInfo> deviceList) {
            // Cleared and refilled in place because devices is final; a null list leaves the
            // adapter empty.
            this.devices.clear();
            if (deviceList != null) {
                this.devices.addAll(deviceList);
            }
            notifyDataSetChanged();
        }

        /*
         * 计算列表项数量
         * 算法入参参数类型：无
         *
         * 文件功能描述：返回当前适配器中设备列表的数量
         */
        @Override
        public int getItemCount() {
            return devices.size();
        }

        /*
         * 根据设备类型设置对应图标
         * 算法入参参数类型：int，ImageView
         *
         * 文件功能描述：根据蓝牙设备类型设置不同的显示图标
         */
        public void setIconForType(int blueType, ImageView iconView) {
            // Maps the state values 11 to 15 to their drawables; any other value gets ble_iocn.
            switch (blueType) {
                case 11:
                    iconView.setImageResource(R.drawable.ble_headset);
                    break;
                case 12:
                    iconView.setImageResource(R.drawable.ble_sound);
                    break;
                case 13:
                    iconView.setImageResource(R.drawable.ble_car);
                    break;
                case 14:
                    iconView.setImageResource(R.drawable.ble_hearing);
                    break;
                case 15:
                    iconView.setImageResource(R.drawable.ble_watches);
                    break;
                default:
                    iconView.setImageResource(R.drawable.ble_iocn);
                    break;
            }
        }

        /*
         * 判断设备是否被选中
         * 算法入参参数类型：BluetoothDevice对象
         *
         * 文件功能描述：根据设备地址判断指定设备是否处于选中状态。
         */
        public final boolean isSelected(BluetoothDevice device) {
            // A null device or no selected address means the row is not checked.
            return device != null
                    && selectedAddress != null
                    && device.getAddress().equals(selectedAddress);
        }

        /*
         * 绑定设备项到视图
         * 算法入参参数类型：DeviceViewHolder，int
         *
         * 文件功能描述：将设备数据绑定到对应的视图项，并处理选中状态
         */
        @Override
        public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
            Context context = contextRef.get();
            // Without a live context the row is left as it was, including content from an earlier
            // position.
            if (context == null) {
                return;
            }
            BluetoothDeviceInfo item = devices.get(position);
            BluetoothDevice device = item.getDevice();
            boolean isSelected = isSelected(device);
            // The icon is chosen from the info's getState value, not from the device itself.
            setIconForType(item.getState(), holder.iconView);
            holder.bind(item, isSelected, this);
        }

        /*
         * 创建新的视图持有者
         * 算法入参参数类型：ViewGroup，int
         *
         * 文件功能描述：构造并返回一个新的设备视图持有者实例
         */
        @NonNull
        @Override
        public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.layout_connect_list_item, parent, false);
            return new DeviceViewHolder(v);
        }

        /**
         * 设备视图持有者
         */
        public static class DeviceViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public CheckBox checkBox;
            public ImageView iconView;

            /**
             * The three child views are looked up once per created holder and reused by every
             * bind.
             */
            public DeviceViewHolder(@NonNull View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tv_content);
                checkBox = itemView.findViewById(R.id.cb_connect);
                iconView = itemView.findViewById(R.id.iv_icon);
            }

            /*
             * 通知设备选中状态变更
             * 算法入参参数类型：DeviceAdapter，BluetoothDeviceInfo，boolean
             *
             * 文件功能描述：触发设备选中状态变化的事件回调
             */
            public final void notifyItemSelected(DeviceAdapter deviceAdapter, final BluetoothDeviceInfo blueInfo, boolean isSelected) {
                // Forwards to the adapter listener if one is set; the outer preference sets it to
                // onDeviceSelected.
                if (getListener(deviceAdapter) != null) {
                    getListener(deviceAdapter).onSelected(blueInfo, isSelected);
                }
            }

            /*
             * 执行item+checkbox的点击事件
             * 算法入参参数类型：View
             *
             * 文件功能描述：执行item+checkbox的点击事件
             */
            private void performItemClick(View view) {
                // The view argument is not used; this lets a checkbox tap run the same toggle as a
                // row tap.
                itemView.performClick();
            }

            /*
             * 核心绑定逻辑
             * 算法入参参数类型：BluetoothDeviceInfo，boolean，DeviceAdapter
             *
             * 文件功能描述：绑定设备数据到视图，设置事件监听
             */
            public void bind(final BluetoothDeviceInfo blueInfo, boolean isSelected, DeviceAdapter deviceAdapter) {
                Context context = getContextRef(deviceAdapter).get();
                // Nothing is bound for a missing context or info, so a recycled row keeps its old
                // text, checkbox state and listeners.
                if (context == null || blueInfo == null) {
                    return;
                }
                BluetoothDevice device = blueInfo.getDevice();
                if (device != null) {
                    LogUtils.info(TAG, "bind=====getName>>: " + device.getName());
                    // Label choice: from API 30 the alias is used when present, then the name,
                    // then the address; below API 30 the name, then the address. E.g. a device
                    // with no alias and no name shows its address.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        LogUtils.info(TAG, "bind=====getAlias>>: " + device.getAlias());
                        if (device.getAlias() != null) {
                            nameView.setText(device.getAlias());
                        } else {
                            if (device.getName() == null) {
                                nameView.setText(device.getAddress());
                            } else {
                                nameView.setText(device.getName());
                            }
                        }
                    } else {
                        if (device.getName() == null) {
                            nameView.setText(device.getAddress());
                        } else {
                            nameView.setText(device.getName());
                        }
                    }
                }
                checkBox.setChecked(isSelected);
                // The listener captures this row's info and adapter and is replaced on every bind.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String deviceAddress = blueInfo.getDevice().getAddress();
                        LogUtils.info(TAG, "bind=====deviceAddress>>: " + deviceAddress);
                        // The toggle reads the adapter's selection at tap time, not the isSelected
                        // value passed to bind.
                        boolean wasSelected = deviceAddress.equals(getSelectedAddress(deviceAdapter));
                        LogUtils.info(TAG, "bind=====wasSelected>>: " + wasSelected);
                        // This value, and any toggle the checkbox made on its own, is overwritten
                        // by the setChecked in the branch below.
                        checkBox.setChecked(wasSelected);
                        if (wasSelected) {
                            // Deselect: only this row's box is updated, since it was the only
                            // checked one, and the listener receives null info.
                            setSelectedAddress(deviceAdapter, null);
                            checkBox.setChecked(false);
                            notifyItemSelected(deviceAdapter, null, false);
                        } else {
                            // Select: the full refresh unchecks the row that was selected before.
                            setSelectedAddress(deviceAdapter, deviceAddress);
                            checkBox.setChecked(true);
                            deviceAdapter.notifyDataSetChanged();
                            notifyItemSelected(deviceAdapter, blueInfo, true);
                        }
                    }
                });
                // A checkbox tap delegates to the row, so the toggle runs once through the row's
                // listener.
                checkBox.setOnClickListener(v -> {
                    performItemClick(v);
                });
            }
        }
    }

    /*
     * 更新UI可见性
     * 算法入参参数类型：无
     *
     * 文件功能描述：根据设备列表的空状态更新相关视图的可见性
     */
    public final void updateVisibility() {
        // An empty or null list shows the no-device message and hides the list. The list
        // visibility is set only when recyclerView is bound.
        boolean isConnected = deviceList != null && deviceList.size() > 0;
        if (isConnected) {
            showConnectedState();
        } else {
            showDisconnectedState();
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(isConnected ? View.VISIBLE : View.GONE);
        }
    }

    /*
     * 绑定适配器监听器
     * 算法入参参数类型：无
     *
     * 文件功能描述：为设备适配器设置事件监听器并初始化选中状态
     */
    public final void bindAdapterListener() {
        // With no adapter, because the row is not bound or the list view is missing, no listener
        // is attached and no selection is applied.
        if (adapter != null) {
            adapter.setListener(new DeviceAdapter.ItemSelectListener() {
                @Override
                public void onSelected(BluetoothDeviceInfo blueInfo, boolean isSelected) {
                    onDeviceSelected(blueInfo, isSelected);
                }
            });
            // A selection is applied only if setDeviceAddress, updateSelectedDevice or the last
            // selection in the list has stored an address.
            if (deviceAddress != null) {
                adapter.selectDevice(deviceAddress);
            }
        }
    }

    /*
     * 显示已连接设备状态
     * 算法入参参数类型：无
     *
     * 文件功能描述：更新界面显示已连接蓝牙设备的状态
     */
    public final void showConnectedState() {
        // Also pushes deviceList into the adapter, so the rows match the hint.
        if (contentView != null) {
            showConnectedMessage(contentView);
        }
        if (adapter != null) {
            adapter.setDevices(deviceList);
        }
        LogUtils.debug(TAG, "当前连接设备个数: " + deviceList.size());
    }

    /*
     * 显示未连接设备状态
     * 算法入参参数类型：无
     *
     * 文件功能描述：更新界面显示未连接任何蓝牙设备的状态
     */
    public final void showDisconnectedState() {
        // The adapter rows are not cleared here; updateVisibility hides the list instead.
        if (contentView != null) {
            showNoDeviceMessage(contentView);
        }
        LogUtils.debug(TAG, "未连接任何蓝牙设备");
    }

    /*
     * 处理设备选中状态变更
     * 算法入参参数类型：BluetoothDeviceInfo，boolean
     *
     * 文件功能描述：当设备选中状态发生变化时触发相关业务处理
     */
    public final void onDeviceSelected(BluetoothDeviceInfo selectedInfo, boolean isSelected) {
        // A deselection or missing info clears deviceAddress, so the next bind applies no
        // selection.
        if (!isSelected || selectedInfo == null) {
            LogUtils.debug(TAG, "没有选择任何设备");
            deviceAddress = null;
        } else {
            LogUtils.debug(TAG, "已选择设备: " + selectedInfo.getDevice().getName());
            deviceAddress = selectedInfo.getDevice().getAddress();
        }
        // Called after deviceAddress is updated, and also for deselections with null info.
        if (selectListener != null) {
            selectListener.onSelected(selectedInfo, isSelected);
        }
    }

    /**
     * 设备选择监听接口
     * 实现该接口可以监听设备的选择和取消选择事件
     */
    public interface SelectListener {

        /**
         * 当设备选择状态发生变化时调用
         *
         * @param selectedInfo 当前选中的设备信息
         * @param isSelected   是否被选中
         */
        void onSelected(BluetoothDeviceInfo selectedInfo, boolean isSelected);
    }
}
