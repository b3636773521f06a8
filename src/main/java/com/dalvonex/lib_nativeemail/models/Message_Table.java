/*
 * Maps the Message model to a SQLite table named Message for the DBFlow library, translating
 * between Message getters and setters, SQL statements, ContentValues and cursor rows. The static
 * Property fields describe the 22 columns, and getProperty resolves a column name back to one of
 * them. Each SQL string at the bottom has a matching bind method whose placeholder positions must
 * follow the same column order: insert without id, compiled insert with id first, update with id
 * both first and last, and delete by id alone. Rows read back go through loadFromCursor, and the
 * id that SQLite generates on insert is written back to the model through updateAutoIncrement.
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
 * DBFlow uses this adapter for every read and write of Message. The column list, the creation
 * query and each bind method must keep the same order, because statements are bound by position,
 * not by name.
 */
public final class Message_Table extends ModelAdapter<Message> {
    /**
     * Primary key.
     */
    public static final Property<Integer> id = new Property<Integer>(Message.class, "id");
    public static final Property<String> Email = new Property<String>(Message.class, "Email");
    public static final Property<String> message_id = new Property<String>(Message.class, "message_id");
    public static final Property<String> labelsJson = new Property<String>(Message.class, "labelsJson");
    public static final Property<String> snippet = new Property<String>(Message.class, "snippet");
    public static final Property<String> mimetype = new Property<String>(Message.class, "mimetype");
    public static final Property<String> headersJson = new Property<String>(Message.class, "headersJson");
    public static final Property<String> parentPartJson = new Property<String>(Message.class, "parentPartJson");
    public static final Property<String> partsJson = new Property<String>(Message.class, "partsJson");
    /**
     * This column is quoted with backticks in every query and ContentValues key in this class
     * because FROM is an SQL keyword, and unquoted it would break the generated statements.
     */
    public static final Property<String> from = new Property<String>(Message.class, "from");
    public static final Property<String> subject = new Property<String>(Message.class, "subject");
    public static final Property<Long> timestamp = new Property<Long>(Message.class, "timestamp");
    public static final Property<Integer> color = new Property<Integer>(Message.class, "color");
    public static final Property<Integer> type = new Property<Integer>(Message.class, "type");
    /**
     * Booleans are stored in the table as INTEGER 1 or 0, and loadFromCursor converts them back.
     */
    public static final Property<Boolean> isImportant = new Property<Boolean>(Message.class, "isImportant");
    public static final Property<Boolean> isRead = new Property<Boolean>(Message.class, "isRead");
    public static final Property<String> picture = new Property<String>(Message.class, "picture");
    public static final Property<String> pageToken = new Property<String>(Message.class, "pageToken");
    public static final Property<String> Threadid = new Property<String>(Message.class, "Threadid");
    public static final Property<String> toRecipients_CommaSeperate = new Property<String>(Message.class, "toRecipients_CommaSeperate");
    public static final Property<String> ccRecipients_CommaSeperate = new Property<String>(Message.class, "ccRecipients_CommaSeperate");
    public static final Property<String> bccRecipients_CommaSeperate = new Property<String>(Message.class, "bccRecipients_CommaSeperate");
    /**
     * This array is in the same order as the columns of the creation query and of the compiled
     * insert, so index i here matches placeholder i+1 there.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, Email, message_id, labelsJson, snippet, mimetype, headersJson, parentPartJson, partsJson, from, subject, timestamp, color, type, isImportant, isRead, picture, pageToken, Threadid, toRecipients_CommaSeperate, ccRecipients_CommaSeperate, bccRecipients_CommaSeperate};

    public Message_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Message> getModelClass() {
        return Message.class;
    }

    @Override
    public final Message newInstance() {
        // DBFlow uses this to create an empty model before loadFromCursor fills it.
        return new Message();
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backticks, so both id and `id` reach the same case
        // below. The Java string switch is case sensitive, so email would not match Email.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`Email`": {
                return Email;
            }
            case "`message_id`": {
                return message_id;
            }
            case "`labelsJson`": {
                return labelsJson;
            }
            case "`snippet`": {
                return snippet;
            }
            case "`mimetype`": {
                return mimetype;
            }
            case "`headersJson`": {
                return headersJson;
            }
            case "`parentPartJson`": {
                return parentPartJson;
            }
            case "`partsJson`": {
                return partsJson;
            }
            case "`from`": {
                return from;
            }
            case "`subject`": {
                return subject;
            }
            case "`timestamp`": {
                return timestamp;
            }
            case "`color`": {
                return color;
            }
            case "`type`": {
                return type;
            }
            case "`isImportant`": {
                return isImportant;
            }
            case "`isRead`": {
                return isRead;
            }
            case "`picture`": {
                return picture;
            }
            case "`pageToken`": {
                return pageToken;
            }
            case "`Threadid`": {
                return Threadid;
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
            // Any name that is not one of the 22 columns, such as a column of another table, ends
            // here with an IllegalArgumentException instead of a null result.
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final void updateAutoIncrement(Message model, Number id) {
        // This is called after an insert with the new row id, and intValue() narrows it to match
        // the Integer id property.
        model.setId(id.intValue());
    }

    @Override
    public final Number getAutoIncrementingId(Message model) {
        // This returns the model's current id, which exists and the primary clause also read.
        return model.getId();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        // The column name is unquoted here, unlike getTableName, which includes the backticks.
        return "id";
    }

    @Override
    public final String getTableName() {
        return "`Message`";
    }

    @Override
    public final ModelSaver<Message> createSingleModelSaver() {
        // The auto-increment saver sends inserts through the query that leaves out the id, and the
        // generated key comes back through updateAutoIncrement.
        return new AutoIncrementModelSaver<Message>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        // This returns the shared static array itself, not a copy.
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, Message model) {

        // The id is left out so SQLite assigns it, and isImportant and isRead become 1 or 0 to fit
        // their INTEGER columns.
        values.put("`Email`", model.getEmail());
        values.put("`message_id`", model.getMessage_id());
        values.put("`labelsJson`", model.getLabelsJson());
        values.put("`snippet`", model.getSnippet());
        values.put("`mimetype`", model.getMimetype());
        values.put("`headersJson`", model.getHeadersJson());
        values.put("`parentPartJson`", model.getParentPartJson());
        values.put("`partsJson`", model.getPartsJson());
        values.put("`from`", model.getFrom());
        values.put("`subject`", model.getSubject());
        values.put("`timestamp`", model.getTimestamp());
        values.put("`color`", model.getColor());
        values.put("`type`", model.getType());
        values.put("`isImportant`", model.isImportant() ? 1 : 0);
        values.put("`isRead`", model.isRead() ? 1 : 0);
        values.put("`picture`", model.getPicture());
        values.put("`pageToken`", model.getPageToken());
        values.put("`Threadid`", model.getThreadid());
        values.put("`toRecipients_CommaSeperate`", model.getToRecipients_CommaSeperate());
        values.put("`ccRecipients_CommaSeperate`", model.getCcRecipients_CommaSeperate());
        values.put("`bccRecipients_CommaSeperate`", model.getBccRecipients_CommaSeperate());
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, Message model) {
        // The id goes in first, then bindToInsertValues adds the rest, so the two sets of values
        // differ only by the id column.
        contentValues.put("`id`", model.getId());

        bindToInsertValues(contentValues, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, Message model, int start) {
        // Positions are offset by start. With start 0 this fills the 21 placeholders of
        // getInsertStatementQuery, and with start 1 it fills positions 2 to 22 of
        // getCompiledStatementQuery after the id. For example, Email goes to 1 + 0 = 1 in the
        // plain insert and to 1 + 1 = 2 in the compiled one.
        databaseStatement.bindStringOrNull(1 + start, model.getEmail());
        databaseStatement.bindStringOrNull(2 + start, model.getMessage_id());
        databaseStatement.bindStringOrNull(3 + start, model.getLabelsJson());
        databaseStatement.bindStringOrNull(4 + start, model.getSnippet());
        databaseStatement.bindStringOrNull(5 + start, model.getMimetype());
        databaseStatement.bindStringOrNull(6 + start, model.getHeadersJson());
        databaseStatement.bindStringOrNull(7 + start, model.getParentPartJson());
        databaseStatement.bindStringOrNull(8 + start, model.getPartsJson());
        databaseStatement.bindStringOrNull(9 + start, model.getFrom());
        databaseStatement.bindStringOrNull(10 + start, model.getSubject());
        // The int color and type are widened to long for bindLong, and the booleans further down
        // become 1L or 0L.
        databaseStatement.bindLong(11 + start, model.getTimestamp());
        databaseStatement.bindLong(12 + start, model.getColor());
        databaseStatement.bindLong(13 + start, model.getType());
        databaseStatement.bindLong(14 + start, model.isImportant() ? 1L : 0L);
        databaseStatement.bindLong(15 + start, model.isRead() ? 1L : 0L);
        databaseStatement.bindStringOrNull(16 + start, model.getPicture());
        databaseStatement.bindStringOrNull(17 + start, model.getPageToken());
        databaseStatement.bindStringOrNull(18 + start, model.getThreadid());
        databaseStatement.bindStringOrNull(19 + start, model.getToRecipients_CommaSeperate());
        databaseStatement.bindStringOrNull(20 + start, model.getCcRecipients_CommaSeperate());
        databaseStatement.bindStringOrNull(21 + start, model.getBccRecipients_CommaSeperate());
    }

    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, Message model) {
        // The id takes position 1 of the compiled insert, which is why the remaining columns are
        // bound with start 1.
        databaseStatement.bindLong(1, model.getId());
        bindToInsertStatement(databaseStatement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, Message model) {
        // Positions 1 to 22 fill the SET list in column order, id included, so an update rewrites
        // every column of the row.
        databaseStatement.bindLong(1, model.getId());
        databaseStatement.bindStringOrNull(2, model.getEmail());
        databaseStatement.bindStringOrNull(3, model.getMessage_id());
        databaseStatement.bindStringOrNull(4, model.getLabelsJson());
        databaseStatement.bindStringOrNull(5, model.getSnippet());
        databaseStatement.bindStringOrNull(6, model.getMimetype());
        databaseStatement.bindStringOrNull(7, model.getHeadersJson());
        databaseStatement.bindStringOrNull(8, model.getParentPartJson());
        databaseStatement.bindStringOrNull(9, model.getPartsJson());
        databaseStatement.bindStringOrNull(10, model.getFrom());
        databaseStatement.bindStringOrNull(11, model.getSubject());
        databaseStatement.bindLong(12, model.getTimestamp());
        databaseStatement.bindLong(13, model.getColor());
        databaseStatement.bindLong(14, model.getType());
        databaseStatement.bindLong(15, model.isImportant() ? 1L : 0L);
        databaseStatement.bindLong(16, model.isRead() ? 1L : 0L);
        databaseStatement.bindStringOrNull(17, model.getPicture());
        databaseStatement.bindStringOrNull(18, model.getPageToken());
        databaseStatement.bindStringOrNull(19, model.getThreadid());
        databaseStatement.bindStringOrNull(20, model.getToRecipients_CommaSeperate());
        databaseStatement.bindStringOrNull(21, model.getCcRecipients_CommaSeperate());
        databaseStatement.bindStringOrNull(22, model.getBccRecipients_CommaSeperate());
        // Position 23 is the WHERE id placeholder. Binding the same id as in position 1 selects
        // the row and leaves its key unchanged.
        databaseStatement.bindLong(23, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, Message model) {
        // This is the only placeholder of getDeleteStatementQuery, so the row is matched by id
        // alone.
        databaseStatement.bindLong(1, model.getId());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Message model) {
        // Columns are looked up by unquoted name. The OrDefault getters fall back to a default
        // when a column is missing from the cursor or holds NULL, so a cursor with only some
        // columns still loads.
        model.setId(cursor.getIntOrDefault("id"));
        model.setEmail(cursor.getStringOrDefault("Email"));
        model.setMessage_id(cursor.getStringOrDefault("message_id"));
        model.setLabelsJson(cursor.getStringOrDefault("labelsJson"));
        model.setSnippet(cursor.getStringOrDefault("snippet"));
        model.setMimetype(cursor.getStringOrDefault("mimetype"));
        model.setHeadersJson(cursor.getStringOrDefault("headersJson"));
        model.setParentPartJson(cursor.getStringOrDefault("parentPartJson"));
        model.setPartsJson(cursor.getStringOrDefault("partsJson"));
        model.setFrom(cursor.getStringOrDefault("from"));
        model.setSubject(cursor.getStringOrDefault("subject"));
        model.setTimestamp(cursor.getLongOrDefault("timestamp"));
        model.setColor(cursor.getIntOrDefault("color"));
        model.setType(cursor.getIntOrDefault("type"));
        // The booleans are read by hand: a missing column (index -1) or a NULL value sets false,
        // and otherwise getBoolean reads the stored 1 or 0.
        int index_isImportant = cursor.getColumnIndex("isImportant");
        if (index_isImportant != -1 && !cursor.isNull(index_isImportant)) {
            model.setImportant(cursor.getBoolean(index_isImportant));
        } else {
            model.setImportant(false);
        }
        int index_isRead = cursor.getColumnIndex("isRead");
        if (index_isRead != -1 && !cursor.isNull(index_isRead)) {
            model.setRead(cursor.getBoolean(index_isRead));
        } else {
            model.setRead(false);
        }
        model.setPicture(cursor.getStringOrDefault("picture"));
        model.setPageToken(cursor.getStringOrDefault("pageToken"));
        model.setThreadid(cursor.getStringOrDefault("Threadid"));
        model.setToRecipients_CommaSeperate(cursor.getStringOrDefault("toRecipients_CommaSeperate"));
        model.setCcRecipients_CommaSeperate(cursor.getStringOrDefault("ccRecipients_CommaSeperate"));
        model.setBccRecipients_CommaSeperate(cursor.getStringOrDefault("bccRecipients_CommaSeperate"));
    }

    @Override
    public final boolean exists(Message model, DatabaseWrapper wrapper) {
        // An id of 0 or less returns false without a query. Otherwise a SELECT COUNT with the id
        // clause decides, so a positive id whose row was deleted also gives false.
        return model.getId() > 0 && SQLite.selectCountOf()
                .from(Message.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Message model) {
        // The primary key is the id column alone, so the clause holds a single equality, and
        // exists uses it to find the row.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // Column types follow the bind methods: TEXT for strings and INTEGER for the long, int and
        // boolean fields. IF NOT EXISTS lets the query run again on a database that already has
        // the table without error.
        return "CREATE TABLE IF NOT EXISTS `Message`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `Email` TEXT, `message_id` TEXT, `labelsJson` TEXT, `snippet` TEXT, `mimetype` TEXT, `headersJson` TEXT, `parentPartJson` TEXT, `partsJson` TEXT, `from` TEXT, `subject` TEXT, `timestamp` INTEGER, `color` INTEGER, `type` INTEGER, `isImportant` INTEGER, `isRead` INTEGER, `picture` TEXT, `pageToken` TEXT, `Threadid` TEXT, `toRecipients_CommaSeperate` TEXT, `ccRecipients_CommaSeperate` TEXT, `bccRecipients_CommaSeperate` TEXT)";
    }

    @Override
    public final String getInsertStatementQuery() {
        // There are twenty-one placeholders, one per column except id, matching
        // bindToInsertStatement with start 0.
        return "INSERT INTO `Message`(`Email`,`message_id`,`labelsJson`,`snippet`,`mimetype`,`headersJson`,`parentPartJson`,`partsJson`,`from`,`subject`,`timestamp`,`color`,`type`,`isImportant`,`isRead`,`picture`,`pageToken`,`Threadid`,`toRecipients_CommaSeperate`,`ccRecipients_CommaSeperate`,`bccRecipients_CommaSeperate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // There are twenty-two placeholders with id first, so this insert stores the id the model
        // carries instead of letting SQLite pick one.
        return "INSERT INTO `Message`(`id`,`Email`,`message_id`,`labelsJson`,`snippet`,`mimetype`,`headersJson`,`parentPartJson`,`partsJson`,`from`,`subject`,`timestamp`,`color`,`type`,`isImportant`,`isRead`,`picture`,`pageToken`,`Threadid`,`toRecipients_CommaSeperate`,`ccRecipients_CommaSeperate`,`bccRecipients_CommaSeperate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // There are twenty-three placeholders, 22 in the SET list and one in the WHERE, matching
        // bindToUpdateStatement.
        return "UPDATE `Message` SET `id`=?,`Email`=?,`message_id`=?,`labelsJson`=?,`snippet`=?,`mimetype`=?,`headersJson`=?,`parentPartJson`=?,`partsJson`=?,`from`=?,`subject`=?,`timestamp`=?,`color`=?,`type`=?,`isImportant`=?,`isRead`=?,`picture`=?,`pageToken`=?,`Threadid`=?,`toRecipients_CommaSeperate`=?,`ccRecipients_CommaSeperate`=?,`bccRecipients_CommaSeperate`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // Because id is the primary key, this removes at most one row.
        return "DELETE FROM `Message` WHERE `id`=?";
    }
}
