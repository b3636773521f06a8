/*
 * Maps HotmailAdr objects to rows of the `HotmailAdr` SQLite table for DBFlow's ModelAdapter. It
 * supplies the column properties, the create, insert, update and delete SQL, and the code that
 * binds model fields to statement parameters or copies cursor values into a model. `id` is an
 * auto-increment key: the plain insert leaves it out so SQLite assigns it, and updateAutoIncrement
 * writes the value back. Parameters are filled by position, so each bind method must follow the
 * column order of its query.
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

public final class HotmailAdr_Table extends ModelAdapter<HotmailAdr> {
  /**
   * Primary Key Index.
   */
  public static final Property<Integer> id = new Property<Integer>(HotmailAdr.class, "id");

  public static final Property<String> Email = new Property<String>(HotmailAdr.class, "Email");

  public static final Property<String> UID = new Property<String>(HotmailAdr.class, "UID");

  public static final Property<String> EmailType = new Property<String>(HotmailAdr.class, "EmailType");

  public static final Property<Boolean> Default = new Property<Boolean>(HotmailAdr.class, "Default");

  public static final Property<String> NextPageToken = new Property<String>(HotmailAdr.class, "NextPageToken");

  public static final Property<String> pageno = new Property<String>(HotmailAdr.class, "pageno");

  /**
   * Columns are listed in table order, key first; getAllColumnProperties returns this same static
   * array rather than a copy.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ id,Email,UID,EmailType,Default,NextPageToken,pageno};

  public HotmailAdr_Table(DatabaseDefinition db) {
    super(db);
  }

  @Override
  public final Class<HotmailAdr> getModelClass() {
    return HotmailAdr.class;
  }

  @Override
  public final HotmailAdr newInstance() {
    return new HotmailAdr();
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded adds backticks to a bare name, so Email and `Email` reach the same case.
    // Matching stays case-sensitive, and any unknown name ends in the exception below.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`id`": {
        return id;
      }
      case "`Email`": {
        return Email;
      }
      case "`UID`": {
        return UID;
      }
      case "`EmailType`": {
        return EmailType;
      }
      case "`Default`": {
        return Default;
      }
      case "`NextPageToken`": {
        return NextPageToken;
      }
      case "`pageno`": {
        return pageno;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(HotmailAdr model, Number id) {
    // Receives the key SQLite generated for a new row and stores it on the model as an int, so
    // later updates, deletes and exists checks find that row.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(HotmailAdr model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<HotmailAdr> createSingleModelSaver() {
    return new AutoIncrementModelSaver<HotmailAdr>();
  }

  @Override
  public final String getTableName() {
    return "`HotmailAdr`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, HotmailAdr model) {
    // Leaves out `id` so an insert lets SQLite assign the key; bindToContentValues puts `id` in
    // when the key must be written too.
    values.put("`Email`", model.getEmail());
    values.put("`UID`", model.getUID());
    values.put("`EmailType`", model.getEmailType());
    // The boolean goes into the INTEGER column as 1 or 0, and loadFromCursor turns it back into a
    // boolean.
    values.put("`Default`", model.isDefault() ? 1 : 0);
    values.put("`NextPageToken`", model.getNextPageToken());
    values.put("`pageno`", model.getPageno());
  }

  @Override
  public final void bindToContentValues(ContentValues values, HotmailAdr model) {
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, HotmailAdr model, int start) {
    // Positions shift by start. With start 0 they fill the six placeholders of
    // getInsertStatementQuery (Email at 1, pageno at 6); bindToStatement passes 1, moving them to
    // 2 through 7 behind the id.
    statement.bindStringOrNull(1 + start, model.getEmail());
    statement.bindStringOrNull(2 + start, model.getUID());
    statement.bindStringOrNull(3 + start, model.getEmailType());
    statement.bindLong(4 + start, model.isDefault() ? 1L : 0L);
    statement.bindStringOrNull(5 + start, model.getNextPageToken());
    statement.bindStringOrNull(6 + start, model.getPageno());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, HotmailAdr model) {
    // Position 1 matches the leading `id` column of getCompiledStatementQuery, which is why the
    // rest is bound with start 1.
    statement.bindLong(1 , model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, HotmailAdr model) {
    // Positions 1 to 7 fill the SET list, which writes id back unchanged. Position 8 is the WHERE
    // key, so the row changed is the one with the model's current id.
    statement.bindLong(1 , model.getId());
    statement.bindStringOrNull(2 , model.getEmail());
    statement.bindStringOrNull(3 , model.getUID());
    statement.bindStringOrNull(4 , model.getEmailType());
    statement.bindLong(5 , model.isDefault() ? 1L : 0L);
    statement.bindStringOrNull(6 , model.getNextPageToken());
    statement.bindStringOrNull(7 , model.getPageno());
    statement.bindLong(8, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, HotmailAdr model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final boolean exists(HotmailAdr model, DatabaseWrapper wrapper) {
    // A non-positive id counts as not stored and skips the query; otherwise a count over the
    // primary-key clause decides.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(HotmailAdr.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, HotmailAdr model) {
    // The OrDefault getters fall back to a default when the cursor lacks the column or holds null,
    // so a partial projection still loads.
    model.setId(cursor.getIntOrDefault("id"));
    model.setEmail(cursor.getStringOrDefault("Email"));
    model.setUID(cursor.getStringOrDefault("UID"));
    model.setEmailType(cursor.getStringOrDefault("EmailType"));
    // An index of -1 means the cursor has no such column; that case and a stored null both give
    // false.
    int index_Default = cursor.getColumnIndex("Default");
    if(index_Default != -1 && !cursor.isNull(index_Default)) {
      model.setDefault(cursor.getBoolean(index_Default));
    } else {
      model.setDefault(false);
    }
    model.setNextPageToken(cursor.getStringOrDefault("NextPageToken"));
    model.setPageno(cursor.getStringOrDefault("pageno"));
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(HotmailAdr model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes a repeat run a no-op; the backticks matter because Default is an SQL
    // keyword.
    return "CREATE TABLE IF NOT EXISTS `HotmailAdr`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `Email` TEXT, `UID` TEXT, `EmailType` TEXT, `Default` INTEGER, `NextPageToken` TEXT, `pageno` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `HotmailAdr`(`Email`,`UID`,`EmailType`,`Default`,`NextPageToken`,`pageno`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Seven SET placeholders plus the WHERE id make eight, the positions bindToUpdateStatement
    // fills.
    return "UPDATE `HotmailAdr` SET `id`=?,`Email`=?,`UID`=?,`EmailType`=?,`Default`=?,`NextPageToken`=?,`pageno`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `HotmailAdr` WHERE `id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Seven placeholders including `id`, filled by bindToStatement, for an insert that carries its
    // own key.
    return "INSERT INTO `HotmailAdr`(`id`,`Email`,`UID`,`EmailType`,`Default`,`NextPageToken`,`pageno`) VALUES (?,?,?,?,?,?,?)";
  }
}
