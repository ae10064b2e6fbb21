package app.storage.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ThumbnailData extends GeneratedMessageLite<ThumbnailData, ThumbnailData.ThumbnailDataBuilder> implements MessageLiteOrBuilder {
    public static final ThumbnailData DEFAULT_INSTANCE;
    public static volatile Parser<ThumbnailData> PARSER;
    public static final class ThumbnailDataBuilder extends Builder<ThumbnailData, ThumbnailDataBuilder> implements MessageLiteOrBuilder {
        // Marker constructor used by dynamicMethod's NEW_BUILDER case.
        public ThumbnailDataBuilder(ConstructorMarker marker) {
            this();
        }

        public ThumbnailDataBuilder setImageData(ByteString byteString) {
            copyOnWrite();
            ThumbnailData.applyImageData(this.instance, byteString);
            return this;
        }

        public ThumbnailDataBuilder setThumbSize(long j) {
            copyOnWrite();
            ThumbnailData.applyThumbSize(this.instance, j);
            return this;
        }

        public ThumbnailDataBuilder() {
            super(ThumbnailData.DEFAULT_INSTANCE);
        }
    }


    public static ThumbnailDataBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public ByteString imageData_ = ByteString.EMPTY;
    public long thumbSize_;

    public static void applyImageData(ThumbnailData thumbnailData, ByteString byteString) {
        thumbnailData.setImageData(byteString);
    }

    public static void applyThumbSize(ThumbnailData thumbnailData, long j) {
        thumbnailData.setThumbSize(j);
    }

    static {
        ThumbnailData thumbnailData = new ThumbnailData();
        DEFAULT_INSTANCE = thumbnailData;
        GeneratedMessageLite.registerDefaultInstance(ThumbnailData.class, thumbnailData);
    }

    public static ThumbnailData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ThumbnailData parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }


    public final void setImageData(ByteString byteString) {
        byteString.getClass();
        this.imageData_ = byteString;
    }

    public final void setThumbSize(long j) {
        this.thumbSize_ = j;
    }
    public ByteString getImageData() {
        return this.imageData_;
    }
    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        Parser<ThumbnailData> parser;
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ThumbnailData();
            case NEW_BUILDER:
                return new ThumbnailDataBuilder(null);
            case BUILD_MESSAGE_INFO:
                Object[] objArr = {"imageData_", "thumbSize_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\n\u0002\u0003", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<ThumbnailData> parser2 = PARSER;
                if (parser2 == null) {
                    synchronized (ThumbnailData.class) {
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
