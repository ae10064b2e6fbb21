// Stand-in for the QQ Music open API's data classes (the music app is a host): songs, albums,
// singers and folders as the app hands them over in JSON (read with Gson by field name).
package com.tencent.qqmusic.third.api.contract;

public final class Data {
    private Data() {
    }

    public static class Album {
        private String id;
        private String title;
        private String coverUri;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCoverUri() {
            return coverUri;
        }
    }

    public static class Singer {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class Song {
        private String id;
        private String mid;
        private String title;
        private Album album;
        private Singer singer;

        public String getId() {
            return id;
        }

        public String getMid() {
            return mid;
        }

        public String getTitle() {
            return title;
        }

        public Album getAlbum() {
            return album;
        }

        public Singer getSinger() {
            return singer;
        }
    }

    public static class FolderInfo {
        private String id;
        private int type;
        private String mainTitle;
        private String subTitle;
        private String picUrl;
        private boolean isSongFolder;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getMainTitle() {
            return mainTitle;
        }

        public void setMainTitle(String mainTitle) {
            this.mainTitle = mainTitle;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public boolean isSongFolder() {
            return isSongFolder;
        }

        public void setSongFolder(boolean songFolder) {
            isSongFolder = songFolder;
        }
    }
}
