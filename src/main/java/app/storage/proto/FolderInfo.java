package app.storage.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class FolderInfo extends GeneratedMessageLite<FolderInfo, FolderInfo.FolderInfoBuilder> implements MessageLiteOrBuilder {
    public static final FolderInfo DEFAULT_INSTANCE;
    public static volatile Parser<FolderInfo> PARSER;
    public static final class FolderInfoBuilder extends Builder<FolderInfo, FolderInfoBuilder> implements MessageLiteOrBuilder {
        // Marker constructor used by dynamicMethod's NEW_BUILDER case.
        public FolderInfoBuilder(ConstructorMarker marker) {
            this();
        }

        public FolderInfoBuilder setId(String str) {
            copyOnWrite();
            FolderInfo.applyId(this.instance, str);
            return this;
        }

        public FolderInfoBuilder setName(String str) {
            copyOnWrite();
            FolderInfo.applyName(this.instance, str);
            return this;
        }

        public FolderInfoBuilder setCount(int i) {
            copyOnWrite();
            FolderInfo.applyCount(this.instance, i);
            return this;
        }

        public FolderInfoBuilder setSize(long j) {
            copyOnWrite();
            FolderInfo.applySize(this.instance, j);
            return this;
        }

        public FolderInfoBuilder setThumbUri(String str) {
            copyOnWrite();
            FolderInfo.applyThumbUri(this.instance, str);
            return this;
        }

        public FolderInfoBuilder setImageFileCount(int i) {
            copyOnWrite();
            FolderInfo.applyImageFileCount(this.instance, i);
            return this;
        }

        public FolderInfoBuilder setVideoFileCount(int i) {
            copyOnWrite();
            FolderInfo.applyVideoFileCount(this.instance, i);
            return this;
        }

        public FolderInfoBuilder setAudioFileCount(int i) {
            copyOnWrite();
            FolderInfo.applyAudioFileCount(this.instance, i);
            return this;
        }

        public FolderInfoBuilder setDocFileCount(int i) {
            copyOnWrite();
            FolderInfo.applyDocFileCount(this.instance, i);
            return this;
        }

        public FolderInfoBuilder setOtherFileCount(int i) {
            copyOnWrite();
            FolderInfo.applyOtherFileCount(this.instance, i);
            return this;
        }

        public FolderInfoBuilder setImageFileSize(long j) {
            copyOnWrite();
            FolderInfo.applyImageFileSize(this.instance, j);
            return this;
        }

        public FolderInfoBuilder setVideoFileSize(long j) {
            copyOnWrite();
            FolderInfo.applyVideoFileSize(this.instance, j);
            return this;
        }

        public FolderInfoBuilder setAudioFileSize(long j) {
            copyOnWrite();
            FolderInfo.applyAudioFileSize(this.instance, j);
            return this;
        }

        public FolderInfoBuilder setDocFileSize(long j) {
            copyOnWrite();
            FolderInfo.applyDocFileSize(this.instance, j);
            return this;
        }

        public FolderInfoBuilder setOtherFileSize(long j) {
            copyOnWrite();
            FolderInfo.applyOtherFileSize(this.instance, j);
            return this;
        }

        public FolderInfoBuilder() {
            super(FolderInfo.DEFAULT_INSTANCE);
        }
    }


    public static FolderInfoBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public String name_ = "";
    public long size_;
    public String thumbUri_ = "";
    public int videoFileCount_;
    public long videoFileSize_;
    public int audioFileCount_;
    public long audioFileSize_;
    public int count_;
    public int docFileCount_;
    public long docFileSize_;
    public String id_ = "";
    public int imageFileCount_;
    public long imageFileSize_;
    public int otherFileCount_;
    public long otherFileSize_;

    public static void applyAudioFileCount(FolderInfo folderInfo, int i) {
        folderInfo.setAudioFileCount(i);
    }

    public static void applyAudioFileSize(FolderInfo folderInfo, long j) {
        folderInfo.setAudioFileSize(j);
    }

    public static void applyCount(FolderInfo folderInfo, int i) {
        folderInfo.setCount(i);
    }

    public static void applyDocFileCount(FolderInfo folderInfo, int i) {
        folderInfo.setDocFileCount(i);
    }

    public static void applyDocFileSize(FolderInfo folderInfo, long j) {
        folderInfo.setDocFileSize(j);
    }

    public static void applyId(FolderInfo folderInfo, String str) {
        folderInfo.setId(str);
    }

    public static void applyImageFileCount(FolderInfo folderInfo, int i) {
        folderInfo.setImageFileCount(i);
    }

    public static void applyImageFileSize(FolderInfo folderInfo, long j) {
        folderInfo.setImageFileSize(j);
    }

    public static void applyName(FolderInfo folderInfo, String str) {
        folderInfo.setName(str);
    }

    public static void applyOtherFileCount(FolderInfo folderInfo, int i) {
        folderInfo.setOtherFileCount(i);
    }

    public static void applyOtherFileSize(FolderInfo folderInfo, long j) {
        folderInfo.setOtherFileSize(j);
    }

    public static void applySize(FolderInfo folderInfo, long j) {
        folderInfo.setSize(j);
    }

    public static void applyThumbUri(FolderInfo folderInfo, String str) {
        folderInfo.setThumbUri(str);
    }

    public static void applyVideoFileCount(FolderInfo folderInfo, int i) {
        folderInfo.setVideoFileCount(i);
    }

    public static void applyVideoFileSize(FolderInfo folderInfo, long j) {
        folderInfo.setVideoFileSize(j);
    }

    static {
        FolderInfo folderInfo = new FolderInfo();
        DEFAULT_INSTANCE = folderInfo;
        GeneratedMessageLite.registerDefaultInstance(FolderInfo.class, folderInfo);
    }

    public static FolderInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static FolderInfo parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }


    public String getId() {
        return this.id_;
    }

    public String getName() {
        return this.name_;
    }

    public int getCount() {
        return this.count_;
    }

    public long getSize() {
        return this.size_;
    }

    public String getThumbUri() {
        return this.thumbUri_;
    }

    public int getImageFileCount() {
        return this.imageFileCount_;
    }

    public int getVideoFileCount() {
        return this.videoFileCount_;
    }

    public int getAudioFileCount() {
        return this.audioFileCount_;
    }

    public int getDocFileCount() {
        return this.docFileCount_;
    }

    public int getOtherFileCount() {
        return this.otherFileCount_;
    }

    public long getImageFileSize() {
        return this.imageFileSize_;
    }

    public long getVideoFileSize() {
        return this.videoFileSize_;
    }

    public long getAudioFileSize() {
        return this.audioFileSize_;
    }

    public long getDocFileSize() {
        return this.docFileSize_;
    }

    public long getOtherFileSize() {
        return this.otherFileSize_;
    }
    public final void setId(String str) {
        str.getClass();
        this.id_ = str;
    }
    public final void setName(String str) {
        str.getClass();
        this.name_ = str;
    }
    public final void setCount(int i) {
        this.count_ = i;
    }
    public final void setSize(long j) {
        this.size_ = j;
    }
    public final void setThumbUri(String str) {
        str.getClass();
        this.thumbUri_ = str;
    }
    public final void setImageFileCount(int i) {
        this.imageFileCount_ = i;
    }
    public final void setVideoFileCount(int i) {
        this.videoFileCount_ = i;
    }
    public final void setAudioFileCount(int i) {
        this.audioFileCount_ = i;
    }
    public final void setDocFileCount(int i) {
        this.docFileCount_ = i;
    }
    public final void setOtherFileCount(int i) {
        this.otherFileCount_ = i;
    }
    public final void setImageFileSize(long j) {
        this.imageFileSize_ = j;
    }
    public final void setVideoFileSize(long j) {
        this.videoFileSize_ = j;
    }
    public final void setAudioFileSize(long j) {
        this.audioFileSize_ = j;
    }
    public final void setDocFileSize(long j) {
        this.docFileSize_ = j;
    }
    public final void setOtherFileSize(long j) {
        this.otherFileSize_ = j;
    }



    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        Parser<FolderInfo> parser;
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new FolderInfo();
            case NEW_BUILDER:
                return new FolderInfoBuilder(null);
            case BUILD_MESSAGE_INFO:
                Object[] objArr = {"id_", "name_", "count_", "size_", "thumbUri_", "imageFileCount_", "videoFileCount_", "audioFileCount_", "docFileCount_", "otherFileCount_", "imageFileSize_", "videoFileSize_", "audioFileSize_", "docFileSize_", "otherFileSize_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u000f\u0000\u0000\u0001\u000f\u000f\u0000\u0000\u0000\u0001Ȉ\u0002Ȉ\u0003\u0004\u0004\u0003\u0005Ȉ\u0006\u0004\u0007\u0004\b\u0004\t\u0004\n\u0004\u000b\u0003\f\u0003\r\u0003\u000e\u0003\u000f\u0003", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<FolderInfo> parser2 = PARSER;
                if (parser2 == null) {
                    synchronized (FolderInfo.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                    parser2 = parser;
                }
                return parser2;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
