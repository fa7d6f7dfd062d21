package com.dorrerel.padasf.protocol;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Reported {
    private static Descriptors.Descriptor internal_static_ReqReported_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_ReqReported_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_ReportedInfo_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_ReportedInfo_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_RspReported_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_RspReported_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {"\n\u000eReported.proto\"2\n\u000bReqReported\u0012#\n\freportedInfo\u0018\u0001 \u0003(\u000b2\r.ReportedInfo\"\u008f\u0001\n\fReportedInfo\u0012\u0011\n\tstatActId\u0018\u0001 \u0002(\u0005\u0012\u0012\n\nstatActId2\u0018\u0002 \u0001(\u0005\u0012\u0012\n\nactionTime\u0018\u0003 \u0001(\t\u0012\f\n\u0004ext1\u0018\u0004 \u0001(\t\u0012\f\n\u0004ext2\u0018\u0005 \u0001(\t\u0012\f\n\u0004ext3\u0018\u0006 \u0001(\t\u0012\f\n\u0004ext4\u0018\u0007 \u0001(\t\u0012\f\n\u0004ext5\u0018\b \u0001(\t\".\n\u000bRspReported\u0012\u000f\n\u0007rescode\u0018\u0001 \u0002(\u0005\u0012\u000e\n\u0006resmsg\u0018\u0002 \u0002(\t"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                Reported.descriptor = root;
                Reported.internal_static_ReqReported_descriptor = (Descriptors.Descriptor) Reported.getDescriptor().getMessageTypes().get(0);
                Reported.internal_static_ReqReported_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(Reported.internal_static_ReqReported_descriptor, new String[]{"ReportedInfo"});
                Reported.internal_static_ReportedInfo_descriptor = (Descriptors.Descriptor) Reported.getDescriptor().getMessageTypes().get(1);
                Reported.internal_static_ReportedInfo_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(Reported.internal_static_ReportedInfo_descriptor, new String[]{"StatActId", "StatActId2", "ActionTime", "Ext1", "Ext2", "Ext3", "Ext4", "Ext5"});
                Reported.internal_static_RspReported_descriptor = (Descriptors.Descriptor) Reported.getDescriptor().getMessageTypes().get(2);
                Reported.internal_static_RspReported_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(Reported.internal_static_RspReported_descriptor, new String[]{"Rescode", "Resmsg"});
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
    }

    private Reported() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public interface ReqReportedOrBuilder extends MessageOrBuilder {
        ReportedInfo getReportedInfo(int i);

        int getReportedInfoCount();

        List<ReportedInfo> getReportedInfoList();

        ReportedInfoOrBuilder getReportedInfoOrBuilder(int i);

        List<? extends ReportedInfoOrBuilder> getReportedInfoOrBuilderList();
    }

    public static final class ReqReported extends GeneratedMessage implements ReqReportedOrBuilder {
        public static final int REPORTEDINFO_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0;
        private static final ReqReported defaultInstance;
        public static Parser<ReqReported> PARSER = new AbstractParser<ReqReported>() {
            public ReqReported parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new ReqReported(input, extensionRegistry);
            }
        };
        private final UnknownFieldSet unknownFields;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private List<ReportedInfo> reportedInfo_;

        private ReqReported(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private ReqReported(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        private ReqReported(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            initFields();
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields2 = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                if ((mutable_bitField0_ & 1) != 1) {
                                    this.reportedInfo_ = new ArrayList<>();
                                    mutable_bitField0_ |= 1;
                                }
                                this.reportedInfo_.add(input.readMessage(ReportedInfo.PARSER, extensionRegistry));
                                break;
                            default:
                                if (parseUnknownField(input, unknownFields2, extensionRegistry, tag)) {
                                    break;
                                } else {
                                    done = true;
                                    break;
                                }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    if ((mutable_bitField0_ & 1) == 1) {
                        this.reportedInfo_ = Collections.unmodifiableList(this.reportedInfo_);
                    }
                    this.unknownFields = unknownFields2.build();
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            if ((mutable_bitField0_ & 1) == 1) {
                this.reportedInfo_ = Collections.unmodifiableList(this.reportedInfo_);
            }
            this.unknownFields = unknownFields2.build();
            makeExtensionsImmutable();
        }

        public static ReqReported getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Reported.internal_static_ReqReported_descriptor;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(ReqReported prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public static ReqReported parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static ReqReported parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static ReqReported parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ReqReported parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ReqReported parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static ReqReported parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static ReqReported parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static ReqReported parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static ReqReported parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ReqReported parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public ReqReported getDefaultInstanceForType() {
            return defaultInstance;
        }

        public Parser<ReqReported> getParserForType() {
            return PARSER;
        }

        public ReportedInfo getReportedInfo(int index) {
            return this.reportedInfo_.get(index);
        }

        public int getReportedInfoCount() {
            return this.reportedInfo_.size();
        }

        public List<ReportedInfo> getReportedInfoList() {
            return this.reportedInfo_;
        }

        public ReportedInfoOrBuilder getReportedInfoOrBuilder(int index) {
            return this.reportedInfo_.get(index);
        }

        public List<? extends ReportedInfoOrBuilder> getReportedInfoOrBuilderList() {
            return this.reportedInfo_;
        }

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            for (int i = 0; i < this.reportedInfo_.size(); i++) {
                size2 += CodedOutputStream.computeMessageSize(1, this.reportedInfo_.get(i));
            }
            int size3 = size2 + getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size3;
            return size3;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            int i = 0;
            while (i < getReportedInfoCount()) {
                if (getReportedInfo(i).isInitialized()) {
                    i++;
                } else {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            for (int i = 0; i < this.reportedInfo_.size(); i++) {
                output.writeMessage(1, this.reportedInfo_.get(i));
            }
            getUnknownFields().writeTo(output);
        }

        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return Reported.internal_static_ReqReported_fieldAccessorTable.ensureFieldAccessorsInitialized(ReqReported.class, Builder.class);
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        private void initFields() {
            this.reportedInfo_ = Collections.emptyList();
        }

        static {
            ReqReported defaultInstance2 = new ReqReported(true);
            defaultInstance = defaultInstance2;
            defaultInstance2.initFields();
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements ReqReportedOrBuilder {
            private int bitField0_;
            private RepeatedFieldBuilder<ReportedInfo, ReportedInfo.Builder, ReportedInfoOrBuilder> reportedInfoBuilder_;
            private List<ReportedInfo> reportedInfo_ = Collections.emptyList();

            public static final Descriptors.Descriptor getDescriptor() {
                return Reported.internal_static_ReqReported_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return Reported.internal_static_ReqReported_fieldAccessorTable.ensureFieldAccessorsInitialized(ReqReported.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (ReqReported.alwaysUseFieldBuilders) {
                    getReportedInfoFieldBuilder();
                }
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                if (this.reportedInfoBuilder_ == null) {
                    this.reportedInfo_ = Collections.emptyList();
                    this.bitField0_ &= -2;
                } else {
                    this.reportedInfoBuilder_.clear();
                }
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return Reported.internal_static_ReqReported_descriptor;
            }

            public ReqReported getDefaultInstanceForType() {
                return ReqReported.getDefaultInstance();
            }

            public ReqReported build() {
                ReqReported result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            public ReqReported buildPartial() {
                ReqReported result = new ReqReported(this);
                int from_bitField0_ = this.bitField0_;
                if (this.reportedInfoBuilder_ == null) {
                    if ((this.bitField0_ & 1) == 1) {
                        this.reportedInfo_ = Collections.unmodifiableList(this.reportedInfo_);
                        this.bitField0_ &= -2;
                    }
                    result.reportedInfo_ = this.reportedInfo_;
                } else {
                    result.reportedInfo_ = this.reportedInfoBuilder_.build();
                }
                onBuilt();
                return result;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof ReqReported) {
                    return mergeFrom((ReqReported) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(ReqReported other) {
                if (other != ReqReported.getDefaultInstance()) {
                    if (this.reportedInfoBuilder_ == null) {
                        if (!other.reportedInfo_.isEmpty()) {
                            if (this.reportedInfo_.isEmpty()) {
                                this.reportedInfo_ = other.reportedInfo_;
                                this.bitField0_ &= -2;
                            } else {
                                ensureReportedInfoIsMutable();
                                this.reportedInfo_.addAll(other.reportedInfo_);
                            }
                            onChanged();
                        }
                    } else if (!other.reportedInfo_.isEmpty()) {
                        if (this.reportedInfoBuilder_.isEmpty()) {
                            this.reportedInfoBuilder_.dispose();
                            this.reportedInfoBuilder_ = null;
                            this.reportedInfo_ = other.reportedInfo_;
                            this.bitField0_ &= -2;
                            this.reportedInfoBuilder_ = ReqReported.alwaysUseFieldBuilders ? getReportedInfoFieldBuilder() : null;
                        } else {
                            this.reportedInfoBuilder_.addAllMessages(other.reportedInfo_);
                        }
                    }
                    mergeUnknownFields(other.getUnknownFields());
                }
                return this;
            }

            public final boolean isInitialized() {
                for (int i = 0; i < getReportedInfoCount(); i++) {
                    if (!getReportedInfo(i).isInitialized()) {
                        return false;
                    }
                }
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                ReqReported parsedMessage = null;
                try {
                    parsedMessage = ReqReported.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ReqReported) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private void ensureReportedInfoIsMutable() {
                if ((this.bitField0_ & 1) != 1) {
                    this.reportedInfo_ = new ArrayList<>(this.reportedInfo_);
                    this.bitField0_ |= 1;
                }
            }

            public List<ReportedInfo> getReportedInfoList() {
                if (this.reportedInfoBuilder_ == null) {
                    return Collections.unmodifiableList(this.reportedInfo_);
                }
                return this.reportedInfoBuilder_.getMessageList();
            }

            public int getReportedInfoCount() {
                if (this.reportedInfoBuilder_ == null) {
                    return this.reportedInfo_.size();
                }
                return this.reportedInfoBuilder_.getCount();
            }

            public ReportedInfo getReportedInfo(int index) {
                if (this.reportedInfoBuilder_ == null) {
                    return this.reportedInfo_.get(index);
                }
                return this.reportedInfoBuilder_.getMessage(index);
            }

            public Builder setReportedInfo(int index, ReportedInfo value) {
                if (this.reportedInfoBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureReportedInfoIsMutable();
                    this.reportedInfo_.set(index, value);
                    onChanged();
                } else {
                    this.reportedInfoBuilder_.setMessage(index, value);
                }
                return this;
            }

            public Builder setReportedInfo(int index, ReportedInfo.Builder builderForValue) {
                if (this.reportedInfoBuilder_ == null) {
                    ensureReportedInfoIsMutable();
                    this.reportedInfo_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    this.reportedInfoBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addReportedInfo(ReportedInfo value) {
                if (this.reportedInfoBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureReportedInfoIsMutable();
                    this.reportedInfo_.add(value);
                    onChanged();
                } else {
                    this.reportedInfoBuilder_.addMessage(value);
                }
                return this;
            }

            public Builder addReportedInfo(int index, ReportedInfo value) {
                if (this.reportedInfoBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureReportedInfoIsMutable();
                    this.reportedInfo_.add(index, value);
                    onChanged();
                } else {
                    this.reportedInfoBuilder_.addMessage(index, value);
                }
                return this;
            }

            public Builder addReportedInfo(ReportedInfo.Builder builderForValue) {
                if (this.reportedInfoBuilder_ == null) {
                    ensureReportedInfoIsMutable();
                    this.reportedInfo_.add(builderForValue.build());
                    onChanged();
                } else {
                    this.reportedInfoBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addReportedInfo(int index, ReportedInfo.Builder builderForValue) {
                if (this.reportedInfoBuilder_ == null) {
                    ensureReportedInfoIsMutable();
                    this.reportedInfo_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    this.reportedInfoBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addAllReportedInfo(Iterable<? extends ReportedInfo> values) {
                if (this.reportedInfoBuilder_ == null) {
                    ensureReportedInfoIsMutable();
                    GeneratedMessage.Builder.addAll(values, this.reportedInfo_);
                    onChanged();
                } else {
                    this.reportedInfoBuilder_.addAllMessages(values);
                }
                return this;
            }

            public Builder clearReportedInfo() {
                if (this.reportedInfoBuilder_ == null) {
                    this.reportedInfo_ = Collections.emptyList();
                    this.bitField0_ &= -2;
                    onChanged();
                } else {
                    this.reportedInfoBuilder_.clear();
                }
                return this;
            }

            public Builder removeReportedInfo(int index) {
                if (this.reportedInfoBuilder_ == null) {
                    ensureReportedInfoIsMutable();
                    this.reportedInfo_.remove(index);
                    onChanged();
                } else {
                    this.reportedInfoBuilder_.remove(index);
                }
                return this;
            }

            public ReportedInfo.Builder getReportedInfoBuilder(int index) {
                return (ReportedInfo.Builder) getReportedInfoFieldBuilder().getBuilder(index);
            }

            public ReportedInfoOrBuilder getReportedInfoOrBuilder(int index) {
                if (this.reportedInfoBuilder_ == null) {
                    return this.reportedInfo_.get(index);
                }
                return this.reportedInfoBuilder_.getMessageOrBuilder(index);
            }

            public List<? extends ReportedInfoOrBuilder> getReportedInfoOrBuilderList() {
                if (this.reportedInfoBuilder_ != null) {
                    return this.reportedInfoBuilder_.getMessageOrBuilderList();
                }
                return Collections.unmodifiableList(this.reportedInfo_);
            }

            public ReportedInfo.Builder addReportedInfoBuilder() {
                return (ReportedInfo.Builder) getReportedInfoFieldBuilder().addBuilder(ReportedInfo.getDefaultInstance());
            }

            public ReportedInfo.Builder addReportedInfoBuilder(int index) {
                return (ReportedInfo.Builder) getReportedInfoFieldBuilder().addBuilder(index, ReportedInfo.getDefaultInstance());
            }

            public List<ReportedInfo.Builder> getReportedInfoBuilderList() {
                return getReportedInfoFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilder<ReportedInfo, ReportedInfo.Builder, ReportedInfoOrBuilder> getReportedInfoFieldBuilder() {
                if (this.reportedInfoBuilder_ == null) {
                    this.reportedInfoBuilder_ = new RepeatedFieldBuilder<>(this.reportedInfo_, (this.bitField0_ & 1) == 1, getParentForChildren(), isClean());
                    this.reportedInfo_ = null;
                }
                return this.reportedInfoBuilder_;
            }
        }
    }

    public interface ReportedInfoOrBuilder extends MessageOrBuilder {
        String getActionTime();

        ByteString getActionTimeBytes();

        String getExt1();

        ByteString getExt1Bytes();

        String getExt2();

        ByteString getExt2Bytes();

        String getExt3();

        ByteString getExt3Bytes();

        String getExt4();

        ByteString getExt4Bytes();

        String getExt5();

        ByteString getExt5Bytes();

        int getStatActId();

        int getStatActId2();

        boolean hasActionTime();

        boolean hasExt1();

        boolean hasExt2();

        boolean hasExt3();

        boolean hasExt4();

        boolean hasExt5();

        boolean hasStatActId();

        boolean hasStatActId2();
    }

    public static final class ReportedInfo extends GeneratedMessage implements ReportedInfoOrBuilder {
        public static final int ACTIONTIME_FIELD_NUMBER = 3;
        public static final int EXT1_FIELD_NUMBER = 4;
        public static final int EXT2_FIELD_NUMBER = 5;
        public static final int EXT3_FIELD_NUMBER = 6;
        public static final int EXT4_FIELD_NUMBER = 7;
        public static final int EXT5_FIELD_NUMBER = 8;
        public static final int STATACTID2_FIELD_NUMBER = 2;
        public static final int STATACTID_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0;
        private static final ReportedInfo defaultInstance;
        public static Parser<ReportedInfo> PARSER = new AbstractParser<ReportedInfo>() {
            public ReportedInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new ReportedInfo(input, extensionRegistry);
            }
        };
        private Object actionTime_;
        private int bitField0_;
        private Object ext1_;
        private Object ext2_;
        private Object ext3_;
        private Object ext4_;
        private Object ext5_;
        private final UnknownFieldSet unknownFields;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private int statActId2_;
        private int statActId_;

        private ReportedInfo(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private ReportedInfo(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        private ReportedInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            initFields();
            UnknownFieldSet.Builder unknownFields2 = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                this.bitField0_ |= 1;
                                this.statActId_ = input.readInt32();
                                break;
                            case 16:
                                this.bitField0_ |= 2;
                                this.statActId2_ = input.readInt32();
                                break;
                            case 26:
                                this.bitField0_ |= 4;
                                this.actionTime_ = input.readBytes();
                                break;
                            case 34:
                                this.bitField0_ |= 8;
                                this.ext1_ = input.readBytes();
                                break;
                            case 42:
                                this.bitField0_ |= 16;
                                this.ext2_ = input.readBytes();
                                break;
                            case 50:
                                this.bitField0_ |= 32;
                                this.ext3_ = input.readBytes();
                                break;
                            case 58:
                                this.bitField0_ |= 64;
                                this.ext4_ = input.readBytes();
                                break;
                            case 66:
                                this.bitField0_ |= 128;
                                this.ext5_ = input.readBytes();
                                break;
                            default:
                                if (parseUnknownField(input, unknownFields2, extensionRegistry, tag)) {
                                    break;
                                } else {
                                    done = true;
                                    break;
                                }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    this.unknownFields = unknownFields2.build();
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            this.unknownFields = unknownFields2.build();
            makeExtensionsImmutable();
        }

        public static ReportedInfo getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Reported.internal_static_ReportedInfo_descriptor;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(ReportedInfo prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public static ReportedInfo parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static ReportedInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static ReportedInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ReportedInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ReportedInfo parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static ReportedInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static ReportedInfo parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static ReportedInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static ReportedInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ReportedInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public String getActionTime() {
            Object ref = this.actionTime_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.actionTime_ = s;
            }
            return s;
        }

        public ByteString getActionTimeBytes() {
            Object ref = this.actionTime_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.actionTime_ = b;
            return b;
        }

        public ReportedInfo getDefaultInstanceForType() {
            return defaultInstance;
        }

        public String getExt1() {
            Object ref = this.ext1_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.ext1_ = s;
            }
            return s;
        }

        public ByteString getExt1Bytes() {
            Object ref = this.ext1_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.ext1_ = b;
            return b;
        }

        public String getExt2() {
            Object ref = this.ext2_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.ext2_ = s;
            }
            return s;
        }

        public ByteString getExt2Bytes() {
            Object ref = this.ext2_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.ext2_ = b;
            return b;
        }

        public String getExt3() {
            Object ref = this.ext3_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.ext3_ = s;
            }
            return s;
        }

        public ByteString getExt3Bytes() {
            Object ref = this.ext3_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.ext3_ = b;
            return b;
        }

        public String getExt4() {
            Object ref = this.ext4_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.ext4_ = s;
            }
            return s;
        }

        public ByteString getExt4Bytes() {
            Object ref = this.ext4_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.ext4_ = b;
            return b;
        }

        public String getExt5() {
            Object ref = this.ext5_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.ext5_ = s;
            }
            return s;
        }

        public ByteString getExt5Bytes() {
            Object ref = this.ext5_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.ext5_ = b;
            return b;
        }

        public Parser<ReportedInfo> getParserForType() {
            return PARSER;
        }

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int serializedSize = (this.bitField0_ & 1) == 1 ? CodedOutputStream.computeInt32Size(1, this.statActId_) + 0 : 0;
            if ((this.bitField0_ & 2) == 2) {
                serializedSize += CodedOutputStream.computeInt32Size(2, this.statActId2_);
            }
            if ((this.bitField0_ & 4) == 4) {
                serializedSize += CodedOutputStream.computeBytesSize(3, getActionTimeBytes());
            }
            if ((this.bitField0_ & 8) == 8) {
                serializedSize += CodedOutputStream.computeBytesSize(4, getExt1Bytes());
            }
            if ((this.bitField0_ & 16) == 16) {
                serializedSize += CodedOutputStream.computeBytesSize(5, getExt2Bytes());
            }
            if ((this.bitField0_ & 32) == 32) {
                serializedSize += CodedOutputStream.computeBytesSize(6, getExt3Bytes());
            }
            if ((this.bitField0_ & 64) == 64) {
                serializedSize += CodedOutputStream.computeBytesSize(7, getExt4Bytes());
            }
            if ((this.bitField0_ & 128) == 128) {
                serializedSize += CodedOutputStream.computeBytesSize(8, getExt5Bytes());
            }
            int size2 = serializedSize + getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size2;
            return size2;
        }

        public int getStatActId() {
            return this.statActId_;
        }

        public int getStatActId2() {
            return this.statActId2_;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public boolean hasActionTime() {
            return (this.bitField0_ & 4) == 4;
        }

        public boolean hasExt1() {
            return (this.bitField0_ & 8) == 8;
        }

        public boolean hasExt2() {
            return (this.bitField0_ & 16) == 16;
        }

        public boolean hasExt3() {
            return (this.bitField0_ & 32) == 32;
        }

        public boolean hasExt4() {
            return (this.bitField0_ & 64) == 64;
        }

        public boolean hasExt5() {
            return (this.bitField0_ & 128) == 128;
        }

        public boolean hasStatActId() {
            return (this.bitField0_ & 1) == 1;
        }

        public boolean hasStatActId2() {
            return (this.bitField0_ & 2) == 2;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            if (!hasStatActId()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                output.writeInt32(1, this.statActId_);
            }
            if ((this.bitField0_ & 2) == 2) {
                output.writeInt32(2, this.statActId2_);
            }
            if ((this.bitField0_ & 4) == 4) {
                output.writeBytes(3, getActionTimeBytes());
            }
            if ((this.bitField0_ & 8) == 8) {
                output.writeBytes(4, getExt1Bytes());
            }
            if ((this.bitField0_ & 16) == 16) {
                output.writeBytes(5, getExt2Bytes());
            }
            if ((this.bitField0_ & 32) == 32) {
                output.writeBytes(6, getExt3Bytes());
            }
            if ((this.bitField0_ & 64) == 64) {
                output.writeBytes(7, getExt4Bytes());
            }
            if ((this.bitField0_ & 128) == 128) {
                output.writeBytes(8, getExt5Bytes());
            }
            getUnknownFields().writeTo(output);
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return Reported.internal_static_ReportedInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(ReportedInfo.class, Builder.class);
        }

        private void initFields() {
            this.statActId_ = 0;
            this.statActId2_ = 0;
            this.actionTime_ = "";
            this.ext1_ = "";
            this.ext2_ = "";
            this.ext3_ = "";
            this.ext4_ = "";
            this.ext5_ = "";
        }

        static {
            ReportedInfo defaultInstance2 = new ReportedInfo(true);
            defaultInstance = defaultInstance2;
            defaultInstance2.initFields();
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements ReportedInfoOrBuilder {
            private int bitField0_;
            private Object actionTime_ = "";
            private Object ext1_ = "";
            private Object ext2_ = "";
            private Object ext3_ = "";
            private Object ext4_ = "";
            private Object ext5_ = "";
            private int statActId2_;
            private int statActId_;

            public static final Descriptors.Descriptor getDescriptor() {
                return Reported.internal_static_ReportedInfo_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return Reported.internal_static_ReportedInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(ReportedInfo.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (ReportedInfo.alwaysUseFieldBuilders) {
                }
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                this.statActId_ = 0;
                this.bitField0_ &= -2;
                this.statActId2_ = 0;
                this.bitField0_ &= -3;
                this.actionTime_ = "";
                this.bitField0_ &= -5;
                this.ext1_ = "";
                this.bitField0_ &= -9;
                this.ext2_ = "";
                this.bitField0_ &= -17;
                this.ext3_ = "";
                this.bitField0_ &= -33;
                this.ext4_ = "";
                this.bitField0_ &= -65;
                this.ext5_ = "";
                this.bitField0_ &= -129;
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return Reported.internal_static_ReportedInfo_descriptor;
            }

            public ReportedInfo getDefaultInstanceForType() {
                return ReportedInfo.getDefaultInstance();
            }

            public ReportedInfo build() {
                ReportedInfo result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            public ReportedInfo buildPartial() {
                ReportedInfo result = new ReportedInfo(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ = 0 | 1;
                }
                result.statActId_ = this.statActId_;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.statActId2_ = this.statActId2_;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }
                result.actionTime_ = this.actionTime_;
                if ((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                }
                result.ext1_ = this.ext1_;
                if ((from_bitField0_ & 16) == 16) {
                    to_bitField0_ |= 16;
                }
                result.ext2_ = this.ext2_;
                if ((from_bitField0_ & 32) == 32) {
                    to_bitField0_ |= 32;
                }
                result.ext3_ = this.ext3_;
                if ((from_bitField0_ & 64) == 64) {
                    to_bitField0_ |= 64;
                }
                result.ext4_ = this.ext4_;
                if ((from_bitField0_ & 128) == 128) {
                    to_bitField0_ |= 128;
                }
                result.ext5_ = this.ext5_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof ReportedInfo) {
                    return mergeFrom((ReportedInfo) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(ReportedInfo other) {
                if (other != ReportedInfo.getDefaultInstance()) {
                    if (other.hasStatActId()) {
                        setStatActId(other.getStatActId());
                    }
                    if (other.hasStatActId2()) {
                        setStatActId2(other.getStatActId2());
                    }
                    if (other.hasActionTime()) {
                        this.bitField0_ |= 4;
                        this.actionTime_ = other.actionTime_;
                        onChanged();
                    }
                    if (other.hasExt1()) {
                        this.bitField0_ |= 8;
                        this.ext1_ = other.ext1_;
                        onChanged();
                    }
                    if (other.hasExt2()) {
                        this.bitField0_ |= 16;
                        this.ext2_ = other.ext2_;
                        onChanged();
                    }
                    if (other.hasExt3()) {
                        this.bitField0_ |= 32;
                        this.ext3_ = other.ext3_;
                        onChanged();
                    }
                    if (other.hasExt4()) {
                        this.bitField0_ |= 64;
                        this.ext4_ = other.ext4_;
                        onChanged();
                    }
                    if (other.hasExt5()) {
                        this.bitField0_ |= 128;
                        this.ext5_ = other.ext5_;
                        onChanged();
                    }
                    mergeUnknownFields(other.getUnknownFields());
                }
                return this;
            }

            public final boolean isInitialized() {
                return hasStatActId();
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                ReportedInfo parsedMessage = null;
                try {
                    parsedMessage = ReportedInfo.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ReportedInfo) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            public String getActionTime() {
                Object ref = this.actionTime_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.actionTime_ = s;
                return s;
            }

            public ByteString getActionTimeBytes() {
                Object ref = this.actionTime_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.actionTime_ = b;
                return b;
            }

            public String getExt1() {
                Object ref = this.ext1_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.ext1_ = s;
                return s;
            }

            public ByteString getExt1Bytes() {
                Object ref = this.ext1_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.ext1_ = b;
                return b;
            }

            public String getExt2() {
                Object ref = this.ext2_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.ext2_ = s;
                return s;
            }

            public ByteString getExt2Bytes() {
                Object ref = this.ext2_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.ext2_ = b;
                return b;
            }

            public String getExt3() {
                Object ref = this.ext3_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.ext3_ = s;
                return s;
            }

            public ByteString getExt3Bytes() {
                Object ref = this.ext3_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.ext3_ = b;
                return b;
            }

            public String getExt4() {
                Object ref = this.ext4_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.ext4_ = s;
                return s;
            }

            public ByteString getExt4Bytes() {
                Object ref = this.ext4_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.ext4_ = b;
                return b;
            }

            public String getExt5() {
                Object ref = this.ext5_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.ext5_ = s;
                return s;
            }

            public ByteString getExt5Bytes() {
                Object ref = this.ext5_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.ext5_ = b;
                return b;
            }

            public int getStatActId() {
                return this.statActId_;
            }

            public int getStatActId2() {
                return this.statActId2_;
            }

            public boolean hasActionTime() {
                return (this.bitField0_ & 4) == 4;
            }

            public boolean hasExt1() {
                return (this.bitField0_ & 8) == 8;
            }

            public boolean hasExt2() {
                return (this.bitField0_ & 16) == 16;
            }

            public boolean hasExt3() {
                return (this.bitField0_ & 32) == 32;
            }

            public boolean hasExt4() {
                return (this.bitField0_ & 64) == 64;
            }

            public boolean hasExt5() {
                return (this.bitField0_ & 128) == 128;
            }

            public boolean hasStatActId() {
                return (this.bitField0_ & 1) == 1;
            }

            public boolean hasStatActId2() {
                return (this.bitField0_ & 2) == 2;
            }

            public Builder setActionTime(String value) {
                if (value != null) {
                    this.bitField0_ |= 4;
                    this.actionTime_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder setActionTimeBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 4;
                    this.actionTime_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder setExt1(String value) {
                if (value != null) {
                    this.bitField0_ |= 8;
                    this.ext1_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder setExt1Bytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 8;
                    this.ext1_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder setExt2(String value) {
                if (value != null) {
                    this.bitField0_ |= 16;
                    this.ext2_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder setExt2Bytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 16;
                    this.ext2_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder setExt3(String value) {
                if (value != null) {
                    this.bitField0_ |= 32;
                    this.ext3_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder setExt3Bytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 32;
                    this.ext3_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder setExt4(String value) {
                if (value != null) {
                    this.bitField0_ |= 64;
                    this.ext4_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder setExt4Bytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 64;
                    this.ext4_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder setExt5(String value) {
                if (value != null) {
                    this.bitField0_ |= 128;
                    this.ext5_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder setExt5Bytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 128;
                    this.ext5_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder setStatActId(int value) {
                this.bitField0_ |= 1;
                this.statActId_ = value;
                onChanged();
                return this;
            }

            public Builder setStatActId2(int value) {
                this.bitField0_ |= 2;
                this.statActId2_ = value;
                onChanged();
                return this;
            }

            public Builder clearStatActId() {
                this.bitField0_ &= -2;
                this.statActId_ = 0;
                onChanged();
                return this;
            }

            public Builder clearStatActId2() {
                this.bitField0_ &= -3;
                this.statActId2_ = 0;
                onChanged();
                return this;
            }

            public Builder clearActionTime() {
                this.bitField0_ &= -5;
                this.actionTime_ = ReportedInfo.getDefaultInstance().getActionTime();
                onChanged();
                return this;
            }

            public Builder clearExt1() {
                this.bitField0_ &= -9;
                this.ext1_ = ReportedInfo.getDefaultInstance().getExt1();
                onChanged();
                return this;
            }

            public Builder clearExt2() {
                this.bitField0_ &= -17;
                this.ext2_ = ReportedInfo.getDefaultInstance().getExt2();
                onChanged();
                return this;
            }

            public Builder clearExt3() {
                this.bitField0_ &= -33;
                this.ext3_ = ReportedInfo.getDefaultInstance().getExt3();
                onChanged();
                return this;
            }

            public Builder clearExt4() {
                this.bitField0_ &= -65;
                this.ext4_ = ReportedInfo.getDefaultInstance().getExt4();
                onChanged();
                return this;
            }

            public Builder clearExt5() {
                this.bitField0_ &= -129;
                this.ext5_ = ReportedInfo.getDefaultInstance().getExt5();
                onChanged();
                return this;
            }
        }
    }

    public interface RspReportedOrBuilder extends MessageOrBuilder {
        int getRescode();

        String getResmsg();

        ByteString getResmsgBytes();

        boolean hasRescode();

        boolean hasResmsg();
    }

    public static final class RspReported extends GeneratedMessage implements RspReportedOrBuilder {
        public static final int RESCODE_FIELD_NUMBER = 1;
        public static final int RESMSG_FIELD_NUMBER = 2;
        private static final long serialVersionUID = 0;
        private static final RspReported defaultInstance;
        public static Parser<RspReported> PARSER = new AbstractParser<RspReported>() {
            public RspReported parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new RspReported(input, extensionRegistry);
            }
        };
        private int bitField0_;
        private int rescode_;
        private final UnknownFieldSet unknownFields;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private Object resmsg_;

        private RspReported(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private RspReported(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        private RspReported(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            initFields();
            UnknownFieldSet.Builder unknownFields2 = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                this.bitField0_ |= 1;
                                this.rescode_ = input.readInt32();
                                break;
                            case 18:
                                this.bitField0_ |= 2;
                                this.resmsg_ = input.readBytes();
                                break;
                            default:
                                if (parseUnknownField(input, unknownFields2, extensionRegistry, tag)) {
                                    break;
                                } else {
                                    done = true;
                                    break;
                                }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    this.unknownFields = unknownFields2.build();
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            this.unknownFields = unknownFields2.build();
            makeExtensionsImmutable();
        }

        public static RspReported getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Reported.internal_static_RspReported_descriptor;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(RspReported prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public static RspReported parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static RspReported parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static RspReported parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RspReported parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RspReported parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static RspReported parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static RspReported parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static RspReported parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static RspReported parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RspReported parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public RspReported getDefaultInstanceForType() {
            return defaultInstance;
        }

        public int getRescode() {
            return this.rescode_;
        }

        public Parser<RspReported> getParserForType() {
            return PARSER;
        }

        public String getResmsg() {
            Object ref = this.resmsg_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.resmsg_ = s;
            }
            return s;
        }

        public ByteString getResmsgBytes() {
            Object ref = this.resmsg_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.resmsg_ = b;
            return b;
        }

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if ((this.bitField0_ & 1) == 1) {
                size2 = 0 + CodedOutputStream.computeInt32Size(1, this.rescode_);
            }
            if ((this.bitField0_ & 2) == 2) {
                size2 += CodedOutputStream.computeBytesSize(2, getResmsgBytes());
            }
            int size3 = size2 + getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size3;
            return size3;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public boolean hasRescode() {
            return (this.bitField0_ & 1) == 1;
        }

        public boolean hasResmsg() {
            return (this.bitField0_ & 2) == 2;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            if (!hasRescode()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!hasResmsg()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                output.writeInt32(1, this.rescode_);
            }
            if ((this.bitField0_ & 2) == 2) {
                output.writeBytes(2, getResmsgBytes());
            }
            getUnknownFields().writeTo(output);
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return Reported.internal_static_RspReported_fieldAccessorTable.ensureFieldAccessorsInitialized(RspReported.class, Builder.class);
        }

        private void initFields() {
            this.rescode_ = 0;
            this.resmsg_ = "";
        }

        static {
            RspReported defaultInstance2 = new RspReported(true);
            defaultInstance = defaultInstance2;
            defaultInstance2.initFields();
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements RspReportedOrBuilder {
            private int bitField0_;
            private int rescode_;
            private Object resmsg_ = "";

            public static final Descriptors.Descriptor getDescriptor() {
                return Reported.internal_static_RspReported_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return Reported.internal_static_RspReported_fieldAccessorTable.ensureFieldAccessorsInitialized(RspReported.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (RspReported.alwaysUseFieldBuilders) {
                }
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                this.rescode_ = 0;
                this.bitField0_ &= -2;
                this.resmsg_ = "";
                this.bitField0_ &= -3;
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return Reported.internal_static_RspReported_descriptor;
            }

            public RspReported getDefaultInstanceForType() {
                return RspReported.getDefaultInstance();
            }

            public RspReported build() {
                RspReported result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            public RspReported buildPartial() {
                RspReported result = new RspReported(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ = 0 | 1;
                }
                result.rescode_ = this.rescode_;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.resmsg_ = this.resmsg_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof RspReported) {
                    return mergeFrom((RspReported) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(RspReported other) {
                if (other != RspReported.getDefaultInstance()) {
                    if (other.hasRescode()) {
                        setRescode(other.getRescode());
                    }
                    if (other.hasResmsg()) {
                        this.bitField0_ |= 2;
                        this.resmsg_ = other.resmsg_;
                        onChanged();
                    }
                    mergeUnknownFields(other.getUnknownFields());
                }
                return this;
            }

            public final boolean isInitialized() {
                if (!hasRescode()) {
                    return false;
                }
                if (hasResmsg()) {
                    return true;
                }
                return false;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                RspReported parsedMessage = null;
                try {
                    parsedMessage = RspReported.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (RspReported) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            public int getRescode() {
                return this.rescode_;
            }

            public boolean hasRescode() {
                return (this.bitField0_ & 1) == 1;
            }

            public Builder setRescode(int value) {
                this.bitField0_ |= 1;
                this.rescode_ = value;
                onChanged();
                return this;
            }

            public String getResmsg() {
                Object ref = this.resmsg_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.resmsg_ = s;
                return s;
            }

            public ByteString getResmsgBytes() {
                Object ref = this.resmsg_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.resmsg_ = b;
                return b;
            }

            public boolean hasResmsg() {
                return (this.bitField0_ & 2) == 2;
            }

            public Builder setResmsg(String value) {
                if (value != null) {
                    this.bitField0_ |= 2;
                    this.resmsg_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder setResmsgBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 2;
                    this.resmsg_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearRescode() {
                this.bitField0_ &= -2;
                this.rescode_ = 0;
                onChanged();
                return this;
            }

            public Builder clearResmsg() {
                this.bitField0_ &= -3;
                this.resmsg_ = RspReported.getDefaultInstance().getResmsg();
                onChanged();
                return this;
            }
        }
    }
}
