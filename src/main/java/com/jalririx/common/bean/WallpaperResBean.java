/*
 * Holds wallpaper data as categories, each with an id, a resource-name key for its title, and a
 * list of wallpapers with an id, a name and dark and light color strings. Nested static classes
 * give the three levels. The only logic is looking up a category's display name from the app's
 * string resources at call time.
 */
package com.jalririx.common.bean;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

public class WallpaperResBean extends BaseJsonBean {
    private List<WallpaperCategorysBean> wallpaperCategorys;

    public List<WallpaperCategorysBean> getWallpaperCategorys() {
        return this.wallpaperCategorys;
    }

    public void setWallpaperCategorys(List<WallpaperCategorysBean> wallpaperCategorys) {
        this.wallpaperCategorys = wallpaperCategorys;
    }

    public static class WallpaperCategorysBean extends BaseJsonBean {
        private String categoryId;
        /**
         * Has no getter or setter in this class; it is read only by getCategoryName.
         */
        private String categoryNameKey;
        private List<WallpapersBean> wallpapers;

        /**
         * Leaf level: one wallpaper with plain string fields. The underscore names carry over into
         * the accessor names.
         */
        public static class WallpapersBean extends BaseJsonBean {
            private String dark_color;
            private String id;
            private String light_color;
            private String wallpaper_name;

            public String getDark_color() {
                return this.dark_color;
            }

            public String getId() {
                return this.id;
            }

            public String getLight_color() {
                return this.light_color;
            }

            public String getWallpaper_name() {
                return this.wallpaper_name;
            }

            public void setDark_color(String dark_color) {
                this.dark_color = dark_color;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setLight_color(String light_color) {
                this.light_color = light_color;
            }

            public void setWallpaper_name(String wallpaper_name) {
                this.wallpaper_name = wallpaper_name;
            }
        }

        public String getCategoryId() {
            return this.categoryId;
        }

        public String getCategoryName(@NonNull Context mContext) {
            // Looks up a string resource in the calling app's package whose name equals
            // categoryNameKey; getIdentifier returns 0 when no such resource exists.
            int stringId = mContext.getResources().getIdentifier(this.categoryNameKey, "string", mContext.getPackageName());
            // An unknown key yields an empty string instead of an exception, for example a key
            // with no matching string resource.
            return stringId != 0 ? mContext.getString(stringId) : "";
        }

        public List<WallpapersBean> getWallpapers() {
            return this.wallpapers;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public void setWallpapers(List<WallpapersBean> wallpapers) {
            this.wallpapers = wallpapers;
        }
    }
}
