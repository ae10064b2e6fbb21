/*
 * Groups the layout measurements for a market page into three Parcelable parts (page padding,
 * banner grid and app item grid) so the whole set can be passed as one Parcel value. Each nested
 * class writes its fields in a fixed order and reads them back in that same order through its
 * Parcel constructor. The outer class nests the three parts with writeParcelable and
 * readParcelable. The values are plain ints and floats with no units or ranges enforced here;
 * callers fill them through setters and read them back unchanged.
 */
package com.jalririx.launcher.market.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MarketParam implements Parcelable {


    /**
     * Five int banner settings that start at 0 with the no-argument constructor and travel through
     * a Parcel as five consecutive ints.
     */
    public static class BannerParam implements Parcelable {

        /** banners 占的列数 */
        private int mSpanCount;
        /** banner item 高度 */
        private int mItemHeight;
        /** banner item 边框 宽度 */
        private int mBorderWith;
        /** banner item 圆角 */
        private int mConnerRadius;
        /** banner item 间距 */
        private int mItemOffset;

        /**
         * MarketParam's readParcelable uses this to rebuild a banner block through the Parcel
         * constructor; newArray only allocates.
         */
        public static final Creator<BannerParam> CREATOR =
                new Creator<BannerParam>() {
                    public BannerParam createFromParcel(Parcel in) {
                        return new BannerParam(in);
                    }

                    public BannerParam[] newArray(int size) {
                        return new BannerParam[size];
                    }
                };

        /**
         * Returns 0 because none of the fields is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public int getBorderWith() {
            return mBorderWith;
        }

        public int getConnerRadius() {
            return mConnerRadius;
        }

        public int getItemHeight() {
            return mItemHeight;
        }

        public int getItemOffset() {
            return mItemOffset;
        }

        public int getSpanCount() {
            return mSpanCount;
        }

        public void setBorderWith(int borderWith) {
            mBorderWith = borderWith;
        }

        public void setConnerRadius(int connerRadius) {
            mConnerRadius = connerRadius;
        }

        public void setItemHeight(int itemHeight) {
            mItemHeight = itemHeight;
        }

        public void setItemOffset(int itemOffset) {
            mItemOffset = itemOffset;
        }

        public void setSpanCount(int spanCount) {
            mSpanCount = spanCount;
        }

        /**
         * Writes the five ints in declaration order, and BannerParam(Parcel) reads them in the
         * same order. Reordering only one side would swap values, for example putting the item
         * height into the span count.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mSpanCount);
            dest.writeInt(mItemHeight);
            dest.writeInt(mBorderWith);
            dest.writeInt(mConnerRadius);
            dest.writeInt(mItemOffset);
        }

        /**
         * Leaves all five values at 0, which MarketParam() relies on for its default banner block.
         */
        public BannerParam() {}

        /**
         * Calls the empty constructor first, then reads exactly five ints in the order
         * writeToParcel wrote them.
         */
        public BannerParam(Parcel in) {
            this();

            mSpanCount = in.readInt();
            mItemHeight = in.readInt();
            mBorderWith = in.readInt();
            mConnerRadius = in.readInt();
            mItemOffset = in.readInt();
        }
    }

    /**
     * Fifteen settings for app list items: ten ints for grid, sizes and spacing and five floats
     * for text sizes, all starting at 0.
     */
    public static class AppParam implements Parcelable {

        /** app item的列数 */
        private int mSpanCount;
        /** app item的高度 */
        private int mItemHeight;
        /** app item的 背景边框宽度 */
        private int mBorderWith;
        /** app item 的圆角大小 */
        private int mConnerRadius;
        /** app item间隔 */
        private int mItemOffset;
        /** app item title 高度 */
        private int mTitleHeight;
        /** app item title 字体大小 */
        private float mTitleSize;
        /** app item 公共属性内缩间距 */
        private int mCommonPadding;
        /** app item 图标大小 */
        private int mIconSize;
        /** app item 一级text大小 */
        private float mLevelFirstTextSize;
        /** app item 二级text大小 */
        private float mLevelSecondTextSize;
        /** app item 三级text大小 */
        private float mLevelThirdTextSize;
        /** app item 右侧按钮text大小 */
        private float mRightTextSize;
        /** app item 右侧按钮 宽度 */
        private int mRightTextWidth;
        /** app item 右侧按钮 高度 */
        private int mRightTextHeight;

        /**
         * Rebuilds an AppParam through its Parcel constructor when MarketParam reads its third
         * nested value.
         */
        public static final Creator<AppParam> CREATOR =
                new Creator<AppParam>() {
                    public AppParam createFromParcel(Parcel in) {
                        return new AppParam(in);
                    }

                    public AppParam[] newArray(int size) {
                        return new AppParam[size];
                    }
                };

        @Override
        public int describeContents() {
            return 0;
        }

        public int getBorderWith() {
            return mBorderWith;
        }

        public int getCommonPadding() {
            return mCommonPadding;
        }

        public int getConnerRadius() {
            return mConnerRadius;
        }

        public int getIconSize() {
            return mIconSize;
        }

        public int getItemHeight() {
            return mItemHeight;
        }

        public int getItemOffset() {
            return mItemOffset;
        }

        public float getLevelFirstTextSize() {
            return mLevelFirstTextSize;
        }

        public float getLevelSecondTextSize() {
            return mLevelSecondTextSize;
        }

        public float getLevelThirdTextSize() {
            return mLevelThirdTextSize;
        }

        public int getRightTextHeight() {
            return mRightTextHeight;
        }

        public float getRightTextSize() {
            return mRightTextSize;
        }

        public int getRightTextWidth() {
            return mRightTextWidth;
        }

        public int getSpanCount() {
            return mSpanCount;
        }

        public int getTitleHeight() {
            return mTitleHeight;
        }

        public float getTitleSize() {
            return mTitleSize;
        }

        public void setBorderWith(int borderWith) {
            mBorderWith = borderWith;
        }

        public void setCommonPadding(int commonPadding) {
            mCommonPadding = commonPadding;
        }

        public void setConnerRadius(int connerRadius) {
            mConnerRadius = connerRadius;
        }

        public void setIconSize(int iconSize) {
            mIconSize = iconSize;
        }

        public void setItemHeight(int itemHeight) {
            mItemHeight = itemHeight;
        }

        public void setItemOffset(int itemOffset) {
            mItemOffset = itemOffset;
        }

        public void setLevelFirstTextSize(float levelFirstTextSize) {
            mLevelFirstTextSize = levelFirstTextSize;
        }

        public void setLevelSecondTextSize(float levelSecondTextSize) {
            mLevelSecondTextSize = levelSecondTextSize;
        }

        public void setLevelThirdTextSize(float levelThirdTextSize) {
            mLevelThirdTextSize = levelThirdTextSize;
        }

        public void setRightTextHeight(int rightTextHeight) {
            mRightTextHeight = rightTextHeight;
        }

        public void setRightTextSize(float rightTextSize) {
            mRightTextSize = rightTextSize;
        }

        public void setRightTextWidth(int rightTextWidth) {
            mRightTextWidth = rightTextWidth;
        }

        public void setSpanCount(int spanCount) {
            mSpanCount = spanCount;
        }

        public void setTitleHeight(int titleHeight) {
            mTitleHeight = titleHeight;
        }

        public void setTitleSize(float titleSize) {
            mTitleSize = titleSize;
        }

        /**
         * Ints and floats are interleaved, not grouped: the title size float follows the title
         * height, and the right text width and height ints follow the four text size floats.
         * AppParam(Parcel) must call readInt and readFloat in exactly this sequence, because these
         * writes carry no field names or type tags to recover from a mismatch.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mSpanCount);
            dest.writeInt(mItemHeight);
            dest.writeInt(mBorderWith);
            dest.writeInt(mConnerRadius);
            dest.writeInt(mItemOffset);
            dest.writeInt(mTitleHeight);
            dest.writeFloat(mTitleSize);
            dest.writeInt(mCommonPadding);
            dest.writeInt(mIconSize);
            dest.writeFloat(mLevelFirstTextSize);
            dest.writeFloat(mLevelSecondTextSize);
            dest.writeFloat(mLevelThirdTextSize);
            dest.writeFloat(mRightTextSize);
            dest.writeInt(mRightTextWidth);
            dest.writeInt(mRightTextHeight);
        }

        /**
         * All fifteen values start at 0 until the setters run.
         */
        public AppParam() {}

        /**
         * Mirrors writeToParcel line for line: fifteen reads, with readFloat at the five float
         * positions and readInt everywhere else.
         */
        public AppParam(Parcel in) {
            this();

            mSpanCount = in.readInt();
            mItemHeight = in.readInt();
            mBorderWith = in.readInt();
            mConnerRadius = in.readInt();
            mItemOffset = in.readInt();
            mTitleHeight = in.readInt();
            mTitleSize = in.readFloat();
            mCommonPadding = in.readInt();
            mIconSize = in.readInt();
            mLevelFirstTextSize = in.readFloat();
            mLevelSecondTextSize = in.readFloat();
            mLevelThirdTextSize = in.readFloat();
            mRightTextSize = in.readFloat();
            mRightTextWidth = in.readInt();
            mRightTextHeight = in.readInt();
        }
    }

    /**
     * Page padding settings: an extra top offset plus the four padding sides, all ints starting at
     * 0.
     */
    public static class PageParam implements Parcelable {

        /** 额外的顶部间距 */
        private int mExtraTop;
        /** 左padding */
        private int mPaddingLeft;
        /** top padding */
        private int mPaddingTop;
        /** 右padding */
        private int mPaddingRight;
        /** Bottom padding */
        private int mPaddingBottom;

        /**
         * Rebuilds a PageParam, the first value MarketParam reads back.
         */
        public static final Creator<PageParam> CREATOR =
                new Creator<PageParam>() {
                    public PageParam createFromParcel(Parcel in) {
                        return new PageParam(in);
                    }

                    public PageParam[] newArray(int size) {
                        return new PageParam[size];
                    }
                };

        @Override
        public int describeContents() {
            return 0;
        }

        public int getExtraTop() {
            return mExtraTop;
        }

        public int getPaddingBottom() {
            return mPaddingBottom;
        }

        public int getPaddingLeft() {
            return mPaddingLeft;
        }

        public int getPaddingRight() {
            return mPaddingRight;
        }

        public int getPaddingTop() {
            return mPaddingTop;
        }

        public void setExtraTop(int extraTop) {
            mExtraTop = extraTop;
        }

        public void setPaddingBottom(int paddingBottom) {
            mPaddingBottom = paddingBottom;
        }

        public void setPaddingLeft(int paddingLeft) {
            mPaddingLeft = paddingLeft;
        }

        public void setPaddingRight(int paddingRight) {
            mPaddingRight = paddingRight;
        }

        public void setPaddingTop(int paddingTop) {
            mPaddingTop = paddingTop;
        }

        /**
         * Writes the extra top first, then the padding in left, top, right, bottom order. This
         * differs from the order of the getters and setters above, so follow this method, not the
         * member order, when editing the read side.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mExtraTop);
            dest.writeInt(mPaddingLeft);
            dest.writeInt(mPaddingTop);
            dest.writeInt(mPaddingRight);
            dest.writeInt(mPaddingBottom);
        }

        public PageParam() {}

        /**
         * Reads the five ints back in the order writeToParcel wrote them.
         */
        public PageParam(Parcel in) {
            this();

            mExtraTop = in.readInt();
            mPaddingLeft = in.readInt();
            mPaddingTop = in.readInt();
            mPaddingRight = in.readInt();
            mPaddingBottom = in.readInt();
        }
    }

    /**
     * Each of the three parts is non-null after the no-argument constructor, but may be null after
     * either of the other two constructors.
     */
    private PageParam mPageParam;

    private BannerParam mBannerParam;

    private AppParam mAppParam;

    public static final Creator<MarketParam> CREATOR =
            new Creator<MarketParam>() {
                public MarketParam createFromParcel(Parcel in) {
                    return new MarketParam(in);
                }

                public MarketParam[] newArray(int size) {
                    return new MarketParam[size];
                }
            };

    /**
     * Returns 0 because no nested value holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The getters hand out the stored objects themselves, so changing a returned part also changes
     * this MarketParam.
     */
    public AppParam getAppParam() {
        return mAppParam;
    }

    public BannerParam getBannerParam() {
        return mBannerParam;
    }

    public PageParam getPageParam() {
        return mPageParam;
    }

    public void setAppParam(AppParam appParam) {
        mAppParam = appParam;
    }

    public void setBannerParam(BannerParam bannerParam) {
        mBannerParam = bannerParam;
    }

    public void setPageParam(PageParam pageParam) {
        mPageParam = pageParam;
    }

    /**
     * Nests the parts in page, banner, app order. Each writeParcelable also records the class name
     * so readParcelable can find the matching CREATOR, and the Parcel constructor below must read
     * the parts in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mPageParam, flags);
        dest.writeParcelable(mBannerParam, flags);
        dest.writeParcelable(mAppParam, flags);
    }

    /**
     * Builds three empty parts so every getter returns a usable object with all measurements at 0.
     */
    public MarketParam() {
        mPageParam = new PageParam();
        mBannerParam = new BannerParam();
        mAppParam = new AppParam();
    }

    /**
     * Each readParcelable receives the class loader of the nested type it expects. Unlike with the
     * no-argument constructor, a part written as null comes back null here.
     */
    public MarketParam(Parcel in) {
        mPageParam = in.readParcelable(PageParam.class.getClassLoader());
        mBannerParam = in.readParcelable(BannerParam.class.getClassLoader());
        mAppParam = in.readParcelable(AppParam.class.getClassLoader());
    }

    /**
     * Stores the given parts as-is, with no copying or null checks, so the caller and this object
     * share them.
     */
    public MarketParam(PageParam pageParam, BannerParam bannerParam, AppParam appParam) {
        mPageParam = pageParam;
        mBannerParam = bannerParam;
        mAppParam = appParam;
    }
}
