package com.xiaomi.ai.core;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class MessageProto {

    public static void registerAllExtensions(ExtensionRegistryLite registry) {}

    private MessageProto() {}

    public static final class Packet extends GeneratedMessageLite<Packet, Packet.Builder> implements
            PacketOrBuilder {

        private static final Packet DEFAULT_INSTANCE;
        public static final int PACKET_TYPE_FIELD_NUMBER = 1;
        public static final int PAYLOAD_FIELD_NUMBER = 2;
        private static volatile Parser<Packet> PARSER;
        private int bitField0_;
        private int packetType_ = 1;
        private ByteString payload_ = ByteString.EMPTY;

        private Packet() {}

        private void clearPacketType() {
            this.bitField0_ &= -2;
            this.packetType_ = 1;
        }

        private void clearPayload() {
            this.bitField0_ &= -3;
            this.payload_ = getDefaultInstance().getPayload();
        }

        public static Packet getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Packet parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Packet parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<Packet> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setPacketType(PacketType value) {
            this.packetType_ = value.getNumber();
            this.bitField0_ |= 1;
        }

        private void setPayload(ByteString value) {
            value.getClass();
            this.bitField0_ |= 2;
            this.payload_ = value;
        }

        public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Packet();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = new Object[]{"bitField0_", "packetType_", MessageProto.PacketType
                            .internalGetVerifier(), "payload_"};
                    return newMessageInfo(DEFAULT_INSTANCE,
                            "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u100c\u0000\u0002\u100a\u0001", objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Packet.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return Byte.valueOf((byte) 1);
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public PacketType getPacketType() {
            PacketType result = PacketType.forNumber(this.packetType_);
            return result == null ? PacketType.AUDIO_DATA : result;
        }

        public ByteString getPayload() {
            return this.payload_;
        }

        public boolean hasPacketType() {
            return (this.bitField0_ & 1) != 0;
        }

        public boolean hasPayload() {
            return (this.bitField0_ & 2) != 0;
        }

        public static Builder newBuilder(Packet prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static Packet parseDelimitedFrom(InputStream input, ExtensionRegistryLite
                extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input,
                    extensionRegistry);
        }

        public static Packet parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws
                InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Packet parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Packet parseFrom(CodedInputStream input, ExtensionRegistryLite
                extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input,
                    extensionRegistry);
        }

        public static Packet parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Packet parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws
                InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input,
                    extensionRegistry);
        }

        public static Packet parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Packet parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws
                InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data,
                    extensionRegistry);
        }

        public static Packet parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Packet parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws
                InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        static {
            Packet defaultInstance = new Packet();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(Packet.class, defaultInstance);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<MessageProto.Packet,
                Builder> implements PacketOrBuilder {
            private Builder() {
                super(Packet.DEFAULT_INSTANCE);
            }

            public Builder clearPacketType() {
                copyOnWrite();
                this.instance.clearPacketType();
                return this;
            }

            public Builder clearPayload() {
                copyOnWrite();
                this.instance.clearPayload();
                return this;
            }

            public PacketType getPacketType() {
                return this.instance.getPacketType();
            }

            public ByteString getPayload() {
                return this.instance.getPayload();
            }

            public boolean hasPacketType() {
                return this.instance.hasPacketType();
            }

            public boolean hasPayload() {
                return this.instance.hasPayload();
            }

            public Builder setPacketType(PacketType value) {
                copyOnWrite();
                this.instance.setPacketType(value);
                return this;
            }

            public Builder setPayload(ByteString value) {
                copyOnWrite();
                this.instance.setPayload(value);
                return this;
            }
        }
    }

    public interface PacketOrBuilder extends MessageLiteOrBuilder {

        PacketType getPacketType();

        ByteString getPayload();

        boolean hasPacketType();

        boolean hasPayload();
    }

    public enum PacketType implements Internal.EnumLite {
        AUDIO_DATA(1),
        TEXT_DATA(2);

        public static final int AUDIO_DATA_VALUE = 1;
        public static final int TEXT_DATA_VALUE = 2;
        private static final Internal.EnumLiteMap<PacketType> internalValueMap;
        private final int value;

        static {
            internalValueMap = new Internal.EnumLiteMap<PacketType>() {
                @Override
                public PacketType findValueByNumber(int number) {
                    return PacketType.forNumber(number);
                }
            };
        }

        private PacketType(int number) {
            this.value = number;
        }

        public static PacketType forNumber(int value) {
            if (value == 1) {
                return AUDIO_DATA;
            }
            if (value != 2) {
                return null;
            }
            return TEXT_DATA;
        }

        public static Internal.EnumLiteMap<PacketType> internalGetValueMap() {
            return internalValueMap;
        }

        public static Internal.EnumVerifier internalGetVerifier() {
            return PacketTypeVerifier.INSTANCE;
        }

        @Deprecated
        public static PacketType valueOf(int value) {
            return forNumber(value);
        }

        public final int getNumber() {
            return this.value;
        }

        public static final class PacketTypeVerifier implements Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE = new PacketTypeVerifier();

            public boolean isInRange(int number) {
                return PacketType.forNumber(number) != null;
            }

            private PacketTypeVerifier() {}
        }
    }
}
