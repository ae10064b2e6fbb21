package app.storage.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class FileLocation extends GeneratedMessageLite<FileLocation, FileLocation.FileLocationBuilder> implements MessageLiteOrBuilder {
    public static final FileLocation DEFAULT_INSTANCE;
    public static volatile Parser<FileLocation> PARSER;
    public static final class FileLocationBuilder extends Builder<FileLocation, FileLocationBuilder> implements MessageLiteOrBuilder {
        // Marker constructor used by dynamicMethod's NEW_BUILDER case.
        public FileLocationBuilder(ConstructorMarker marker) {
            this();
        }

        public FileLocationBuilder setFileUri(String str) {
            copyOnWrite();
            FileLocation.applyFileUri(this.instance, str);
            return this;
        }

        public FileLocationBuilder() {
            super(FileLocation.DEFAULT_INSTANCE);
        }
    }



    public String fileUri_ = "";

    public static void applyFileUri(FileLocation fileLocation, String str) {
        fileLocation.setFileUri(str);
    }
    public static FileLocationBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }
    static {
        FileLocation fileLocation = new FileLocation();
        DEFAULT_INSTANCE = fileLocation;
        GeneratedMessageLite.registerDefaultInstance(FileLocation.class, fileLocation);
    }

    public static FileLocation getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static FileLocation parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public final void setFileUri(String str) {
        str.getClass();
        this.fileUri_ = str;
    }
    public String getFileUri() {
        return this.fileUri_;
    }
    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        Parser<FileLocation> parser;
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new FileLocation();
            case NEW_BUILDER:
                return new FileLocationBuilder(null);
            case BUILD_MESSAGE_INFO:
                Object[] objArr = {"fileUri_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001Ȉ", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<FileLocation> parser2 = PARSER;
                if (parser2 == null) {
                    synchronized (FileLocation.class) {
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
