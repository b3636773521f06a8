/*
 * Maps Message_Hotmail objects to and from the SQLite table `Message_Hotmail` through DBFlow's
 * ModelAdapter contract. The static Property constants name the 30 columns for queries. The bind
 * methods copy model getters into ContentValues or into numbered statement slots, and
 * loadFromCursor copies a result row back through the setters. Every bind method must place values
 * in the same order as the columns in its matching SQL string, so adding or reordering a column
 * means editing the creation query, all four statement strings, every binder, getProperty,
 * ALL_COLUMN_PROPERTIES and loadFromCursor together. The `id` column is an AUTOINCREMENT key that
 * plain inserts leave out so that SQLite assigns it.
 */
package com.dalvonex.lib_nativeemail.models;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Adapter for one table: it holds no per-instance state beyond what the superclass keeps from the
 * DatabaseDefinition, and all column metadata is in static finals shared by every instance.
 */
public final class Message_Hotmail_Table extends ModelAdapter<Message_Hotmail> {
  /**
   * Primary Key.
   */
  public static final Property<Integer> id = new Property<>(Message_Hotmail.class, "id");

  public static final Property<String> Email = new Property<>(Message_Hotmail.class, "Email");

  public static final Property<String> UID = new Property<>(Message_Hotmail.class, "UID");

  public static final Property<String> message_id = new Property<>(Message_Hotmail.class, "message_id");

  public static final Property<String> createdDateTime = new Property<>(Message_Hotmail.class, "createdDateTime");

  public static final Property<String> lastModifiedDateTime = new Property<>(Message_Hotmail.class, "lastModifiedDateTime");

  public static final Property<String> changeKey = new Property<>(Message_Hotmail.class, "changeKey");

  public static final Property<String> receivedDateTime = new Property<>(Message_Hotmail.class, "receivedDateTime");

  public static final Property<String> sentDateTime = new Property<>(Message_Hotmail.class, "sentDateTime");

  /**
   * Declared Boolean here, but the column is stored as INTEGER, and the binders write it as 1 or
   * 0.
   */
  public static final Property<Boolean> hasAttachments = new Property<>(Message_Hotmail.class, "hasAttachments");

  public static final Property<String> internetMessageId = new Property<>(Message_Hotmail.class, "internetMessageId");

  public static final Property<String> subject = new Property<>(Message_Hotmail.class, "subject");

  public static final Property<String> bodyPreview = new Property<>(Message_Hotmail.class, "bodyPreview");

  public static final Property<String> importance = new Property<>(Message_Hotmail.class, "importance");

  public static final Property<String> parentFolderId = new Property<>(Message_Hotmail.class, "parentFolderId");

  public static final Property<String> conversationId = new Property<>(Message_Hotmail.class, "conversationId");

  public static final Property<String> conversationIndex = new Property<>(Message_Hotmail.class, "conversationIndex");

  public static final Property<Boolean> isRead = new Property<>(Message_Hotmail.class, "isRead");

  public static final Property<Boolean> isDraft = new Property<>(Message_Hotmail.class, "isDraft");

  public static final Property<String> webLink = new Property<>(Message_Hotmail.class, "webLink");

  public static final Property<String> body_contentType = new Property<>(Message_Hotmail.class, "body_contentType");

  public static final Property<String> body_content = new Property<>(Message_Hotmail.class, "body_content");

  public static final Property<String> fromname = new Property<>(Message_Hotmail.class, "fromname");

  public static final Property<String> fromemail = new Property<>(Message_Hotmail.class, "fromemail");

  public static final Property<String> replyTo = new Property<>(Message_Hotmail.class, "replyTo");

  /**
   * Plain INTEGER column, bound with bindLong and read back with getIntOrDefault.
   */
  public static final Property<Integer> color = new Property<>(Message_Hotmail.class, "color");

  public static final Property<Integer> type = new Property<>(Message_Hotmail.class, "type");

  public static final Property<String> toRecipients_CommaSeperate = new Property<>(Message_Hotmail.class, "toRecipients_CommaSeperate");

  public static final Property<String> ccRecipients_CommaSeperate = new Property<>(Message_Hotmail.class, "ccRecipients_CommaSeperate");

  public static final Property<String> bccRecipients_CommaSeperate = new Property<>(Message_Hotmail.class, "bccRecipients_CommaSeperate");

  /**
   * Lists all 30 columns in the same order as getCreationQuery, with id first, so an index into
   * this array matches the table's column position.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, Email, UID, message_id, createdDateTime, lastModifiedDateTime, changeKey, receivedDateTime, sentDateTime, hasAttachments, internetMessageId, subject, bodyPreview, importance, parentFolderId, conversationId, conversationIndex, isRead, isDraft, webLink, body_contentType, body_content, fromname, fromemail, replyTo, color, type, toRecipients_CommaSeperate, ccRecipients_CommaSeperate, bccRecipients_CommaSeperate};

  public Message_Hotmail_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Message_Hotmail> getModelClass() {
    return Message_Hotmail.class;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Wraps a bare name in backticks when it is not already quoted, so "subject" and "`subject`"
    // both reach the same case. The match is exact and case-sensitive: "Subject" becomes
    // "`Subject`", which has no case, and ends in the default branch.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`Email`": {
        return Email;
      }
      case "`UID`": {
        return UID;
      }
      case "`message_id`": {
        return message_id;
      }
      case "`createdDateTime`": {
        return createdDateTime;
      }
      case "`lastModifiedDateTime`": {
        return lastModifiedDateTime;
      }
      case "`changeKey`": {
        return changeKey;
      }
      case "`receivedDateTime`": {
        return receivedDateTime;
      }
      case "`sentDateTime`": {
        return sentDateTime;
      }
      case "`hasAttachments`": {
        return hasAttachments;
      }
      case "`internetMessageId`": {
        return internetMessageId;
      }
      case "`subject`": {
        return subject;
      }
      case "`bodyPreview`": {
        return bodyPreview;
      }
      case "`importance`": {
        return importance;
      }
      case "`parentFolderId`": {
        return parentFolderId;
      }
      case "`conversationId`": {
        return conversationId;
      }
      case "`conversationIndex`": {
        return conversationIndex;
      }
      case "`isRead`": {
        return isRead;
      }
      case "`isDraft`": {
        return isDraft;
      }
      case "`webLink`": {
        return webLink;
      }
      case "`body_contentType`": {
        return body_contentType;
      }
      case "`body_content`": {
        return body_content;
      }
      case "`fromname`": {
        return fromname;
      }
      case "`fromemail`": {
        return fromemail;
      }
      case "`replyTo`": {
        return replyTo;
      }
      case "`color`": {
        return color;
      }
      case "`type`": {
        return type;
      }
      case "`toRecipients_CommaSeperate`": {
        return toRecipients_CommaSeperate;
      }
      case "`ccRecipients_CommaSeperate`": {
        return ccRecipients_CommaSeperate;
      }
      case "`bccRecipients_CommaSeperate`": {
        return bccRecipients_CommaSeperate;
      }
      default: {
        // An unknown column throws instead of returning null, so callers never receive a missing
        // Property.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getTableName() {
    // The backticks let the name be placed directly into generated SQL.
    return "`Message_Hotmail`";
  }

  @Override
  public final void updateAutoIncrement(Message_Hotmail model, Number id) {
    // The Number comes from the insert and is narrowed with intValue, which keeps only the low 32
    // bits if the value exceeds the int range.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(Message_Hotmail model) {
    // The int id is boxed here; a value of 0 is what exists treats as "not yet saved".
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Returned without backticks, unlike the keys used in bindToContentValues.
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    // The table has 30 columns. hasAttachments, isRead, isDraft, color and type are INTEGER and
    // the rest are TEXT, and no column is NOT NULL, so any of them can hold NULL. IF NOT EXISTS
    // makes a repeated call leave an existing table and its rows untouched.
    return "CREATE TABLE IF NOT EXISTS `Message_Hotmail`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `Email` TEXT, `UID` TEXT, `message_id` TEXT, `createdDateTime` TEXT, `lastModifiedDateTime` TEXT, `changeKey` TEXT, `receivedDateTime` TEXT, `sentDateTime` TEXT, `hasAttachments` INTEGER, `internetMessageId` TEXT, `subject` TEXT, `bodyPreview` TEXT, `importance` TEXT, `parentFolderId` TEXT, `conversationId` TEXT, `conversationIndex` TEXT, `isRead` INTEGER, `isDraft` INTEGER, `webLink` TEXT, `body_contentType` TEXT, `body_content` TEXT, `fromname` TEXT, `fromemail` TEXT, `replyTo` TEXT, `color` INTEGER, `type` INTEGER, `toRecipients_CommaSeperate` TEXT, `ccRecipients_CommaSeperate` TEXT, `bccRecipients_CommaSeperate` TEXT)";
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, Message_Hotmail model) {
    // id is left out on purpose, so an insert built from these values lets AUTOINCREMENT choose
    // the key. Keys are backtick-quoted column names.
    contentValues.put("`Email`", model.getEmail());
    contentValues.put("`UID`", model.getUID());
    contentValues.put("`message_id`", model.getMessage_id());
    contentValues.put("`createdDateTime`", model.getCreatedDateTime());
    contentValues.put("`lastModifiedDateTime`", model.getLastModifiedDateTime());
    contentValues.put("`changeKey`", model.getChangeKey());
    contentValues.put("`receivedDateTime`", model.getReceivedDateTime());
    contentValues.put("`sentDateTime`", model.getSentDateTime());
    // The boolean is stored as 1 or 0 so that it fits the INTEGER column; loadFromCursor turns it
    // back into a boolean.
    contentValues.put("`hasAttachments`", model.isHasAttachments() ? 1 : 0);
    contentValues.put("`internetMessageId`", model.getInternetMessageId());
    contentValues.put("`subject`", model.getSubject());
    contentValues.put("`bodyPreview`", model.getBodyPreview());
    contentValues.put("`importance`", model.getImportance());
    contentValues.put("`parentFolderId`", model.getParentFolderId());
    contentValues.put("`conversationId`", model.getConversationId());
    contentValues.put("`conversationIndex`", model.getConversationIndex());
    contentValues.put("`isRead`", model.isRead() ? 1 : 0);
    contentValues.put("`isDraft`", model.isDraft() ? 1 : 0);
    contentValues.put("`webLink`", model.getWebLink());
    contentValues.put("`body_contentType`", model.getBody_contentType());
    contentValues.put("`body_content`", model.getBody_content());
    contentValues.put("`fromname`", model.getFromname());
    contentValues.put("`fromemail`", model.getFromemail());
    contentValues.put("`replyTo`", model.getReplyTo());
    contentValues.put("`color`", model.getColor());
    contentValues.put("`type`", model.getType());
    contentValues.put("`toRecipients_CommaSeperate`", model.getToRecipients_CommaSeperate());
    contentValues.put("`ccRecipients_CommaSeperate`", model.getCcRecipients_CommaSeperate());
    contentValues.put("`bccRecipients_CommaSeperate`", model.getBccRecipients_CommaSeperate());
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, Message_Hotmail model) {
    // Puts id first and then adds the same 29 values as an insert, giving a complete 30-column
    // row.
    contentValues.put("`id`", model.getId());
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Message_Hotmail model,
      int start) {
    // Slots are numbered 1 to 29 plus start. With start 0 they match the 29 placeholders of
    // getInsertStatementQuery, where Email is slot 1. With start 1, as bindToStatement passes,
    // they move to 2 to 30 behind id, and Email becomes slot 2 of getCompiledStatementQuery.
    statement.bindStringOrNull(1 + start, model.getEmail());
    statement.bindStringOrNull(2 + start, model.getUID());
    statement.bindStringOrNull(3 + start, model.getMessage_id());
    statement.bindStringOrNull(4 + start, model.getCreatedDateTime());
    statement.bindStringOrNull(5 + start, model.getLastModifiedDateTime());
    statement.bindStringOrNull(6 + start, model.getChangeKey());
    statement.bindStringOrNull(7 + start, model.getReceivedDateTime());
    statement.bindStringOrNull(8 + start, model.getSentDateTime());
    // Booleans become 1L or 0L, the same encoding used by bindToInsertValues.
    statement.bindLong(9 + start, model.isHasAttachments() ? 1L : 0L);
    statement.bindStringOrNull(10 + start, model.getInternetMessageId());
    statement.bindStringOrNull(11 + start, model.getSubject());
    statement.bindStringOrNull(12 + start, model.getBodyPreview());
    statement.bindStringOrNull(13 + start, model.getImportance());
    statement.bindStringOrNull(14 + start, model.getParentFolderId());
    statement.bindStringOrNull(15 + start, model.getConversationId());
    statement.bindStringOrNull(16 + start, model.getConversationIndex());
    statement.bindLong(17 + start, model.isRead() ? 1L : 0L);
    statement.bindLong(18 + start, model.isDraft() ? 1L : 0L);
    statement.bindStringOrNull(19 + start, model.getWebLink());
    statement.bindStringOrNull(20 + start, model.getBody_contentType());
    statement.bindStringOrNull(21 + start, model.getBody_content());
    statement.bindStringOrNull(22 + start, model.getFromname());
    statement.bindStringOrNull(23 + start, model.getFromemail());
    statement.bindStringOrNull(24 + start, model.getReplyTo());
    statement.bindLong(25 + start, model.getColor());
    statement.bindLong(26 + start, model.getType());
    statement.bindStringOrNull(27 + start, model.getToRecipients_CommaSeperate());
    statement.bindStringOrNull(28 + start, model.getCcRecipients_CommaSeperate());
    statement.bindStringOrNull(29 + start, model.getBccRecipients_CommaSeperate());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Message_Hotmail model) {
    // id takes slot 1 of the compiled 30-column insert. The offset of 1 passed next moves every
    // other column one slot to the right so that none overwrites it.
    statement.bindLong(1 , model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Message_Hotmail model) {
    // Fills 31 slots for getUpdateStatementQuery: slot 1 is the SET value for id, slots 2 to 30
    // are the other columns in table order, and slot 31 is the WHERE key. This binder numbers its
    // slots directly rather than calling bindToInsertStatement, so its order has to be kept in
    // step with that method by hand.
    statement.bindLong(1 , model.getId());
    statement.bindStringOrNull(2 , model.getEmail());
    statement.bindStringOrNull(3 , model.getUID());
    statement.bindStringOrNull(4 , model.getMessage_id());
    statement.bindStringOrNull(5 , model.getCreatedDateTime());
    statement.bindStringOrNull(6 , model.getLastModifiedDateTime());
    statement.bindStringOrNull(7 , model.getChangeKey());
    statement.bindStringOrNull(8 , model.getReceivedDateTime());
    statement.bindStringOrNull(9 , model.getSentDateTime());
    statement.bindLong(10 , model.isHasAttachments() ? 1L : 0L);
    statement.bindStringOrNull(11 , model.getInternetMessageId());
    statement.bindStringOrNull(12 , model.getSubject());
    statement.bindStringOrNull(13 , model.getBodyPreview());
    statement.bindStringOrNull(14 , model.getImportance());
    statement.bindStringOrNull(15 , model.getParentFolderId());
    statement.bindStringOrNull(16 , model.getConversationId());
    statement.bindStringOrNull(17 , model.getConversationIndex());
    statement.bindLong(18 , model.isRead() ? 1L : 0L);
    statement.bindLong(19 , model.isDraft() ? 1L : 0L);
    statement.bindStringOrNull(20 , model.getWebLink());
    statement.bindStringOrNull(21 , model.getBody_contentType());
    statement.bindStringOrNull(22 , model.getBody_content());
    statement.bindStringOrNull(23 , model.getFromname());
    statement.bindStringOrNull(24 , model.getFromemail());
    statement.bindStringOrNull(25 , model.getReplyTo());
    statement.bindLong(26 , model.getColor());
    statement.bindLong(27 , model.getType());
    statement.bindStringOrNull(28 , model.getToRecipients_CommaSeperate());
    statement.bindStringOrNull(29 , model.getCcRecipients_CommaSeperate());
    statement.bindStringOrNull(30 , model.getBccRecipients_CommaSeperate());
    // The same id appears in SET and in WHERE, so an update rewrites the row in place without
    // changing its key.
    statement.bindLong(31 , model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Message_Hotmail model) {
    // Fills the single placeholder of getDeleteStatementQuery, so a delete removes at most the one
    // row with this id.
    statement.bindLong(1 , model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Message_Hotmail model) {
    // Each column is read by name, so the order of the cursor's columns does not matter. The
    // OrDefault getters supply a default value when a column is absent or NULL.
    model.setId(cursor.getIntOrDefault("id"));
    model.setEmail(cursor.getStringOrDefault("Email"));
    model.setUID(cursor.getStringOrDefault("UID"));
    model.setMessage_id(cursor.getStringOrDefault("message_id"));
    model.setCreatedDateTime(cursor.getStringOrDefault("createdDateTime"));
    model.setLastModifiedDateTime(cursor.getStringOrDefault("lastModifiedDateTime"));
    model.setChangeKey(cursor.getStringOrDefault("changeKey"));
    model.setReceivedDateTime(cursor.getStringOrDefault("receivedDateTime"));
    model.setSentDateTime(cursor.getStringOrDefault("sentDateTime"));
    // getColumnIndex returns -1 when the query did not select this column. Together with the NULL
    // check, both cases leave the flag false rather than failing on a missing index.
    int index_hasAttachments = cursor.getColumnIndex("hasAttachments");
    if(index_hasAttachments != -1 && !cursor.isNull(index_hasAttachments)) {
      model.setHasAttachments(cursor.getBoolean(index_hasAttachments));
    } else {
      model.setHasAttachments(false);
    }
    model.setInternetMessageId(cursor.getStringOrDefault("internetMessageId"));
    model.setSubject(cursor.getStringOrDefault("subject"));
    model.setBodyPreview(cursor.getStringOrDefault("bodyPreview"));
    model.setImportance(cursor.getStringOrDefault("importance"));
    model.setParentFolderId(cursor.getStringOrDefault("parentFolderId"));
    model.setConversationId(cursor.getStringOrDefault("conversationId"));
    model.setConversationIndex(cursor.getStringOrDefault("conversationIndex"));
    // Uses the same index and NULL guard as hasAttachments; a missing or NULL isRead makes the
    // model read as unread.
    int index_isRead = cursor.getColumnIndex("isRead");
    if(index_isRead != -1 && !cursor.isNull(index_isRead)) {
      model.setRead(cursor.getBoolean(index_isRead));
    } else {
      model.setRead(false);
    }
    // Same guard again; a missing or NULL isDraft makes the model a non-draft.
    int index_isDraft = cursor.getColumnIndex("isDraft");
    if(index_isDraft != -1 && !cursor.isNull(index_isDraft)) {
      model.setDraft(cursor.getBoolean(index_isDraft));
    } else {
      model.setDraft(false);
    }
    model.setWebLink(cursor.getStringOrDefault("webLink"));
    model.setBody_contentType(cursor.getStringOrDefault("body_contentType"));
    model.setBody_content(cursor.getStringOrDefault("body_content"));
    model.setFromname(cursor.getStringOrDefault("fromname"));
    model.setFromemail(cursor.getStringOrDefault("fromemail"));
    model.setReplyTo(cursor.getStringOrDefault("replyTo"));
    model.setColor(cursor.getIntOrDefault("color"));
    model.setType(cursor.getIntOrDefault("type"));
    model.setToRecipients_CommaSeperate(cursor.getStringOrDefault("toRecipients_CommaSeperate"));
    model.setCcRecipients_CommaSeperate(cursor.getStringOrDefault("ccRecipients_CommaSeperate"));
    model.setBccRecipients_CommaSeperate(cursor.getStringOrDefault("bccRecipients_CommaSeperate"));
  }

  @Override
  public final boolean exists(Message_Hotmail model, DatabaseWrapper databaseWrapper) {
      // The id > 0 check returns false before any query runs. A new model with id 0, for example,
      // never touches the database. Otherwise it runs a count of rows WHERE id equals the model's
      // id and returns true only when that query reports a match.
      return model.getId() > 0 && SQLite.selectCountOf()
          .from(Message_Hotmail.class).where(getPrimaryConditionClause(model)).hasData(databaseWrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Message_Hotmail model) {
    // The primary key is the single id column, so the clause is just id = model id, which is also
    // the condition exists uses.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final ModelSaver<Message_Hotmail> createSingleModelSaver() {
    // A new saver is created on each call. The auto-increment saver uses the id-less insert and
    // writes the key it gets back into the model through updateAutoIncrement.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final Message_Hotmail newInstance() {
    // Returns an empty model, which loadFromCursor then fills from a row.
    return new Message_Hotmail();
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Has 30 SET placeholders plus 1 in WHERE, 31 in all, matching the slots filled by
    // bindToUpdateStatement.
    return "UPDATE `Message_Hotmail` SET `id`=?,`Email`=?,`UID`=?,`message_id`=?,`createdDateTime`=?,`lastModifiedDateTime`=?,`changeKey`=?,`receivedDateTime`=?,`sentDateTime`=?,`hasAttachments`=?,`internetMessageId`=?,`subject`=?,`bodyPreview`=?,`importance`=?,`parentFolderId`=?,`conversationId`=?,`conversationIndex`=?,`isRead`=?,`isDraft`=?,`webLink`=?,`body_contentType`=?,`body_content`=?,`fromname`=?,`fromemail`=?,`replyTo`=?,`color`=?,`type`=?,`toRecipients_CommaSeperate`=?,`ccRecipients_CommaSeperate`=?,`bccRecipients_CommaSeperate`=? WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Lists 29 columns and 29 placeholders with id left out, matching bindToInsertStatement when
    // start is 0, so SQLite generates the key.
    return "INSERT INTO `Message_Hotmail`(`Email`,`UID`,`message_id`,`createdDateTime`,`lastModifiedDateTime`,`changeKey`,`receivedDateTime`,`sentDateTime`,`hasAttachments`,`internetMessageId`,`subject`,`bodyPreview`,`importance`,`parentFolderId`,`conversationId`,`conversationIndex`,`isRead`,`isDraft`,`webLink`,`body_contentType`,`body_content`,`fromname`,`fromemail`,`replyTo`,`color`,`type`,`toRecipients_CommaSeperate`,`ccRecipients_CommaSeperate`,`bccRecipients_CommaSeperate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Lists all 30 columns including id, matching bindToStatement, so this insert writes the
    // model's own id instead of asking SQLite for a new one.
    return "INSERT INTO `Message_Hotmail`(`id`,`Email`,`UID`,`message_id`,`createdDateTime`,`lastModifiedDateTime`,`changeKey`,`receivedDateTime`,`sentDateTime`,`hasAttachments`,`internetMessageId`,`subject`,`bodyPreview`,`importance`,`parentFolderId`,`conversationId`,`conversationIndex`,`isRead`,`isDraft`,`webLink`,`body_contentType`,`body_content`,`fromname`,`fromemail`,`replyTo`,`color`,`type`,`toRecipients_CommaSeperate`,`ccRecipients_CommaSeperate`,`bccRecipients_CommaSeperate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Deletes by primary key only, with the id bound by bindToDeleteStatement.
    return "DELETE FROM `Message_Hotmail` WHERE `id`=?";
  }
}
