/*
 * Holds one ad report as a protobuf-lite message of forty string and int32 fields plus a repeated
 * list of ConfigItem messages, and converts it to and from the protobuf wire format. writeTo and
 * getSerializedSize walk the fields in the same field-number order and skip every string that is
 * empty and every int that is zero, so such fields never appear on the wire. dynamicMethod is the
 * single entry point the library calls to merge, parse, freeze, create instances and hand out the
 * parser; its stream case parses by filling fields in place. A shared DEFAULT_INSTANCE is frozen
 * at class load, and Builder starts from it and copies on write before each setter touches a
 * field.
 */
package com.norratra.ad.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import java.io.IOException;

/**
 * The message keeps its fields public and mutable. Field numbers appear in three places: writeTo,
 * getSerializedSize and the tag cases of the stream parser. All three must stay in step whenever a
 * field is added or renumbered.
 */
public final class AdReport extends GeneratedMessageLite<AdReport, AdReport.Builder> implements MessageLiteOrBuilder {
   /**
    * Created lazily in the parser case of dynamicMethod. It is volatile so that a parser assigned
    * inside the synchronized block is seen by threads that read it without taking the lock.
    */
   public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
   /**
    * Shared empty message: all strings empty, all ints zero and no items. The static block below
    * freezes it, so it must never be changed in place; Builder copies it before writing.
    */
   public static final AdReport DEFAULT_INSTANCE = new AdReport();
   /**
    * Strings start empty, not null, because every write and size check calls isEmpty on them. An
    * empty string is also how an absent field is represented.
    */
   public String reportId_ = "";
   public String reportType_ = "";
   public String adId_ = "";
   public String pageUrl_ = "";
   public String sessionId_ = "";
   public String deviceId_ = "";
   public String userId_ = "";
   /**
    * Int fields start at zero, which the writer treats as absent. A real zero value is therefore
    * never sent and reads back the same as an unset field.
    */
   public int eventCode_;
   public String eventName_ = "";
   public int eventTime_;
   public String channel_ = "";
   public String appName_ = "";
   public int width_;
   public int height_;
   public String extraData_ = "";
   public String version_ = "";
   public int status_;
   public String title_ = "";
   public String description_ = "";
   public String imageUrl_ = "";
   public String landingUrl_ = "";
   public String packageName_ = "";
   public String source_ = "";
   public String category_ = "";
   public String tag_ = "";
   public int retryCount_;
   public int errorCode_;
   public int durationMs_;
   public int sequence_;
   public String network_ = "";
   public String carrier_ = "";
   public String osVersion_ = "";
   public int loadType_;
   public String region_ = "";
   public int pageIndex_;
   public String language_ = "";
   public int positionX_;
   public int positionY_;
   public int viewWidth_;
   public int viewHeight_;
   /**
    * Repeated field 41. The constructor sets it to the library's empty list, which cannot be added
    * to, so every path that appends first swaps in a mutable copy.
    */
   public Internal.ProtobufList<ConfigItem> items_;

   /**
    * Used both for the default instance and by the new-instance case of dynamicMethod.
    */
   public AdReport() {
      this.items_ = emptyProtobufList();
   }

   /**
    * Returns the frozen shared instance rather than a new one. Callers that want to change fields
    * go through Builder.
    */
   public static AdReport getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   /**
    * Asks the default instance for its parser, which the library obtains from the parser case of
    * dynamicMethod. Every call therefore returns the same lazily built PARSER.
    */
   public static Parser<AdReport> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   /**
    * Writes each present field as a tag followed by its value, in ascending field-number order
    * from 1 to 41. Callers that size a buffer first use getSerializedSize, so any field written
    * here must also be counted there.
    */
   @Override
   public final void writeTo(CodedOutputStream output) throws IOException {
      // Strings are written as length-delimited values. For reportId "abc" this emits tag byte 10
      // (field 1 shifted left three bits, plus wire type 2), then length 3, then the three UTF-8
      // bytes.
      if (!this.reportId_.isEmpty()) {
         output.writeString(1, this.reportId_);
      }

      if (!this.reportType_.isEmpty()) {
         output.writeString(2, this.reportType_);
      }

      if (!this.adId_.isEmpty()) {
         output.writeString(3, this.adId_);
      }

      if (!this.pageUrl_.isEmpty()) {
         output.writeString(4, this.pageUrl_);
      }

      if (!this.sessionId_.isEmpty()) {
         output.writeString(5, this.sessionId_);
      }

      if (!this.deviceId_.isEmpty()) {
         output.writeString(6, this.deviceId_);
      }

      if (!this.userId_.isEmpty()) {
         output.writeString(7, this.userId_);
      }

      // Int32 fields use varint encoding. An eventCode of 5 becomes tag 64 (8 << 3, wire type 0)
      // followed by one byte 5. Any negative value takes ten value bytes, because int32 is
      // sign-extended to 64 bits.
      if (this.eventCode_ != 0) {
         output.writeInt32(8, this.eventCode_);
      }

      if (!this.eventName_.isEmpty()) {
         output.writeString(9, this.eventName_);
      }

      if (this.eventTime_ != 0) {
         output.writeInt32(10, this.eventTime_);
      }

      if (!this.channel_.isEmpty()) {
         output.writeString(11, this.channel_);
      }

      if (!this.appName_.isEmpty()) {
         output.writeString(12, this.appName_);
      }

      if (this.width_ != 0) {
         output.writeInt32(13, this.width_);
      }

      if (this.height_ != 0) {
         output.writeInt32(14, this.height_);
      }

      if (!this.extraData_.isEmpty()) {
         output.writeString(15, this.extraData_);
      }

      // From field 16 on, the tag value is 128 or more and needs two varint bytes. For example,
      // field 16 gives tag 130, encoded as 0x82 0x01.
      if (!this.version_.isEmpty()) {
         output.writeString(16, this.version_);
      }

      if (this.status_ != 0) {
         output.writeInt32(17, this.status_);
      }

      if (!this.title_.isEmpty()) {
         output.writeString(18, this.title_);
      }

      if (!this.description_.isEmpty()) {
         output.writeString(19, this.description_);
      }

      if (!this.imageUrl_.isEmpty()) {
         output.writeString(20, this.imageUrl_);
      }

      if (!this.landingUrl_.isEmpty()) {
         output.writeString(21, this.landingUrl_);
      }

      if (!this.packageName_.isEmpty()) {
         output.writeString(22, this.packageName_);
      }

      if (!this.source_.isEmpty()) {
         output.writeString(23, this.source_);
      }

      if (!this.category_.isEmpty()) {
         output.writeString(24, this.category_);
      }

      if (!this.tag_.isEmpty()) {
         output.writeString(25, this.tag_);
      }

      if (this.retryCount_ != 0) {
         output.writeInt32(26, this.retryCount_);
      }

      if (this.errorCode_ != 0) {
         output.writeInt32(27, this.errorCode_);
      }

      if (this.durationMs_ != 0) {
         output.writeInt32(28, this.durationMs_);
      }

      if (this.sequence_ != 0) {
         output.writeInt32(29, this.sequence_);
      }

      if (!this.network_.isEmpty()) {
         output.writeString(30, this.network_);
      }

      if (!this.carrier_.isEmpty()) {
         output.writeString(31, this.carrier_);
      }

      if (!this.osVersion_.isEmpty()) {
         output.writeString(32, this.osVersion_);
      }

      if (this.loadType_ != 0) {
         output.writeInt32(33, this.loadType_);
      }

      if (!this.region_.isEmpty()) {
         output.writeString(34, this.region_);
      }

      if (this.pageIndex_ != 0) {
         output.writeInt32(35, this.pageIndex_);
      }

      if (!this.language_.isEmpty()) {
         output.writeString(36, this.language_);
      }

      if (this.positionX_ != 0) {
         output.writeInt32(37, this.positionX_);
      }

      if (this.positionY_ != 0) {
         output.writeInt32(38, this.positionY_);
      }

      if (this.viewWidth_ != 0) {
         output.writeInt32(39, this.viewWidth_);
      }

      if (this.viewHeight_ != 0) {
         output.writeInt32(40, this.viewHeight_);
      }

      // Each item is written as its own field-41 entry with its byte length first. An empty list
      // writes nothing, and duplicate items are each written once, in list order.
      for(int i = 0; i < this.items_.size(); ++i) {
         output.writeMessage(41, this.items_.get(i));
      }

   }

   /**
    * Returns the number of bytes writeTo produces. The count is computed once and cached in
    * memoizedSerializedSize, where -1 means not yet computed.
    */
   @Override
   public final int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      // The cached value is returned without re-reading any field. It is therefore only valid
      // while the fields stay as they were at the first call.
      if (size != -1) {
         return size;
      } else {
         size = 0;
         // Uses the same tests as writeTo, so absent fields add nothing. For example, reportId
         // "abc" adds 5 bytes (1 tag, 1 length, 3 data), and an empty message totals 0.
         if (!this.reportId_.isEmpty()) {
            size = 0 + CodedOutputStream.computeStringSize(1, this.reportId_);
         }

         if (!this.reportType_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(2, this.reportType_);
         }

         if (!this.adId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(3, this.adId_);
         }

         if (!this.pageUrl_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(4, this.pageUrl_);
         }

         if (!this.sessionId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(5, this.sessionId_);
         }

         if (!this.deviceId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(6, this.deviceId_);
         }

         if (!this.userId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(7, this.userId_);
         }

         if (this.eventCode_ != 0) {
            size += CodedOutputStream.computeInt32Size(8, this.eventCode_);
         }

         if (!this.eventName_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(9, this.eventName_);
         }

         if (this.eventTime_ != 0) {
            size += CodedOutputStream.computeInt32Size(10, this.eventTime_);
         }

         if (!this.channel_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(11, this.channel_);
         }

         if (!this.appName_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(12, this.appName_);
         }

         // An int32 field costs its tag plus the varint value. A width of 300 needs 1 tag byte and
         // 2 value bytes, 3 in all, while a negative width would cost 11.
         if (this.width_ != 0) {
            size += CodedOutputStream.computeInt32Size(13, this.width_);
         }

         if (this.height_ != 0) {
            size += CodedOutputStream.computeInt32Size(14, this.height_);
         }

         if (!this.extraData_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(15, this.extraData_);
         }

         // Tags for field 16 and above take two bytes, so version "1" costs 4 bytes: 2 for the
         // tag, 1 for the length and 1 for the data.
         if (!this.version_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(16, this.version_);
         }

         if (this.status_ != 0) {
            size += CodedOutputStream.computeInt32Size(17, this.status_);
         }

         if (!this.title_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(18, this.title_);
         }

         if (!this.description_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(19, this.description_);
         }

         if (!this.imageUrl_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(20, this.imageUrl_);
         }

         if (!this.landingUrl_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(21, this.landingUrl_);
         }

         if (!this.packageName_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(22, this.packageName_);
         }

         if (!this.source_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(23, this.source_);
         }

         if (!this.category_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(24, this.category_);
         }

         if (!this.tag_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(25, this.tag_);
         }

         if (this.retryCount_ != 0) {
            size += CodedOutputStream.computeInt32Size(26, this.retryCount_);
         }

         if (this.errorCode_ != 0) {
            size += CodedOutputStream.computeInt32Size(27, this.errorCode_);
         }

         if (this.durationMs_ != 0) {
            size += CodedOutputStream.computeInt32Size(28, this.durationMs_);
         }

         if (this.sequence_ != 0) {
            size += CodedOutputStream.computeInt32Size(29, this.sequence_);
         }

         if (!this.network_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(30, this.network_);
         }

         if (!this.carrier_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(31, this.carrier_);
         }

         if (!this.osVersion_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(32, this.osVersion_);
         }

         if (this.loadType_ != 0) {
            size += CodedOutputStream.computeInt32Size(33, this.loadType_);
         }

         if (!this.region_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(34, this.region_);
         }

         if (this.pageIndex_ != 0) {
            size += CodedOutputStream.computeInt32Size(35, this.pageIndex_);
         }

         if (!this.language_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(36, this.language_);
         }

         if (this.positionX_ != 0) {
            size += CodedOutputStream.computeInt32Size(37, this.positionX_);
         }

         if (this.positionY_ != 0) {
            size += CodedOutputStream.computeInt32Size(38, this.positionY_);
         }

         if (this.viewWidth_ != 0) {
            size += CodedOutputStream.computeInt32Size(39, this.viewWidth_);
         }

         if (this.viewHeight_ != 0) {
            size += CodedOutputStream.computeInt32Size(40, this.viewHeight_);
         }

         // Each item adds its tag, a length prefix and its own serialized size, which
         // computeMessageSize takes from the item itself.
         for(int i = 0; i < this.items_.size(); ++i) {
            size += CodedOutputStream.computeMessageSize(41, this.items_.get(i));
         }

         // Caching the result lets later writes and size queries skip this walk.
         this.memoizedSerializedSize = size;
         return size;
      }
   }

   /**
    * The protobuf-lite base class calls this single dispatch point for every reflective operation.
    * The ordinal of the requested MethodToInvoke selects the case, so the case numbers must match
    * that enum's order.
    */
   @Override
   public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      AdReport other;
      switch(method.ordinal()) {
         // Returns a non-null value without checking any field, so the message always counts as
         // initialized.
         case 0:
            // is initialized
            return DEFAULT_INSTANCE;
         // arg0 is the visitor, and arg1 is the message whose fields are combined into this one.
         case 1:
            // visit: merge the fields of another instance
            GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
            other = (AdReport)arg1;
            // For strings, "present" means non-empty. The visitor receives presence and value for
            // both sides, and its result replaces this field. Under a merge, a non-empty value in
            // other takes over, while an empty one leaves this value in place.
            this.reportId_ = visitor.visitString(!this.reportId_.isEmpty(), this.reportId_, !other.reportId_.isEmpty(), other.reportId_);
            this.reportType_ = visitor.visitString(!this.reportType_.isEmpty(), this.reportType_, !other.reportType_.isEmpty(), other.reportType_);
            this.adId_ = visitor.visitString(!this.adId_.isEmpty(), this.adId_, !other.adId_.isEmpty(), other.adId_);
            this.pageUrl_ = visitor.visitString(!this.pageUrl_.isEmpty(), this.pageUrl_, !other.pageUrl_.isEmpty(), other.pageUrl_);
            this.sessionId_ = visitor.visitString(!this.sessionId_.isEmpty(), this.sessionId_, !other.sessionId_.isEmpty(), other.sessionId_);
            this.deviceId_ = visitor.visitString(!this.deviceId_.isEmpty(), this.deviceId_, !other.deviceId_.isEmpty(), other.deviceId_);
            this.userId_ = visitor.visitString(!this.userId_.isEmpty(), this.userId_, !other.userId_.isEmpty(), other.userId_);
            // Int fields use non-zero as presence. Merging from an other whose eventCode is 0
            // keeps this value, so a zero can never overwrite a non-zero.
            this.eventCode_ = visitor.visitInt(this.eventCode_ != 0, this.eventCode_, other.eventCode_ != 0, other.eventCode_);
            this.eventName_ = visitor.visitString(!this.eventName_.isEmpty(), this.eventName_, !other.eventName_.isEmpty(), other.eventName_);
            this.eventTime_ = visitor.visitInt(this.eventTime_ != 0, this.eventTime_, other.eventTime_ != 0, other.eventTime_);
            this.channel_ = visitor.visitString(!this.channel_.isEmpty(), this.channel_, !other.channel_.isEmpty(), other.channel_);
            this.appName_ = visitor.visitString(!this.appName_.isEmpty(), this.appName_, !other.appName_.isEmpty(), other.appName_);
            this.width_ = visitor.visitInt(this.width_ != 0, this.width_, other.width_ != 0, other.width_);
            this.height_ = visitor.visitInt(this.height_ != 0, this.height_, other.height_ != 0, other.height_);
            this.extraData_ = visitor.visitString(!this.extraData_.isEmpty(), this.extraData_, !other.extraData_.isEmpty(), other.extraData_);
            this.version_ = visitor.visitString(!this.version_.isEmpty(), this.version_, !other.version_.isEmpty(), other.version_);
            this.status_ = visitor.visitInt(this.status_ != 0, this.status_, other.status_ != 0, other.status_);
            this.title_ = visitor.visitString(!this.title_.isEmpty(), this.title_, !other.title_.isEmpty(), other.title_);
            this.description_ = visitor.visitString(!this.description_.isEmpty(), this.description_, !other.description_.isEmpty(), other.description_);
            this.imageUrl_ = visitor.visitString(!this.imageUrl_.isEmpty(), this.imageUrl_, !other.imageUrl_.isEmpty(), other.imageUrl_);
            this.landingUrl_ = visitor.visitString(!this.landingUrl_.isEmpty(), this.landingUrl_, !other.landingUrl_.isEmpty(), other.landingUrl_);
            this.packageName_ = visitor.visitString(!this.packageName_.isEmpty(), this.packageName_, !other.packageName_.isEmpty(), other.packageName_);
            this.source_ = visitor.visitString(!this.source_.isEmpty(), this.source_, !other.source_.isEmpty(), other.source_);
            this.category_ = visitor.visitString(!this.category_.isEmpty(), this.category_, !other.category_.isEmpty(), other.category_);
            this.tag_ = visitor.visitString(!this.tag_.isEmpty(), this.tag_, !other.tag_.isEmpty(), other.tag_);
            this.retryCount_ = visitor.visitInt(this.retryCount_ != 0, this.retryCount_, other.retryCount_ != 0, other.retryCount_);
            this.errorCode_ = visitor.visitInt(this.errorCode_ != 0, this.errorCode_, other.errorCode_ != 0, other.errorCode_);
            this.durationMs_ = visitor.visitInt(this.durationMs_ != 0, this.durationMs_, other.durationMs_ != 0, other.durationMs_);
            this.sequence_ = visitor.visitInt(this.sequence_ != 0, this.sequence_, other.sequence_ != 0, other.sequence_);
            this.network_ = visitor.visitString(!this.network_.isEmpty(), this.network_, !other.network_.isEmpty(), other.network_);
            this.carrier_ = visitor.visitString(!this.carrier_.isEmpty(), this.carrier_, !other.carrier_.isEmpty(), other.carrier_);
            this.osVersion_ = visitor.visitString(!this.osVersion_.isEmpty(), this.osVersion_, !other.osVersion_.isEmpty(), other.osVersion_);
            this.loadType_ = visitor.visitInt(this.loadType_ != 0, this.loadType_, other.loadType_ != 0, other.loadType_);
            this.region_ = visitor.visitString(!this.region_.isEmpty(), this.region_, !other.region_.isEmpty(), other.region_);
            this.pageIndex_ = visitor.visitInt(this.pageIndex_ != 0, this.pageIndex_, other.pageIndex_ != 0, other.pageIndex_);
            this.language_ = visitor.visitString(!this.language_.isEmpty(), this.language_, !other.language_.isEmpty(), other.language_);
            this.positionX_ = visitor.visitInt(this.positionX_ != 0, this.positionX_, other.positionX_ != 0, other.positionX_);
            this.positionY_ = visitor.visitInt(this.positionY_ != 0, this.positionY_, other.positionY_ != 0, other.positionY_);
            this.viewWidth_ = visitor.visitInt(this.viewWidth_ != 0, this.viewWidth_, other.viewWidth_ != 0, other.viewWidth_);
            this.viewHeight_ = visitor.visitInt(this.viewHeight_ != 0, this.viewHeight_, other.viewHeight_ != 0, other.viewHeight_);
            // The visitor returns the combined item list, which replaces this instance's list.
            this.items_ = visitor.visitList(this.items_, other.items_);
            return this;
         // arg0 is the input stream and arg1 the extension registry. The registry is only passed
         // on to the item parser.
         case 2:
            // merge from stream
            CodedInputStream input = (CodedInputStream)arg0;
            ExtensionRegistryLite registry = (ExtensionRegistryLite)arg1;
            // Loops until it reads a zero tag or a tag that skipField refuses, storing each field
            // into this instance as it arrives.
            boolean done = false;

            while(!done) {
               try {
                  // Each tag is the field number shifted left three bits plus the wire type. The
                  // case labels below are therefore 8 times the field number, plus 2 for strings
                  // and items or plus 0 for ints: field 8 gives 64, and field 41 gives 330.
                  int tag = input.readTag();
                  switch(tag) {
                     // readTag returns 0 at the end of the input, which ends the loop normally.
                     case 0:
                        done = true;
                        break;
                     // If a field appears more than once, the last value read wins.
                     // readStringRequireUtf8 throws on bytes that are not valid UTF-8, which leads
                     // to the catch blocks below.
                     case 10:
                        this.reportId_ = input.readStringRequireUtf8();
                        break;
                     case 18:
                        this.reportType_ = input.readStringRequireUtf8();
                        break;
                     case 26:
                        this.adId_ = input.readStringRequireUtf8();
                        break;
                     case 34:
                        this.pageUrl_ = input.readStringRequireUtf8();
                        break;
                     case 42:
                        this.sessionId_ = input.readStringRequireUtf8();
                        break;
                     case 50:
                        this.deviceId_ = input.readStringRequireUtf8();
                        break;
                     case 58:
                        this.userId_ = input.readStringRequireUtf8();
                        break;
                     // Int fields are read as varints. As with strings, a later occurrence
                     // overwrites the earlier value.
                     case 64:
                        this.eventCode_ = input.readInt32();
                        break;
                     case 74:
                        this.eventName_ = input.readStringRequireUtf8();
                        break;
                     case 80:
                        this.eventTime_ = input.readInt32();
                        break;
                     case 90:
                        this.channel_ = input.readStringRequireUtf8();
                        break;
                     case 98:
                        this.appName_ = input.readStringRequireUtf8();
                        break;
                     case 104:
                        this.width_ = input.readInt32();
                        break;
                     case 112:
                        this.height_ = input.readInt32();
                        break;
                     case 122:
                        this.extraData_ = input.readStringRequireUtf8();
                        break;
                     // From field 16 on, tags arrive as two-byte varints. readTag returns the
                     // decoded value, so the labels stay plain numbers.
                     case 130:
                        this.version_ = input.readStringRequireUtf8();
                        break;
                     case 136:
                        this.status_ = input.readInt32();
                        break;
                     case 146:
                        this.title_ = input.readStringRequireUtf8();
                        break;
                     case 154:
                        this.description_ = input.readStringRequireUtf8();
                        break;
                     case 162:
                        this.imageUrl_ = input.readStringRequireUtf8();
                        break;
                     case 170:
                        this.landingUrl_ = input.readStringRequireUtf8();
                        break;
                     case 178:
                        this.packageName_ = input.readStringRequireUtf8();
                        break;
                     case 186:
                        this.source_ = input.readStringRequireUtf8();
                        break;
                     case 194:
                        this.category_ = input.readStringRequireUtf8();
                        break;
                     case 202:
                        this.tag_ = input.readStringRequireUtf8();
                        break;
                     case 208:
                        this.retryCount_ = input.readInt32();
                        break;
                     case 216:
                        this.errorCode_ = input.readInt32();
                        break;
                     case 224:
                        this.durationMs_ = input.readInt32();
                        break;
                     case 232:
                        this.sequence_ = input.readInt32();
                        break;
                     case 242:
                        this.network_ = input.readStringRequireUtf8();
                        break;
                     case 250:
                        this.carrier_ = input.readStringRequireUtf8();
                        break;
                     case 258:
                        this.osVersion_ = input.readStringRequireUtf8();
                        break;
                     case 264:
                        this.loadType_ = input.readInt32();
                        break;
                     case 274:
                        this.region_ = input.readStringRequireUtf8();
                        break;
                     case 280:
                        this.pageIndex_ = input.readInt32();
                        break;
                     case 290:
                        this.language_ = input.readStringRequireUtf8();
                        break;
                     case 296:
                        this.positionX_ = input.readInt32();
                        break;
                     case 304:
                        this.positionY_ = input.readInt32();
                        break;
                     case 312:
                        this.viewWidth_ = input.readInt32();
                        break;
                     case 320:
                        this.viewHeight_ = input.readInt32();
                        break;
                     // Unlike every other field, each occurrence of field 41 adds to the list
                     // instead of replacing it. Duplicates are kept in arrival order.
                     case 330:
                        // The list starts as the shared unmodifiable empty list, or it may have
                        // been frozen. It is copied into a mutable list before the first add.
                        if (!this.items_.isModifiable()) {
                           this.items_ = GeneratedMessageLite.mutableCopy(this.items_);
                        }

                        // The nested item is parsed from a length-limited region of the stream,
                        // using ConfigItem's own parser and the same registry.
                        ConfigItem item = input.readMessage(ConfigItem.DEFAULT_INSTANCE.getParserForType(), registry);
                        this.items_.add(item);
                        break;
                     // Unknown field numbers are skipped rather than stored, so they do not
                     // survive re-serialization. skipField returns false on an end-group tag,
                     // which also ends the loop.
                     default:
                        if (!input.skipField(tag)) {
                           done = true;
                        }
                  }
               } catch (InvalidProtocolBufferException e) {
                  // The partly filled message is attached before wrapping, so a caller that
                  // unwraps the exception can see what was read up to the failure.
                  e.setUnfinishedMessage(this);
                  throw new RuntimeException(e);
               } catch (IOException e) {
                  // Other I/O failures are first turned into the protobuf exception type, keeping
                  // only the message text, so callers see one exception shape.
                  InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
                  wrapped.setUnfinishedMessage(this);
                  throw new RuntimeException(wrapped);
               }
            }

            // Breaks to the final return. The parsed fields live in this instance, which the
            // caller already holds.
            break;
         // Freezing the item list makes later adds to it fail, which is why every append path
         // first checks isModifiable. Strings are immutable and ints are plain values, so only the
         // list needs freezing.
         case 3:
            // make immutable
            this.items_.makeImmutable();
            return null;
         // Returns a fresh instance with empty strings, zero ints and the shared empty list. It
         // serves as the target for parsing or copying.
         case 4:
            // new mutable instance
            return new AdReport();
         // Each new Builder starts from the default instance.
         case 5:
            // new builder
            return new Builder();
         // Falls through to the final return of DEFAULT_INSTANCE.
         case 6:
            // default instance
            break;
         // Double-checked locking. The unlocked null test avoids the lock once PARSER exists, and
         // the second test inside the lock stops two threads from each creating a parser.
         case 7:
            // parser
            if (PARSER == null) {
               synchronized(AdReport.class) {
                  if (PARSER == null) {
                     PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  }
               }
            }

            return PARSER;
         // Any ordinal not handled above throws, so a new MethodToInvoke value needs its own case.
         default:
            throw new UnsupportedOperationException();
      }

      // Reached by the stream-parse and default-instance cases.
      return DEFAULT_INSTANCE;
   }

   static {
      // Marks the shared instance as immutable once, at class load, before any builder or parser
      // uses it.
      DEFAULT_INSTANCE.makeImmutable();
   }

   /**
    * Each setter changes one field of an internal AdReport, and the base class supplies building
    * and copying. Fields without a setter here keep their default unless assigned directly on the
    * public field.
    */
   public static final class Builder extends GeneratedMessageLite.Builder<AdReport, AdReport.Builder> implements MessageLiteOrBuilder {
      /**
       * Starts from the frozen default instance. The first setter call copies it through
       * copyOnWrite, so the shared instance is never written.
       */
      public Builder() {
         super(AdReport.getDefaultInstance());
      }

      /**
       * Each setter calls copyOnWrite first, which gives the builder its own instance if it still
       * shares one with a built message or the default, and then writes the field. The setters
       * return nothing, so calls cannot be chained.
       */
      public final void setEventTime(int value) {
         this.copyOnWrite();
         ((AdReport)this.instance).eventTime_ = value;
      }

      /**
       * A null value is stored as given. A later writeTo or getSerializedSize then throws
       * NullPointerException at isEmpty, so callers must pass an empty string for an absent value.
       */
      public final void setReportId(String value) {
         this.copyOnWrite();
         ((AdReport)this.instance).reportId_ = value;
      }

      public final void setReportType(String value) {
         this.copyOnWrite();
         ((AdReport)this.instance).reportType_ = value;
      }

      public final void setAppName(String value) {
         this.copyOnWrite();
         ((AdReport)this.instance).appName_ = value;
      }

      public final void setUserId(String value) {
         this.copyOnWrite();
         ((AdReport)this.instance).userId_ = value;
      }

      public final void setAdId(String value) {
         this.copyOnWrite();
         ((AdReport)this.instance).adId_ = value;
      }

      public final void setPageUrl(String value) {
         this.copyOnWrite();
         ((AdReport)this.instance).pageUrl_ = value;
      }

      public final void setSessionId(String value) {
         this.copyOnWrite();
         ((AdReport)this.instance).sessionId_ = value;
      }

      public final void setOsVersion(String value) {
         this.copyOnWrite();
         ((AdReport)this.instance).osVersion_ = value;
      }

      public final void setCarrier(String value) {
         this.copyOnWrite();
         ((AdReport)this.instance).carrier_ = value;
      }

      public final void setDeviceId(String value) {
         this.copyOnWrite();
         ((AdReport)this.instance).deviceId_ = value;
      }

      public final void setEventName(String value) {
         this.copyOnWrite();
         ((AdReport)this.instance).eventName_ = value;
      }

      public final void setSource(String value) {
         this.copyOnWrite();
         ((AdReport)this.instance).source_ = value;
      }

      public final void setTag(String value) {
         this.copyOnWrite();
         ((AdReport)this.instance).tag_ = value;
      }

      public final void setCategory(String value) {
         this.copyOnWrite();
         ((AdReport)this.instance).category_ = value;
      }

      public final void setVersion(String value) {
         this.copyOnWrite();
         ((AdReport)this.instance).version_ = value;
      }

      public final void setTitle(String value) {
         this.copyOnWrite();
         ((AdReport)this.instance).title_ = value;
      }

      public final void setImageUrl(String value) {
         this.copyOnWrite();
         ((AdReport)this.instance).imageUrl_ = value;
      }

      public final void setDescription(String value) {
         this.copyOnWrite();
         ((AdReport)this.instance).description_ = value;
      }

      public final void setPackageName(String value) {
         this.copyOnWrite();
         ((AdReport)this.instance).packageName_ = value;
      }

      public final void setNetwork(String value) {
         this.copyOnWrite();
         ((AdReport)this.instance).network_ = value;
      }

      public final void setLandingUrl(String value) {
         this.copyOnWrite();
         ((AdReport)this.instance).landingUrl_ = value;
      }

      public final void setChannel(String value) {
         this.copyOnWrite();
         ((AdReport)this.instance).channel_ = value;
      }

      /**
       * A zero eventCode is stored but not written, so it reads back as unset.
       */
      public final void setEventCode(int value) {
         this.copyOnWrite();
         ((AdReport)this.instance).eventCode_ = value;
      }

      public final void setWidth(int value) {
         this.copyOnWrite();
         ((AdReport)this.instance).width_ = value;
      }

      public final void setHeight(int value) {
         this.copyOnWrite();
         ((AdReport)this.instance).height_ = value;
      }

      public final void setRetryCount(int value) {
         this.copyOnWrite();
         ((AdReport)this.instance).retryCount_ = value;
      }

      public final void setStatus(int value) {
         this.copyOnWrite();
         ((AdReport)this.instance).status_ = value;
      }

      public final void setViewWidth(int value) {
         this.copyOnWrite();
         ((AdReport)this.instance).viewWidth_ = value;
      }

      public final void setViewHeight(int value) {
         this.copyOnWrite();
         ((AdReport)this.instance).viewHeight_ = value;
      }

      /**
       * Appends one item after copyOnWrite. Calling this again with the same item adds it a second
       * time.
       */
      public final void addItems(ConfigItem value) {
         this.copyOnWrite();
         AdReport report = (AdReport)this.instance;
         // The list may be the shared empty list or a frozen one from a built message, so it is
         // replaced with a mutable copy before the add. Later adds reuse that copy.
         if (!report.items_.isModifiable()) {
            report.items_ = GeneratedMessageLite.mutableCopy(report.items_);
         }

         report.items_.add(value);
      }
   }
}
