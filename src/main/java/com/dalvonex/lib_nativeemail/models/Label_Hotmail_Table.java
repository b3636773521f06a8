/*
 * Maps Label_Hotmail objects to rows of the `Label_Hotmail` SQLite table through DBFlow's
 * ModelAdapter. It supplies the table's creation SQL and parameterized INSERT, UPDATE and DELETE
 * statements, and binds model getters into those statements or into ContentValues by position.
 * loadFromCursor reads rows back into a model. The integer id column is autoincrementing, and
 * exists and getPrimaryConditionClause identify a row by id alone. Each bind method's positions
 * must stay in step with the placeholder order of its matching SQL string.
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
 * Adapter for one table; all column metadata lives in the static Property fields, so it is shared
 * by every instance.
 */
public final class Label_Hotmail_Table extends ModelAdapter<Label_Hotmail> {
  /**
   * Primary key for this table
   */
  public static final Property<Integer> id = new Property<Integer>(Label_Hotmail.class, "id");

  public static final Property<String> label_id = new Property<String>(Label_Hotmail.class, "label_id");

  public static final Property<String> Email = new Property<String>(Label_Hotmail.class, "Email");

  public static final Property<String> UID = new Property<String>(Label_Hotmail.class, "UID");

  public static final Property<String> displayName = new Property<String>(Label_Hotmail.class, "displayName");

  public static final Property<String> parentFolderId = new Property<String>(Label_Hotmail.class, "parentFolderId");

  /**
   * Counts and sizes are typed String and stored as TEXT, so SQL ordering or comparison on them is
   * textual, e.g. "10" sorts before "9".
   */
  public static final Property<String> childFolderCount = new Property<String>(Label_Hotmail.class, "childFolderCount");

  public static final Property<String> unreadItemCount = new Property<String>(Label_Hotmail.class, "unreadItemCount");

  public static final Property<String> totalItemCount = new Property<String>(Label_Hotmail.class, "totalItemCount");

  public static final Property<String> sizeInBytes = new Property<String>(Label_Hotmail.class, "sizeInBytes");

  public static final Property<Integer> sortorder = new Property<Integer>(Label_Hotmail.class, "sortorder");

  /**
   * Stored in an INTEGER column as 1 or 0; see the binders and loadFromCursor for the conversion.
   */
  public static final Property<Boolean> selected = new Property<Boolean>(Label_Hotmail.class, "selected");

  /**
   * Order matches the column order of getCreationQuery and getCompiledStatementQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, label_id, Email, UID, displayName, parentFolderId, childFolderCount, unreadItemCount, totalItemCount, sizeInBytes, sortorder, selected};

  public Label_Hotmail_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Label_Hotmail> getModelClass() {
    return Label_Hotmail.class;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Wrapping a bare name in backticks lets both "id" and "`id`" hit the same case; any other
    // name throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`":
        return id;
      case "`label_id`":
        return label_id;
      case "`Email`":
        return Email;
      case "`UID`":
        return UID;
      case "`displayName`":
        return displayName;
      case "`parentFolderId`":
        return parentFolderId;
      case "`childFolderCount`":
        return childFolderCount;
      case "`unreadItemCount`":
        return unreadItemCount;
      case "`totalItemCount`":
        return totalItemCount;
      case "`sizeInBytes`":
        return sizeInBytes;
      case "`sortorder`":
        return sortorder;
      case "`selected`":
        return selected;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(Label_Hotmail model, Number id) {
    // The generated key arrives as a Number and is narrowed with intValue, so a key beyond int
    // range would wrap.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(Label_Hotmail model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets the statement run on every open without failing once the table is
    // present.
    return "CREATE TABLE IF NOT EXISTS `Label_Hotmail`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `label_id` TEXT, `Email` TEXT, `UID` TEXT, `displayName` TEXT, `parentFolderId` TEXT, `childFolderCount` TEXT, `unreadItemCount` TEXT, `totalItemCount` TEXT, `sizeInBytes` TEXT, `sortorder` INTEGER, `selected` INTEGER)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Thirteen placeholders: twelve for SET in column order, the last for the WHERE key, filled by
    // bindToUpdateStatement.
    return "UPDATE `Label_Hotmail` SET `id`=?,`label_id`=?,`Email`=?,`UID`=?,`displayName`=?,`parentFolderId`=?,`childFolderCount`=?,`unreadItemCount`=?,`totalItemCount`=?,`sizeInBytes`=?,`sortorder`=?,`selected`=? WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves out id so SQLite assigns it; eleven placeholders, starting with label_id.
    return "INSERT INTO `Label_Hotmail`(`label_id`,`Email`,`UID`,`displayName`,`parentFolderId`,`childFolderCount`,`unreadItemCount`,`totalItemCount`,`sizeInBytes`,`sortorder`,`selected`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Same insert but with id as the first of twelve placeholders, filled by bindToStatement.
    return "INSERT INTO `Label_Hotmail`(`id`,`label_id`,`Email`,`UID`,`displayName`,`parentFolderId`,`childFolderCount`,`unreadItemCount`,`totalItemCount`,`sizeInBytes`,`sortorder`,`selected`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Label_Hotmail` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`Label_Hotmail`";
  }

  @Override
  public final Label_Hotmail newInstance() {
    return new Label_Hotmail();
  }

  @Override
  public final void bindToStatement(DatabaseStatement databaseStatement, Label_Hotmail model) {
    // Id goes to position 1, and passing start 1 shifts the shared binder so label_id lands on 2
    // and selected on 12.
    databaseStatement.bindLong(1, model.getId());
    bindToInsertStatement(databaseStatement, model, 1);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, Label_Hotmail model,
                                          int start) {
    // Positions are start plus an offset; with start 0, label_id is 1 and selected is 11, matching
    // the eleven placeholders of the id-less insert.
    databaseStatement.bindStringOrNull(start + 1, model.getLabel_id());
    databaseStatement.bindStringOrNull(start + 2, model.getEmail());
    databaseStatement.bindStringOrNull(start + 3, model.getUID());
    databaseStatement.bindStringOrNull(start + 4, model.getDisplayName());
    databaseStatement.bindStringOrNull(start + 5, model.getParentFolderId());
    databaseStatement.bindStringOrNull(start + 6, model.getChildFolderCount());
    databaseStatement.bindStringOrNull(start + 7, model.getUnreadItemCount());
    databaseStatement.bindStringOrNull(start + 8, model.getTotalItemCount());
    databaseStatement.bindStringOrNull(start + 9, model.getSizeInBytes());
    databaseStatement.bindLong(start + 10, model.getSortorder());
    // The boolean is written as 1 or 0 because the column is INTEGER.
    databaseStatement.bindLong(start + 11, model.isSelected() ? 1L : 0L);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement, Label_Hotmail model) {
    databaseStatement.bindLong(1, model.getId());
    databaseStatement.bindStringOrNull(2, model.getLabel_id());
    databaseStatement.bindStringOrNull(3, model.getEmail());
    databaseStatement.bindStringOrNull(4, model.getUID());
    databaseStatement.bindStringOrNull(5, model.getDisplayName());
    databaseStatement.bindStringOrNull(6, model.getParentFolderId());
    databaseStatement.bindStringOrNull(7, model.getChildFolderCount());
    databaseStatement.bindStringOrNull(8, model.getUnreadItemCount());
    databaseStatement.bindStringOrNull(9, model.getTotalItemCount());
    databaseStatement.bindStringOrNull(10, model.getSizeInBytes());
    databaseStatement.bindLong(11, model.getSortorder());
    databaseStatement.bindLong(12, model.isSelected() ? 1L : 0L);
    // Position 13 is the WHERE key; it repeats the id bound at position 1, so the row keeps its
    // key.
    databaseStatement.bindLong(13, model.getId());
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, Label_Hotmail model) {
    // Keys are backtick-quoted to match the quoted names used in the SQL strings.
    contentValues.put("`id`", model.getId());
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, Label_Hotmail model) {
    contentValues.put("`label_id`", model.getLabel_id());
    contentValues.put("`Email`", model.getEmail());
    contentValues.put("`UID`", model.getUID());
    contentValues.put("`displayName`", model.getDisplayName());
    contentValues.put("`parentFolderId`", model.getParentFolderId());
    contentValues.put("`childFolderCount`", model.getChildFolderCount());
    contentValues.put("`unreadItemCount`", model.getUnreadItemCount());
    contentValues.put("`totalItemCount`", model.getTotalItemCount());
    contentValues.put("`sizeInBytes`", model.getSizeInBytes());
    contentValues.put("`sortorder`", model.getSortorder());
    contentValues.put("`selected`", model.isSelected() ? 1 : 0);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement, Label_Hotmail model) {
    databaseStatement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Label_Hotmail model) {
    // The OrDefault getters fall back to a default instead of throwing when a column is NULL or
    // missing from the projection.
    model.setId(cursor.getIntOrDefault("id"));
    model.setLabel_id(cursor.getStringOrDefault("label_id"));
    model.setEmail(cursor.getStringOrDefault("Email"));
    model.setUID(cursor.getStringOrDefault("UID"));
    model.setDisplayName(cursor.getStringOrDefault("displayName"));
    model.setParentFolderId(cursor.getStringOrDefault("parentFolderId"));
    model.setChildFolderCount(cursor.getStringOrDefault("childFolderCount"));
    model.setUnreadItemCount(cursor.getStringOrDefault("unreadItemCount"));
    model.setTotalItemCount(cursor.getStringOrDefault("totalItemCount"));
    model.setSizeInBytes(cursor.getStringOrDefault("sizeInBytes"));
    model.setSortorder(cursor.getIntOrDefault("sortorder"));
    // An index of -1 means the column is absent from the cursor; absent or NULL both load as
    // false.
    int index_selected = cursor.getColumnIndex("selected");
    if (index_selected != -1 && !cursor.isNull(index_selected)) {
      model.setSelected(cursor.getBoolean(index_selected));
    } else {
      model.setSelected(false);
    }
  }

  @Override
  public final boolean exists(Label_Hotmail model, DatabaseWrapper wrapper) {
    // An id of zero or less, such as an unsaved model's default 0, returns false without running
    // the count query.
    return model.getId() > 0 && SQLite.selectCountOf()
        .from(Label_Hotmail.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Label_Hotmail model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The primary key is the id column only, so lookups, updates and deletes all target one row by
    // id.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final ModelSaver<Label_Hotmail> createSingleModelSaver() {
    // The auto-increment saver is paired with updateAutoIncrement and getAutoIncrementingId above
    // to handle the generated id.
    return new AutoIncrementModelSaver<Label_Hotmail>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }
}
