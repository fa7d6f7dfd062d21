/*
 * Defines two protocol buffer message types, ReqUpdate with three fields and RspUpdate with
 * twelve, along with their builders and the descriptors that protobuf reflection uses. A message
 * is immutable once created. It gets its values either from the private parsing constructor, which
 * the static PARSER drives, or from its Builder's buildPartial, which copies the builder's fields
 * across. Each side tracks which fields have been set through bits in its own bitField0_ int. Each
 * string field is kept as an Object that holds a String or a ByteString and is converted lazily by
 * the getters. The outer static block builds the file descriptor and fills the descriptor and
 * accessor-table statics that getDescriptor and internalGetFieldAccessorTable read, so reflective
 * access depends on Updater having been initialized.
 */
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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Holds only static nested types and descriptor state, and the private constructor keeps it from
 * being instantiated.
 */
public final class Updater {
  private Updater() {}
  /**
   * Leaves the registry unchanged, because no extension is declared in this file.
   */
  public static void registerAllExtensions(
          ExtensionRegistry registry) {
  }

  /**
   * Read-only view shared by ReqUpdate and its Builder, so callers can read fields from either one
   * without knowing which they have.
   */
  public interface ReqUpdateOrBuilder
          extends MessageOrBuilder {

    /**
     * Presence is separate from value: when the field was never set, getPackName still returns an
     * empty string, and only this method tells the two cases apart.
     */
    boolean hasPackName();

    String getPackName();

    /**
     * Returns the UTF-8 encoding of the same text getPackName returns, which is the form the field
     * takes when serialized.
     */
    ByteString
    getPackNameBytes();

    boolean hasVerName();

    String getVerName();

    ByteString
    getVerNameBytes();

    /**
     * Reports whether verCode was set explicitly, since getVerCode returns 0 both when the field
     * is absent and when it was set to 0.
     */
    boolean hasVerCode();

    int getVerCode();
  }

  /**
   * Immutable request message with packName, verName and verCode, all three of which build() and
   * the checking parseFrom overloads require.
   */
  public static final class ReqUpdate extends
          GeneratedMessage
          implements ReqUpdateOrBuilder {
    /**
     * Used only by Builder.buildPartial, which assigns the field values and presence bits directly
     * after this constructor returns. Only the unknown fields are taken here.
     */
    private ReqUpdate(GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * The flag is ignored. This constructor exists only to create the default instance, whose
     * fields stay null until the static block calls initFields.
     */
    private ReqUpdate(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }
    /**
     * Shared empty message with no presence bits set. Builder.mergeFrom compares against it by
     * identity and returns early, because merging it would change nothing.
     */
    private static final ReqUpdate defaultInstance;
    public static ReqUpdate getDefaultInstance() {
      return defaultInstance;
    }

    public ReqUpdate getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Holds fields whose tags the parser did not recognize, so writeTo can emit them again and a
     * parse-then-serialize round trip keeps them.
     */
    private final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Parsing constructor. It reads tags until end of input or a group-end tag. Each known tag
     * sets its presence bit and stores the raw value, and if a tag repeats, the later value
     * overwrites the earlier one. Required fields are not checked here. That check is left to the
     * parser's parseFrom or to isInitialized.
     */
    private ReqUpdate(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      // Sets the defaults first so that fields missing from the input read as "" or 0 instead of
      // null.
      initFields();
      UnknownFieldSet.Builder unknownFields =
              UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 at end of input, which is what ends the loop in the normal case.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Java switch order does not affect matching, so this default branch only receives
            // tags that none of the cases below handle. parseUnknownField returns false on a
            // group-end tag, and that also stops the loop.
            default: {
              if (!parseUnknownField(input, unknownFields,
                      extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // A tag is the field number shifted left by 3, ORed with the wire type. Here 1 << 3 |
            // 2 = 10, which is field 1, length-delimited.
            case 10: {
              bitField0_ |= 0x00000001;
              // Kept as raw bytes. The bytes are decoded to a String only when getPackName is
              // first called.
              packName_ = input.readBytes();
              break;
            }
            // 2 << 3 | 2 = 18, which is field 2 (verName), length-delimited.
            case 18: {
              bitField0_ |= 0x00000002;
              verName_ = input.readBytes();
              break;
            }
            // 3 << 3 | 0 = 24, which is field 3 (verCode), varint-encoded.
            case 24: {
              bitField0_ |= 0x00000004;
              verCode_ = input.readInt32();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partly filled message to the exception, so Builder.mergeFrom can still
        // merge the fields that were read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Any other I/O failure is wrapped, so callers only have to handle
        // InvalidProtocolBufferException, and the partial message still goes with it.
        throw new InvalidProtocolBufferException(
                e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on both success and failure, so an unfinished message handed out through the
        // exception still has a built unknown-field set rather than an unset final field.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    /**
     * Returns the static that the outer static block fills in. It stays null until Updater's own
     * static initializer has run.
     */
    public static final Descriptors.Descriptor
    getDescriptor() {
      return Updater.internal_static_ReqUpdate_descriptor;
    }

    /**
     * ensureFieldAccessorsInitialized binds the reflective accessors to this class's has/get
     * methods on first use, and later calls reuse them.
     */
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
      return Updater.internal_static_ReqUpdate_fieldAccessorTable
              .ensureFieldAccessorsInitialized(
                      ReqUpdate.class, ReqUpdate.Builder.class);
    }

    /**
     * Every static parseFrom overload delegates here. parsePartialFrom builds the message without
     * a required-field check. The inherited parseFrom methods of AbstractParser add that check and
     * throw when isInitialized is false.
     */
    public static Parser<ReqUpdate> PARSER =
            new AbstractParser<ReqUpdate>() {
              public ReqUpdate parsePartialFrom(
                      CodedInputStream input,
                      ExtensionRegistryLite extensionRegistry)
                      throws InvalidProtocolBufferException {
                return new ReqUpdate(input, extensionRegistry);
              }
            };

    @Override
    public Parser<ReqUpdate> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits: 0x1 for packName, 0x2 for verName, 0x4 for verCode. A bit is set only by
     * parsing or by a builder setter or merge.
     */
    private int bitField0_;
    public static final int PACKNAME_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString. The getters below switch it between the two forms,
     * and both forms stand for the same text.
     */
    private java.lang.Object packName_;
    public boolean hasPackName() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Decodes the stored bytes on first call. The result is cached only when the bytes are valid
     * UTF-8, so invalid input keeps its exact original bytes for getPackNameBytes and writeTo, at
     * the cost of decoding again on each call.
     */
    public String getPackName() {
      java.lang.Object ref = packName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
                (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          packName_ = s;
        }
        return s;
      }
    }
    /**
     * Encodes a cached String back to UTF-8 and keeps the ByteString, which is the form writeTo
     * and getSerializedSize need.
     */
    public ByteString
    getPackNameBytes() {
      java.lang.Object ref = packName_;
      if (ref instanceof String) {
        ByteString b =
                ByteString.copyFromUtf8(
                        (String) ref);
        packName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int VERNAME_FIELD_NUMBER = 2;
    /**
     * Same String-or-ByteString storage as packName_, and the two accessors below follow the same
     * caching rules.
     */
    private java.lang.Object verName_;
    public boolean hasVerName() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * Decodes the bytes on first call, and caches the String only when the bytes were valid UTF-8.
     */
    public String getVerName() {
      java.lang.Object ref = verName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
                (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          verName_ = s;
        }
        return s;
      }
    }
    /**
     * Converts a String to UTF-8 bytes and caches them for serialization.
     */
    public ByteString
    getVerNameBytes() {
      java.lang.Object ref = verName_;
      if (ref instanceof String) {
        ByteString b =
                ByteString.copyFromUtf8(
                        (String) ref);
        verName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int VERCODE_FIELD_NUMBER = 3;
    private int verCode_;
    public boolean hasVerCode() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * Returns 0 when the field was not set, so use hasVerCode to tell the two cases apart.
     */
    public int getVerCode() {
      return verCode_;
    }

    /**
     * Sets the value each field shows when absent. The presence bits are left alone, so hasX stays
     * false.
     */
    private void initFields() {
      packName_ = "";
      verName_ = "";
      verCode_ = 0;
    }
    /**
     * Cache for isInitialized: -1 means not yet computed, 0 means false, 1 means true. Caching
     * works because a built message's fields never change.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Checks presence bits, not values. A packName explicitly set to "" counts as present, while
     * verCode left at its default 0 without being set does not.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasPackName()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasVerName()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasVerCode()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Calls getSerializedSize first so that the size is memoized before any bytes are written.
     * Fields go out in field-number order, followed by any unknown fields.
     */
    public void writeTo(CodedOutputStream output)
            throws IOException {
      getSerializedSize();
      // Only fields whose bit is set are written, so an absent field produces no bytes even though
      // its getter returns a default.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getPackNameBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getVerNameBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt32(3, verCode_);
      }
      getUnknownFields().writeTo(output);
    }

    /**
     * Cached byte count. -1 means it has not been computed yet.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Sums the tag, length and payload of each present field, plus the unknown fields. For
     * example, packName "ab" takes 1 tag byte + 1 length byte + 2 data bytes = 4, and verCode 5
     * takes 1 tag byte + 1 varint byte = 2. A negative verCode is written as a 10-byte varint.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
                .computeBytesSize(1, getPackNameBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
                .computeBytesSize(2, getVerNameBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
                .computeInt32Size(3, verCode_);
      }
      // Unknown fields are included so that writeTo, which also emits them, writes exactly this
      // many bytes.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    /**
     * Java serialization is handled by the base class's replacement object.
     */
    @Override
    protected java.lang.Object writeReplace()
            throws ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Throws InvalidProtocolBufferException when the bytes are malformed or when packName, verName
     * or verCode is missing.
     */
    public static ReqUpdate parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ReqUpdate parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Same checks as the ByteString overload, applied to a plain byte array.
     */
    public static ReqUpdate parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ReqUpdate parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Reads to the end of the stream and treats everything read as one message.
     */
    public static ReqUpdate parseFrom(InputStream input)
            throws IOException {
      return PARSER.parseFrom(input);
    }
    public static ReqUpdate parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then only that many bytes, so several messages can
     * share one stream. It returns null when the stream is already at its end.
     */
    public static ReqUpdate parseDelimitedFrom(InputStream input)
            throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static ReqUpdate parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    /**
     * Reads from a CodedInputStream the caller already holds, so the caller controls its position
     * and limits.
     */
    public static ReqUpdate parseFrom(CodedInputStream input)
            throws IOException {
      return PARSER.parseFrom(input);
    }
    public static ReqUpdate parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Starts an empty builder with no presence bits set.
     */
    public static ReqUpdate.Builder newBuilder() { return ReqUpdate.Builder.create(); }
    public ReqUpdate.Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts a builder holding every field that is set in prototype, with presence bits and
     * unknown fields included.
     */
    public static ReqUpdate.Builder newBuilder(ReqUpdate prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Lets a built message be changed by copying it into a new builder. The message itself is left
     * as it was.
     */
    public ReqUpdate.Builder toBuilder() { return newBuilder(this); }

    /**
     * Used by the base class when this message sits inside a parent builder. The parent is given
     * to the builder, so its changes are reported through onChanged.
     */
    @Override
    protected ReqUpdate.Builder newBuilderForType(
            BuilderParent parent) {
      ReqUpdate.Builder builder = new ReqUpdate.Builder(parent);
      return builder;
    }

    /**
     * Mutable builder for ReqUpdate. It uses the same bit layout in its own bitField0_ and the
     * same String-or-ByteString storage for strings.
     */
    public static final class Builder extends
            GeneratedMessage.Builder<ReqUpdate.Builder>
            implements ReqUpdateOrBuilder {
      public static final Descriptors.Descriptor
      getDescriptor() {
        return Updater.internal_static_ReqUpdate_descriptor;
      }

      protected FieldAccessorTable
      internalGetFieldAccessorTable() {
        return Updater.internal_static_ReqUpdate_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        ReqUpdate.class, ReqUpdate.Builder.class);
      }

      /**
       * Private, so builders come only from ReqUpdate.newBuilder, toBuilder or the parent-aware
       * factory.
       */
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
              BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * Called from both constructors. The shown body has no effect for these scalar and string
       * fields.
       */
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static ReqUpdate.Builder create() {
        return new ReqUpdate.Builder();
      }

      /**
       * super.clear resets the unknown fields. Each field is then returned to its default and its
       * presence bit is cleared, so hasX is false afterwards.
       */
      public ReqUpdate.Builder clear() {
        super.clear();
        packName_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        verName_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        verCode_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      /**
       * Snapshots the current state with buildPartial and merges it into a new builder. The copy
       * can therefore be changed without affecting this builder.
       */
      public ReqUpdate.Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor
      getDescriptorForType() {
        return Updater.internal_static_ReqUpdate_descriptor;
      }

      public ReqUpdate getDefaultInstanceForType() {
        return ReqUpdate.getDefaultInstance();
      }

      /**
       * Throws an UninitializedMessageException when any of the three fields is missing.
       * buildPartial gives the same message without the check.
       */
      public ReqUpdate build() {
        ReqUpdate result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies every value, but carries over only the presence bits that are set. A field that was
       * never set goes across holding its default, with its bit clear. The String and ByteString
       * references are shared, which works because both types are immutable.
       */
      public ReqUpdate buildPartial() {
        ReqUpdate result = new ReqUpdate(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.packName_ = packName_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.verName_ = verName_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.verCode_ = verCode_;
        result.bitField0_ = to_bitField0_;
        // Lets the base class know a message was built from this builder.
        onBuilt();
        return result;
      }

      /**
       * Same-type input takes the field-by-field path below, and any other Message is merged
       * reflectively by the base class.
       */
      public ReqUpdate.Builder mergeFrom(Message other) {
        if (other instanceof ReqUpdate) {
          return mergeFrom((ReqUpdate)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Fields set in other overwrite this builder's values, and fields unset there leave this
       * builder alone. For example, if this builder has verCode 3 and other sets only packName
       * "x", the result has packName "x" and verCode 3.
       */
      public ReqUpdate.Builder mergeFrom(ReqUpdate other) {
        if (other == ReqUpdate.getDefaultInstance()) return this;
        if (other.hasPackName()) {
          bitField0_ |= 0x00000001;
          // Copies the stored object as it is, String or ByteString, without decoding, and flags
          // the change.
          packName_ = other.packName_;
          onChanged();
        }
        if (other.hasVerName()) {
          bitField0_ |= 0x00000002;
          verName_ = other.verName_;
          onChanged();
        }
        if (other.hasVerCode()) {
          // Goes through the setter, which sets the presence bit and calls onChanged.
          setVerCode(other.getVerCode());
        }
        // Appends other's unknown fields to those already in this builder.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Checks the same three presence bits as the message, but without caching, because a
       * builder's fields can change between calls.
       */
      public final boolean isInitialized() {
        if (!hasPackName()) {

          return false;
        }
        if (!hasVerName()) {

          return false;
        }
        if (!hasVerCode()) {

          return false;
        }
        return true;
      }

      /**
       * Parses a whole message from the stream and merges it in. On a parse error, the unfinished
       * message is merged in the finally block before the exception propagates, so the fields read
       * before the error stay in the builder. parsePartialFrom does not check required fields.
       */
      public ReqUpdate.Builder mergeFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        ReqUpdate parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (ReqUpdate) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder-side presence bits, with the same layout as the message: 0x1 for packName, 0x2 for
       * verName, 0x4 for verCode.
       */
      private int bitField0_;

      /**
       * Starts as "", so getPackName returns an empty string before anything is set.
       */
      private Object packName_ = "";
      public boolean hasPackName() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * Unlike the message getter, this one always caches the decoded String, even when the bytes
       * were not valid UTF-8.
       */
      public String getPackName() {
        Object ref = packName_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          packName_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Converts a String to UTF-8 bytes and caches the ByteString in its place.
       */
      public ByteString
      getPackNameBytes() {
        Object ref = packName_;
        if (ref instanceof String) {
          ByteString b =
                  ByteString.copyFromUtf8((String)ref);
          packName_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Rejects null with a NullPointerException. An empty string is accepted and marks the field
       * as present.
       */
      public ReqUpdate.Builder setPackName(
              String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        packName_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears the presence bit and restores the default instance's value, which is "".
       */
      public ReqUpdate.Builder clearPackName() {
        bitField0_ = (bitField0_ & ~0x00000001);
        packName_ = getDefaultInstance().getPackName();
        onChanged();
        return this;
      }
      /**
       * Stores the bytes without checking that they are UTF-8. The message getters decode them
       * later.
       */
      public ReqUpdate.Builder setPackNameBytes(
              ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        packName_ = value;
        onChanged();
        return this;
      }

      private Object verName_ = "";
      public boolean hasVerName() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * Always caches the decoded String, whether or not the bytes were valid UTF-8.
       */
      public String getVerName() {
        Object ref = verName_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          verName_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
      getVerNameBytes() {
        Object ref = verName_;
        if (ref instanceof String) {
          ByteString b =
                  ByteString.copyFromUtf8((String)ref);
          verName_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Null is rejected, and any other value, including "", sets bit 0x2.
       */
      public ReqUpdate.Builder setVerName(
              String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        verName_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears bit 0x2 and restores the default "", so build() would then fail for lack of
       * verName.
       */
      public ReqUpdate.Builder clearVerName() {
        bitField0_ = (bitField0_ & ~0x00000002);
        verName_ = getDefaultInstance().getVerName();
        onChanged();
        return this;
      }
      /**
       * Stores the raw bytes as given and sets the presence bit. No UTF-8 validation is done.
       */
      public ReqUpdate.Builder setVerNameBytes(
              ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        verName_ = value;
        onChanged();
        return this;
      }

      private int verCode_ ;
      public boolean hasVerCode() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public int getVerCode() {
        return verCode_;
      }
      /**
       * Any int, 0 included, marks verCode as present, which is what isInitialized and build()
       * check.
       */
      public ReqUpdate.Builder setVerCode(int value) {
        bitField0_ |= 0x00000004;
        verCode_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears the bit and sets the value back to 0, so verCode counts as missing again.
       */
      public ReqUpdate.Builder clearVerCode() {
        bitField0_ = (bitField0_ & ~0x00000004);
        verCode_ = 0;
        onChanged();
        return this;
      }
    }

    static {
      // Runs when ReqUpdate is initialized. initFields must follow because the noInit constructor
      // leaves the string fields null.
      defaultInstance = new ReqUpdate(true);
      defaultInstance.initFields();
    }

  }

  /**
   * Read-only view shared by RspUpdate and its Builder. Every field has a has method, because a
   * getter alone cannot tell an absent field from one set to its default.
   */
  public interface RspUpdateOrBuilder
          extends MessageOrBuilder {

    /**
     * Reports whether rescode was set. This is one of the two fields that build() requires.
     */
    boolean hasRescode();
    int getRescode();

    /**
     * resmsg is the other field that build() requires. The other ten fields may be left unset.
     */
    boolean hasResmsg();
    String getResmsg();
    ByteString
    getResmsgBytes();

    boolean hasUpdateType();
    int getUpdateType();

    boolean hasPackName();
    String getPackName();
    ByteString
    getPackNameBytes();

    boolean hasNewVerName();
    String getNewVerName();
    ByteString
    getNewVerNameBytes();

    boolean hasNewVerCode();
    int getNewVerCode();

    boolean hasPackSize();
    int getPackSize();

    boolean hasPackMD5();
    String getPackMD5();
    ByteString
    getPackMD5Bytes();

    boolean hasPackUrl();
    String getPackUrl();
    ByteString
    getPackUrlBytes();

    boolean hasPubTime();
    String getPubTime();
    ByteString
    getPubTimeBytes();

    boolean hasUpdatePrompt();
    String getUpdatePrompt();
    ByteString
    getUpdatePromptBytes();

    boolean hasUpdateDesc();
    String getUpdateDesc();
    ByteString
    getUpdateDescBytes();
  }

  /**
   * Immutable response message. rescode and resmsg are checked by isInitialized, while the other
   * ten fields may be absent without causing an error.
   */
  public static final class RspUpdate extends
          GeneratedMessage
          implements RspUpdateOrBuilder {
    /**
     * Used only by Builder.buildPartial, which sets the field values and presence bits directly
     * after construction.
     */
    private RspUpdate(GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Only for the default instance. The flag is ignored, and the fields stay null until the
     * static block calls initFields.
     */
    private RspUpdate(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    /**
     * Empty shared instance. Builder.mergeFrom returns early when handed this exact object.
     */
    private static final RspUpdate defaultInstance;
    public static RspUpdate getDefaultInstance() {
      return defaultInstance;
    }

    public RspUpdate getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Tags not handled by the parser end up here and are written back by writeTo.
     */
    private final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Same loop as ReqUpdate's parser, over twelve known tags. Each case sets the bit 1 << (field
     * number - 1) and stores the raw value. A tag that appears again overwrites the earlier value.
     */
    private RspUpdate(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      // Sets defaults so that fields missing from the input read as "" or 0 instead of null.
      initFields();
      UnknownFieldSet.Builder unknownFields =
              UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Receives every tag the cases below do not match, and stops parsing when
            // parseUnknownField reports a group end.
            default: {
              if (!parseUnknownField(input, unknownFields,
                      extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // 1 << 3 | 0 = 8, which is rescode as a varint.
            case 8: {
              bitField0_ |= 0x00000001;
              rescode_ = input.readInt32();
              break;
            }
            // 2 << 3 | 2 = 18, which is resmsg as length-delimited bytes, decoded later by
            // getResmsg.
            case 18: {
              bitField0_ |= 0x00000002;
              resmsg_ = input.readBytes();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              updateType_ = input.readInt32();
              break;
            }
            // 4 << 3 | 2 = 34, which is packName. Tag 42, for field 5, follows the same pattern.
            case 34: {
              bitField0_ |= 0x00000008;
              packName_ = input.readBytes();
              break;
            }
            case 42: {
              bitField0_ |= 0x00000010;
              newVerName_ = input.readBytes();
              break;
            }
            // 6 << 3 | 0 = 48, which is newVerCode. Tag 56 is field 7, packSize, in the same
            // varint form.
            case 48: {
              bitField0_ |= 0x00000020;
              newVerCode_ = input.readInt32();
              break;
            }
            case 56: {
              bitField0_ |= 0x00000040;
              packSize_ = input.readInt32();
              break;
            }
            // 8 << 3 | 2 = 66. Fields 8 through 12 are all length-delimited, so their tags step by
            // 8, from 66 up to 98.
            case 66: {
              bitField0_ |= 0x00000080;
              packMD5_ = input.readBytes();
              break;
            }
            case 74: {
              bitField0_ |= 0x00000100;
              packUrl_ = input.readBytes();
              break;
            }
            case 82: {
              bitField0_ |= 0x00000200;
              pubTime_ = input.readBytes();
              break;
            }
            case 90: {
              bitField0_ |= 0x00000400;
              updatePrompt_ = input.readBytes();
              break;
            }
            // 12 << 3 | 2 = 98. Its bit, 0x800, is 1 << 11, the highest bit used.
            case 98: {
              bitField0_ |= 0x00000800;
              updateDesc_ = input.readBytes();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partly parsed message so that the builder's mergeFrom can keep what was
        // read.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Wraps other I/O errors so that they carry the unfinished message as well.
        throw new InvalidProtocolBufferException(
                e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Builds the unknown-field set on both success and failure.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    /**
     * Reads the descriptor filled in by Updater's static block.
     */
    public static final Descriptors.Descriptor
    getDescriptor() {
      return Updater.internal_static_RspUpdate_descriptor;
    }

    /**
     * Binds the reflective accessors to RspUpdate and its Builder on first use.
     */
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
      return Updater.internal_static_RspUpdate_fieldAccessorTable
              .ensureFieldAccessorsInitialized(
                      RspUpdate.class, RspUpdate.Builder.class);
    }

    /**
     * Creates messages through the parsing constructor without a required-field check.
     * AbstractParser's parseFrom methods apply that check afterwards.
     */
    public static Parser<RspUpdate> PARSER =
            new AbstractParser<RspUpdate>() {
              public RspUpdate parsePartialFrom(
                      CodedInputStream input,
                      ExtensionRegistryLite extensionRegistry)
                      throws InvalidProtocolBufferException {
                return new RspUpdate(input, extensionRegistry);
              }
            };

    @Override
    public Parser<RspUpdate> getParserForType() {
      return PARSER;
    }

    /**
     * Twelve presence bits, one per field: field n uses 1 << (n - 1). For example, packUrl is
     * field 9, so its bit is 0x100.
     */
    private int bitField0_;
    public static final int RESCODE_FIELD_NUMBER = 1;
    private int rescode_;
    public boolean hasRescode() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Returns 0 when rescode is absent, so check hasRescode to tell the two cases apart.
     */
    public int getRescode() {
      return rescode_;
    }

    public static final int RESMSG_FIELD_NUMBER = 2;
    private java.lang.Object resmsg_;
    public boolean hasResmsg() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * Decodes resmsg's bytes on first call, and caches the String only when the bytes were valid
     * UTF-8, so the original bytes survive for re-serialization.
     */
    public String getResmsg() {
      java.lang.Object ref = resmsg_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
                (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          resmsg_ = s;
        }
        return s;
      }
    }
    /**
     * Converts a cached String back to UTF-8 bytes and keeps them for writeTo and
     * getSerializedSize.
     */
    public ByteString
    getResmsgBytes() {
      java.lang.Object ref = resmsg_;
      if (ref instanceof String) {
        ByteString b =
                ByteString.copyFromUtf8(
                        (String) ref);
        resmsg_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int UPDATETYPE_FIELD_NUMBER = 3;
    private int updateType_;
    public boolean hasUpdateType() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * Returns 0 when updateType was never set.
     */
    public int getUpdateType() {
      return updateType_;
    }

    public static final int PACKNAME_FIELD_NUMBER = 4;
    private java.lang.Object packName_;
    public boolean hasPackName() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * Same lazy decoding as getResmsg. This packName is field 4 here, not field 1 as in ReqUpdate.
     */
    public String getPackName() {
      java.lang.Object ref = packName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
                (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          packName_ = s;
        }
        return s;
      }
    }
    public ByteString
    getPackNameBytes() {
      java.lang.Object ref = packName_;
      if (ref instanceof String) {
        ByteString b =
                ByteString.copyFromUtf8(
                        (String) ref);
        packName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int NEWVERNAME_FIELD_NUMBER = 5;
    private java.lang.Object newVerName_;
    public boolean hasNewVerName() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * Decodes newVerName's bytes and caches the String only for valid UTF-8.
     */
    public String getNewVerName() {
      java.lang.Object ref = newVerName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
                (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          newVerName_ = s;
        }
        return s;
      }
    }
    public ByteString
    getNewVerNameBytes() {
      java.lang.Object ref = newVerName_;
      if (ref instanceof String) {
        ByteString b =
                ByteString.copyFromUtf8(
                        (String) ref);
        newVerName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int NEWVERCODE_FIELD_NUMBER = 6;
    private int newVerCode_;
    public boolean hasNewVerCode() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * Returns 0 when newVerCode is absent, so check hasNewVerCode first if 0 could be a real
     * value.
     */
    public int getNewVerCode() {
      return newVerCode_;
    }

    public static final int PACKSIZE_FIELD_NUMBER = 7;
    private int packSize_;
    public boolean hasPackSize() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * Returns packSize as a signed 32-bit int, read with readInt32, and 0 when it is absent.
     */
    public int getPackSize() {
      return packSize_;
    }

    public static final int PACKMD5_FIELD_NUMBER = 8;
    private java.lang.Object packMD5_;
    public boolean hasPackMD5() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * Decodes packMD5's bytes, with the same caching rule as the other string getters.
     */
    public String getPackMD5() {
      java.lang.Object ref = packMD5_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
                (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          packMD5_ = s;
        }
        return s;
      }
    }
    public ByteString
    getPackMD5Bytes() {
      java.lang.Object ref = packMD5_;
      if (ref instanceof String) {
        ByteString b =
                ByteString.copyFromUtf8(
                        (String) ref);
        packMD5_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int PACKURL_FIELD_NUMBER = 9;
    private java.lang.Object packUrl_;
    public boolean hasPackUrl() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    /**
     * Decodes packUrl's bytes lazily and caches the String only when the bytes are valid UTF-8.
     */
    public String getPackUrl() {
      java.lang.Object ref = packUrl_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
                (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          packUrl_ = s;
        }
        return s;
      }
    }
    public ByteString
    getPackUrlBytes() {
      java.lang.Object ref = packUrl_;
      if (ref instanceof String) {
        ByteString b =
                ByteString.copyFromUtf8(
                        (String) ref);
        packUrl_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int PUBTIME_FIELD_NUMBER = 10;
    private java.lang.Object pubTime_;
    public boolean hasPubTime() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    /**
     * Decodes pubTime's bytes. No format is imposed on the text; it is returned as it arrived.
     */
    public String getPubTime() {
      java.lang.Object ref = pubTime_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
                (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          pubTime_ = s;
        }
        return s;
      }
    }
    public ByteString
    getPubTimeBytes() {
      java.lang.Object ref = pubTime_;
      if (ref instanceof String) {
        ByteString b =
                ByteString.copyFromUtf8(
                        (String) ref);
        pubTime_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int UPDATEPROMPT_FIELD_NUMBER = 11;
    private java.lang.Object updatePrompt_;
    public boolean hasUpdatePrompt() {
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    /**
     * Decodes updatePrompt's bytes with the same caching rule.
     */
    public String getUpdatePrompt() {
      java.lang.Object ref = updatePrompt_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
                (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          updatePrompt_ = s;
        }
        return s;
      }
    }
    public ByteString
    getUpdatePromptBytes() {
      java.lang.Object ref = updatePrompt_;
      if (ref instanceof String) {
        ByteString b =
                ByteString.copyFromUtf8(
                        (String) ref);
        updatePrompt_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int UPDATEDESC_FIELD_NUMBER = 12;
    private java.lang.Object updateDesc_;
    public boolean hasUpdateDesc() {
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }
    /**
     * Decodes updateDesc's bytes, the last of the twelve fields.
     */
    public String getUpdateDesc() {
      java.lang.Object ref = updateDesc_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
                (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          updateDesc_ = s;
        }
        return s;
      }
    }
    public ByteString
    getUpdateDescBytes() {
      java.lang.Object ref = updateDesc_;
      if (ref instanceof String) {
        ByteString b =
                ByteString.copyFromUtf8(
                        (String) ref);
        updateDesc_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Default values for fields that are absent. The presence bits are not touched.
     */
    private void initFields() {
      rescode_ = 0;
      resmsg_ = "";
      updateType_ = 0;
      packName_ = "";
      newVerName_ = "";
      newVerCode_ = 0;
      packSize_ = 0;
      packMD5_ = "";
      packUrl_ = "";
      pubTime_ = "";
      updatePrompt_ = "";
      updateDesc_ = "";
    }
    /**
     * -1 means not computed yet, 0 means false, 1 means true. A built message never changes, so
     * the answer is cached.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Only rescode and resmsg must be present. A response carrying just those two passes, even
     * with every other field absent.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasRescode()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasResmsg()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Memoizes the size first, then writes each present field in field-number order, followed by
     * the unknown fields.
     */
    public void writeTo(CodedOutputStream output)
            throws IOException {
      getSerializedSize();
      // The presence bit alone decides whether a field is written, so an unset field adds no bytes
      // even when its stored value is a default.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, rescode_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getResmsgBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt32(3, updateType_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, getPackNameBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBytes(5, getNewVerNameBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeInt32(6, newVerCode_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeInt32(7, packSize_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeBytes(8, getPackMD5Bytes());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeBytes(9, getPackUrlBytes());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeBytes(10, getPubTimeBytes());
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeBytes(11, getUpdatePromptBytes());
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        output.writeBytes(12, getUpdateDescBytes());
      }
      getUnknownFields().writeTo(output);
    }

    /**
     * Cached byte count. -1 means it has not been computed.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Adds the tag, length and payload for each present field. For example, rescode 0 set
     * explicitly still costs 2 bytes (a tag byte and a one-byte varint), while a negative packSize
     * costs 1 + 10 = 11 bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
                .computeInt32Size(1, rescode_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
                .computeBytesSize(2, getResmsgBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
                .computeInt32Size(3, updateType_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
                .computeBytesSize(4, getPackNameBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
                .computeBytesSize(5, getNewVerNameBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
                .computeInt32Size(6, newVerCode_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += CodedOutputStream
                .computeInt32Size(7, packSize_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += CodedOutputStream
                .computeBytesSize(8, getPackMD5Bytes());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += CodedOutputStream
                .computeBytesSize(9, getPackUrlBytes());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += CodedOutputStream
                .computeBytesSize(10, getPubTimeBytes());
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += CodedOutputStream
                .computeBytesSize(11, getUpdatePromptBytes());
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += CodedOutputStream
                .computeBytesSize(12, getUpdateDescBytes());
      }
      // Unknown fields are counted too, matching what writeTo emits.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    /**
     * Leaves Java serialization to the base class.
     */
    @Override
    protected java.lang.Object writeReplace()
            throws ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Fails with InvalidProtocolBufferException on malformed bytes or when rescode or resmsg is
     * missing.
     */
    public static RspUpdate parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RspUpdate parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RspUpdate parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RspUpdate parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RspUpdate parseFrom(InputStream input)
            throws IOException {
      return PARSER.parseFrom(input);
    }
    public static RspUpdate parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then that many bytes. It returns null when the stream is
     * already exhausted.
     */
    public static RspUpdate parseDelimitedFrom(InputStream input)
            throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static RspUpdate parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static RspUpdate parseFrom(CodedInputStream input)
            throws IOException {
      return PARSER.parseFrom(input);
    }
    public static RspUpdate parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Creates an empty builder in which no field has its presence bit set.
     */
    public static RspUpdate.Builder newBuilder() { return RspUpdate.Builder.create(); }
    public RspUpdate.Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the set fields of prototype into a new builder through mergeFrom.
     */
    public static RspUpdate.Builder newBuilder(RspUpdate prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * The returned builder is independent, so changing it leaves this message unchanged.
     */
    public RspUpdate.Builder toBuilder() { return newBuilder(this); }

    /**
     * Creates a builder attached to a parent builder, so its changes are reported through
     * onChanged.
     */
    @Override
    protected RspUpdate.Builder newBuilderForType(
            BuilderParent parent) {
      RspUpdate.Builder builder = new RspUpdate.Builder(parent);
      return builder;
    }

    /**
     * Mutable builder for RspUpdate, using the same twelve-bit presence layout as the message.
     */
    public static final class Builder extends
            GeneratedMessage.Builder<RspUpdate.Builder>
            implements RspUpdateOrBuilder {
      public static final Descriptors.Descriptor
      getDescriptor() {
        return Updater.internal_static_RspUpdate_descriptor;
      }

      protected FieldAccessorTable
      internalGetFieldAccessorTable() {
        return Updater.internal_static_RspUpdate_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        RspUpdate.class, RspUpdate.Builder.class);
      }

      /**
       * Private, so builders come from newBuilder, toBuilder or the parent-aware factory.
       */
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
              BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static RspUpdate.Builder create() {
        return new RspUpdate.Builder();
      }

      /**
       * Clears the unknown fields through super.clear, then resets all twelve values and their
       * bits. Afterwards no field counts as present.
       */
      public RspUpdate.Builder clear() {
        super.clear();
        rescode_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        resmsg_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        updateType_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        packName_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        newVerName_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        newVerCode_ = 0;
        bitField0_ = (bitField0_ & ~0x00000020);
        packSize_ = 0;
        bitField0_ = (bitField0_ & ~0x00000040);
        packMD5_ = "";
        bitField0_ = (bitField0_ & ~0x00000080);
        packUrl_ = "";
        bitField0_ = (bitField0_ & ~0x00000100);
        pubTime_ = "";
        bitField0_ = (bitField0_ & ~0x00000200);
        updatePrompt_ = "";
        bitField0_ = (bitField0_ & ~0x00000400);
        updateDesc_ = "";
        bitField0_ = (bitField0_ & ~0x00000800);
        return this;
      }

      /**
       * Copies the current state through buildPartial into a new builder, without checking
       * required fields.
       */
      public RspUpdate.Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor
      getDescriptorForType() {
        return Updater.internal_static_RspUpdate_descriptor;
      }

      public RspUpdate getDefaultInstanceForType() {
        return RspUpdate.getDefaultInstance();
      }

      /**
       * Throws when rescode or resmsg is missing. Use buildPartial for an unchecked message.
       */
      public RspUpdate build() {
        RspUpdate result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies all twelve values. Only the presence bits that are set carry over, so a field never
       * set arrives holding its default with its bit clear.
       */
      public RspUpdate buildPartial() {
        RspUpdate result = new RspUpdate(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.rescode_ = rescode_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.resmsg_ = resmsg_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.updateType_ = updateType_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.packName_ = packName_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.newVerName_ = newVerName_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.newVerCode_ = newVerCode_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.packSize_ = packSize_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.packMD5_ = packMD5_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.packUrl_ = packUrl_;
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000200;
        }
        result.pubTime_ = pubTime_;
        if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
          to_bitField0_ |= 0x00000400;
        }
        result.updatePrompt_ = updatePrompt_;
        if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
          to_bitField0_ |= 0x00000800;
        }
        result.updateDesc_ = updateDesc_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      /**
       * Same-type input merges field by field below, and any other Message goes through the base
       * class's reflective merge.
       */
      public RspUpdate.Builder mergeFrom(Message other) {
        if (other instanceof RspUpdate) {
          return mergeFrom((RspUpdate)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Each field set in other replaces this builder's value, and unset fields leave it alone.
       * For example, if other sets only rescode 1, this builder's rescode becomes 1 and everything
       * else stays as it was.
       */
      public RspUpdate.Builder mergeFrom(RspUpdate other) {
        if (other == RspUpdate.getDefaultInstance()) return this;
        if (other.hasRescode()) {
          setRescode(other.getRescode());
        }
        // Takes the stored String or ByteString as it is, skipping decoding, and sets bit 0x2.
        if (other.hasResmsg()) {
          bitField0_ |= 0x00000002;
          resmsg_ = other.resmsg_;
          onChanged();
        }
        if (other.hasUpdateType()) {
          setUpdateType(other.getUpdateType());
        }
        if (other.hasPackName()) {
          bitField0_ |= 0x00000008;
          packName_ = other.packName_;
          onChanged();
        }
        if (other.hasNewVerName()) {
          bitField0_ |= 0x00000010;
          newVerName_ = other.newVerName_;
          onChanged();
        }
        // Integer fields are copied through their setters, which set the bit and call onChanged.
        if (other.hasNewVerCode()) {
          setNewVerCode(other.getNewVerCode());
        }
        if (other.hasPackSize()) {
          setPackSize(other.getPackSize());
        }
        if (other.hasPackMD5()) {
          bitField0_ |= 0x00000080;
          packMD5_ = other.packMD5_;
          onChanged();
        }
        if (other.hasPackUrl()) {
          bitField0_ |= 0x00000100;
          packUrl_ = other.packUrl_;
          onChanged();
        }
        if (other.hasPubTime()) {
          bitField0_ |= 0x00000200;
          pubTime_ = other.pubTime_;
          onChanged();
        }
        if (other.hasUpdatePrompt()) {
          bitField0_ |= 0x00000400;
          updatePrompt_ = other.updatePrompt_;
          onChanged();
        }
        if (other.hasUpdateDesc()) {
          bitField0_ |= 0x00000800;
          updateDesc_ = other.updateDesc_;
          onChanged();
        }
        // Appends other's unknown fields to this builder's own.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Same check as the message's isInitialized, but not cached, because the builder's fields
       * can change.
       */
      public final boolean isInitialized() {
        if (!hasRescode()) {

          return false;
        }
        if (!hasResmsg()) {

          return false;
        }
        return true;
      }

      /**
       * Parses one message without checking required fields and merges it in. On a parse error,
       * whatever was read before the failure is merged before the exception is rethrown.
       */
      public RspUpdate.Builder mergeFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        RspUpdate parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (RspUpdate) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder presence bits, laid out as field n at 1 << (n - 1).
       */
      private int bitField0_;

      private int rescode_ ;
      public boolean hasRescode() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public int getRescode() {
        return rescode_;
      }
      /**
       * Any value, 0 included, marks rescode as present.
       */
      public RspUpdate.Builder setRescode(int value) {
        bitField0_ |= 0x00000001;
        rescode_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears bit 0x1 and sets the value back to 0, so build() would then throw.
       */
      public RspUpdate.Builder clearRescode() {
        bitField0_ = (bitField0_ & ~0x00000001);
        rescode_ = 0;
        onChanged();
        return this;
      }

      private Object resmsg_ = "";
      public boolean hasResmsg() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * Decodes and caches the String even when the bytes were not valid UTF-8.
       */
      public String getResmsg() {
        Object ref = resmsg_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          resmsg_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
      getResmsgBytes() {
        Object ref = resmsg_;
        if (ref instanceof String) {
          ByteString b =
                  ByteString.copyFromUtf8((String)ref);
          resmsg_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Rejects null. Setting "" still marks resmsg as present and satisfies build().
       */
      public RspUpdate.Builder setResmsg(
              String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        resmsg_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears bit 0x2 and restores the default instance's "".
       */
      public RspUpdate.Builder clearResmsg() {
        bitField0_ = (bitField0_ & ~0x00000002);
        resmsg_ = getDefaultInstance().getResmsg();
        onChanged();
        return this;
      }
      /**
       * Stores the bytes as given, without UTF-8 validation.
       */
      public RspUpdate.Builder setResmsgBytes(
              ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        resmsg_ = value;
        onChanged();
        return this;
      }

      private int updateType_ ;
      public boolean hasUpdateType() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public int getUpdateType() {
        return updateType_;
      }
      /**
       * Marks updateType as present with any int value.
       */
      public RspUpdate.Builder setUpdateType(int value) {
        bitField0_ |= 0x00000004;
        updateType_ = value;
        onChanged();
        return this;
      }
      public RspUpdate.Builder clearUpdateType() {
        bitField0_ = (bitField0_ & ~0x00000004);
        updateType_ = 0;
        onChanged();
        return this;
      }

      private Object packName_ = "";
      public boolean hasPackName() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public String getPackName() {
        Object ref = packName_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          packName_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
      getPackNameBytes() {
        Object ref = packName_;
        if (ref instanceof String) {
          ByteString b =
                  ByteString.copyFromUtf8((String)ref);
          packName_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Null is rejected, and the value is stored as a String until getPackNameBytes converts it.
       */
      public RspUpdate.Builder setPackName(
              String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000008;
        packName_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears bit 0x8 and restores "".
       */
      public RspUpdate.Builder clearPackName() {
        bitField0_ = (bitField0_ & ~0x00000008);
        packName_ = getDefaultInstance().getPackName();
        onChanged();
        return this;
      }
      public RspUpdate.Builder setPackNameBytes(
              ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000008;
        packName_ = value;
        onChanged();
        return this;
      }

      private Object newVerName_ = "";
      public boolean hasNewVerName() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public String getNewVerName() {
        Object ref = newVerName_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          newVerName_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
      getNewVerNameBytes() {
        Object ref = newVerName_;
        if (ref instanceof String) {
          ByteString b =
                  ByteString.copyFromUtf8((String)ref);
          newVerName_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Null is rejected, and any other String sets bit 0x10.
       */
      public RspUpdate.Builder setNewVerName(
              String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000010;
        newVerName_ = value;
        onChanged();
        return this;
      }
      public RspUpdate.Builder clearNewVerName() {
        bitField0_ = (bitField0_ & ~0x00000010);
        newVerName_ = getDefaultInstance().getNewVerName();
        onChanged();
        return this;
      }
      public RspUpdate.Builder setNewVerNameBytes(
              ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000010;
        newVerName_ = value;
        onChanged();
        return this;
      }

      private int newVerCode_ ;
      public boolean hasNewVerCode() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public int getNewVerCode() {
        return newVerCode_;
      }
      /**
       * Sets bit 0x20. The value is written as a varint, so a negative value costs 10 bytes on the
       * wire.
       */
      public RspUpdate.Builder setNewVerCode(int value) {
        bitField0_ |= 0x00000020;
        newVerCode_ = value;
        onChanged();
        return this;
      }
      public RspUpdate.Builder clearNewVerCode() {
        bitField0_ = (bitField0_ & ~0x00000020);
        newVerCode_ = 0;
        onChanged();
        return this;
      }

      private int packSize_ ;
      public boolean hasPackSize() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      public int getPackSize() {
        return packSize_;
      }
      /**
       * Sets bit 0x40. No range check is made, so negative sizes are stored as given.
       */
      public RspUpdate.Builder setPackSize(int value) {
        bitField0_ |= 0x00000040;
        packSize_ = value;
        onChanged();
        return this;
      }
      public RspUpdate.Builder clearPackSize() {
        bitField0_ = (bitField0_ & ~0x00000040);
        packSize_ = 0;
        onChanged();
        return this;
      }

      private Object packMD5_ = "";
      public boolean hasPackMD5() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      public String getPackMD5() {
        Object ref = packMD5_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          packMD5_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
      getPackMD5Bytes() {
        Object ref = packMD5_;
        if (ref instanceof String) {
          ByteString b =
                  ByteString.copyFromUtf8((String)ref);
          packMD5_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Stores the String as given. Its content and length are not checked.
       */
      public RspUpdate.Builder setPackMD5(
              String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000080;
        packMD5_ = value;
        onChanged();
        return this;
      }
      public RspUpdate.Builder clearPackMD5() {
        bitField0_ = (bitField0_ & ~0x00000080);
        packMD5_ = getDefaultInstance().getPackMD5();
        onChanged();
        return this;
      }
      public RspUpdate.Builder setPackMD5Bytes(
              ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000080;
        packMD5_ = value;
        onChanged();
        return this;
      }

      private Object packUrl_ = "";
      public boolean hasPackUrl() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      public String getPackUrl() {
        Object ref = packUrl_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          packUrl_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
      getPackUrlBytes() {
        Object ref = packUrl_;
        if (ref instanceof String) {
          ByteString b =
                  ByteString.copyFromUtf8((String)ref);
          packUrl_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Stores the String as given and sets bit 0x100.
       */
      public RspUpdate.Builder setPackUrl(
              String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000100;
        packUrl_ = value;
        onChanged();
        return this;
      }
      public RspUpdate.Builder clearPackUrl() {
        bitField0_ = (bitField0_ & ~0x00000100);
        packUrl_ = getDefaultInstance().getPackUrl();
        onChanged();
        return this;
      }
      public RspUpdate.Builder setPackUrlBytes(
              ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000100;
        packUrl_ = value;
        onChanged();
        return this;
      }

      private Object pubTime_ = "";
      public boolean hasPubTime() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
      }
      public String getPubTime() {
        Object ref = pubTime_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          pubTime_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
      getPubTimeBytes() {
        Object ref = pubTime_;
        if (ref instanceof String) {
          ByteString b =
                  ByteString.copyFromUtf8((String)ref);
          pubTime_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Stores the text as given and sets bit 0x200. No format is checked.
       */
      public RspUpdate.Builder setPubTime(
              String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000200;
        pubTime_ = value;
        onChanged();
        return this;
      }
      public RspUpdate.Builder clearPubTime() {
        bitField0_ = (bitField0_ & ~0x00000200);
        pubTime_ = getDefaultInstance().getPubTime();
        onChanged();
        return this;
      }
      public RspUpdate.Builder setPubTimeBytes(
              ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000200;
        pubTime_ = value;
        onChanged();
        return this;
      }

      private Object updatePrompt_ = "";
      public boolean hasUpdatePrompt() {
        return ((bitField0_ & 0x00000400) == 0x00000400);
      }
      public String getUpdatePrompt() {
        Object ref = updatePrompt_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          updatePrompt_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
      getUpdatePromptBytes() {
        Object ref = updatePrompt_;
        if (ref instanceof String) {
          ByteString b =
                  ByteString.copyFromUtf8((String)ref);
          updatePrompt_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Rejects null and sets bit 0x400.
       */
      public RspUpdate.Builder setUpdatePrompt(
              String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000400;
        updatePrompt_ = value;
        onChanged();
        return this;
      }
      public RspUpdate.Builder clearUpdatePrompt() {
        bitField0_ = (bitField0_ & ~0x00000400);
        updatePrompt_ = getDefaultInstance().getUpdatePrompt();
        onChanged();
        return this;
      }
      public RspUpdate.Builder setUpdatePromptBytes(
              ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000400;
        updatePrompt_ = value;
        onChanged();
        return this;
      }

      private Object updateDesc_ = "";
      public boolean hasUpdateDesc() {
        return ((bitField0_ & 0x00000800) == 0x00000800);
      }
      public String getUpdateDesc() {
        Object ref = updateDesc_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          updateDesc_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
      getUpdateDescBytes() {
        Object ref = updateDesc_;
        if (ref instanceof String) {
          ByteString b =
                  ByteString.copyFromUtf8((String)ref);
          updateDesc_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Rejects null and sets bit 0x800, the last of the presence bits.
       */
      public RspUpdate.Builder setUpdateDesc(
              String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000800;
        updateDesc_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears bit 0x800 and restores the default "".
       */
      public RspUpdate.Builder clearUpdateDesc() {
        bitField0_ = (bitField0_ & ~0x00000800);
        updateDesc_ = getDefaultInstance().getUpdateDesc();
        onChanged();
        return this;
      }
      public RspUpdate.Builder setUpdateDescBytes(
              ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000800;
        updateDesc_ = value;
        onChanged();
        return this;
      }
    }

    static {
      // Runs when RspUpdate is initialized. initFields fills the defaults that the noInit
      // constructor left null.
      defaultInstance = new RspUpdate(true);
      defaultInstance.initFields();
    }

  }

  /**
   * Stays null until the outer static block's assigner runs, and is read by both of ReqUpdate's
   * getDescriptor methods.
   */
  private static Descriptors.Descriptor
          internal_static_ReqUpdate_descriptor;
  /**
   * Reflection table for ReqUpdate, built by the assigner and bound to accessor methods lazily.
   */
  private static
  GeneratedMessage.FieldAccessorTable
          internal_static_ReqUpdate_fieldAccessorTable;
  private static Descriptors.Descriptor
          internal_static_RspUpdate_descriptor;
  private static
  GeneratedMessage.FieldAccessorTable
          internal_static_RspUpdate_fieldAccessorTable;

  /**
   * Returns the file descriptor, which is assigned inside the assigner callback during static
   * initialization.
   */
  public static Descriptors.FileDescriptor
  getDescriptor() {
    return descriptor;
  }
  private static Descriptors.FileDescriptor
          descriptor;
  static {
    // Serialized description of the two message types, split across string literals.
    // internalBuildGeneratedFileFrom parses it, and it must stay consistent with the field numbers
    // and tags the parsers use.
    String[] descriptorData = {
            "\n\rUpdater.proto\"?\n\tReqUpdate\022\020\n\010packName\030" +
                    "\001 \002(\t\022\017\n\007verName\030\002 \002(\t\022\017\n\007verCode\030\003 \002(\005\"" +
                    "\351\001\n\tRspUpdate\022\017\n\007rescode\030\001 \002(\005\022\016\n\006resmsg\030" +
                    "\002 \002(\t\022\022\n\nupdateType\030\003 \001(\005\022\020\n\010packName\030\004 \001" +
                    "(\t\022\022\n\nnewVerName\030\005 \001(\t\022\022\n\nnewVerCode\030\006 \001" +
                    "(\005\022\020\n\010packSize\030\007 \001(\005\022\017\n\007packMD5\030\010 \001(\t\022\017\n" +
                    "\007packUrl\030\t \001(\t\022\017\n\007pubTime\030\n \001(\t\022\024\n\014updat" +
                    "ePrompt\030\013 \001(\t\022\022\n\nupdateDesc\030\014 \001(\t"
    };
    // Callback that receives the built file descriptor and fills the four descriptor and
    // accessor-table statics above.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
            new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
              public ExtensionRegistry assignDescriptors(
                      Descriptors.FileDescriptor root) {
                descriptor = root;
                // Message types are looked up by position, so index 0 must be ReqUpdate and index
                // 1 RspUpdate, matching their order in descriptorData.
                internal_static_ReqUpdate_descriptor =
                        getDescriptor().getMessageTypes().get(0);
                // The names are the field names in camel case. The accessor table finds
                // has/get/set methods by these names, so they must follow the descriptor's field
                // order.
                internal_static_ReqUpdate_fieldAccessorTable = new
                        GeneratedMessage.FieldAccessorTable(
                        internal_static_ReqUpdate_descriptor,
                        new String[] { "PackName", "VerName", "VerCode", });
                internal_static_RspUpdate_descriptor =
                        getDescriptor().getMessageTypes().get(1);
                // The twelve names map to RspUpdate's fields 1 through 12, in order.
                internal_static_RspUpdate_fieldAccessorTable = new
                        GeneratedMessage.FieldAccessorTable(
                        internal_static_RspUpdate_descriptor,
                        new String[] { "Rescode", "Resmsg", "UpdateType", "PackName", "NewVerName", "NewVerCode", "PackSize", "PackMD5", "PackUrl", "PubTime", "UpdatePrompt", "UpdateDesc", });
                // Returning null means no extension registry is needed to finish building the
                // descriptors.
                return null;
              }
            };
    // Builds the file descriptor with no dependencies, passed as an empty array, and hands the
    // result to the assigner.
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
      new Descriptors.FileDescriptor[] {
      }, assigner);
  }

}
