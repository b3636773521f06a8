/*
 * Maps Label_Gmail objects to the `Label_Gmail` SQLite table for DBFlow. The Property constants
 * name its thirteen columns, and the query methods give the SQL. The bind and load methods move
 * field values between a model and statements, ContentValues or a cursor. `id` is an
 * auto-increment key that inserts may omit and updateAutoIncrement fills back in. Each bind method
 * fills parameters by position, so its order must match the column list of the query it serves,
 * and a new column has to be added to every list in the same place.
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

public final class Label_Gmail_Table extends ModelAdapter<Label_Gmail> {
  /**
   * Primary Key Index.
   */
  public static final Property<Integer> id = new Property<Integer>(Label_Gmail.class, "id");

  public static final Property<String> label_id = new Property<String>(Label_Gmail.class, "label_id");

  public static final Property<String> displayName = new Property<String>(Label_Gmail.class, "displayName");

  public static final Property<String> Email = new Property<String>(Label_Gmail.class, "Email");

  public static final Property<String> parentFolderId = new Property<String>(Label_Gmail.class, "parentFolderId");

  /**
   * The count columns are String properties over TEXT columns, so they are bound and read as
   * strings rather than numbers.
   */
  public static final Property<String> childFolderCount = new Property<String>(Label_Gmail.class, "childFolderCount");

  public static final Property<String> unreadItemCount = new Property<String>(Label_Gmail.class, "unreadItemCount");

  public static final Property<String> totalItemCount = new Property<String>(Label_Gmail.class, "totalItemCount");

  /**
   * One of three INTEGER columns, with id and selected, so all three are written through bindLong.
   */
  public static final Property<Integer> sortorder = new Property<Integer>(Label_Gmail.class, "sortorder");

  public static final Property<String> typelable = new Property<String>(Label_Gmail.class, "typelable");

  public static final Property<String> LabelListVisibility = new Property<String>(Label_Gmail.class, "LabelListVisibility");

  public static final Property<String> messageListVisibility = new Property<String>(Label_Gmail.class, "messageListVisibility");

  public static final Property<Boolean> selected = new Property<Boolean>(Label_Gmail.class, "selected");

  /**
   * Thirteen columns in table order, key first; getAllColumnProperties returns this same static
   * array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ id,label_id,displayName,Email,parentFolderId,childFolderCount,unreadItemCount,totalItemCount,sortorder,typelable,LabelListVisibility,messageListVisibility,selected};

  public Label_Gmail_Table(DatabaseDefinition db) {
    super(db);
  }

  @Override
  public final Class<Label_Gmail> getModelClass() {
    return Label_Gmail.class;
  }

  @Override
  public final Label_Gmail newInstance() {
    return new Label_Gmail();
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded wraps a bare name in backticks so bare and quoted names hit the same case.
    // Matching is case-sensitive, so labellistvisibility would throw where LabelListVisibility
    // works.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`id`": {
        return id;
      }
      case "`label_id`": {
        return label_id;
      }
      case "`displayName`": {
        return displayName;
      }
      case "`Email`": {
        return Email;
      }
      case "`parentFolderId`": {
        return parentFolderId;
      }
      case "`childFolderCount`": {
        return childFolderCount;
      }
      case "`unreadItemCount`": {
        return unreadItemCount;
      }
      case "`totalItemCount`": {
        return totalItemCount;
      }
      case "`sortorder`": {
        return sortorder;
      }
      case "`typelable`": {
        return typelable;
      }
      case "`LabelListVisibility`": {
        return LabelListVisibility;
      }
      case "`messageListVisibility`": {
        return messageListVisibility;
      }
      case "`selected`": {
        return selected;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(Label_Gmail model, Number id) {
    // Stores the key SQLite generated on insert as an int, so later updates and deletes can target
    // the row.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(Label_Gmail model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<Label_Gmail> createSingleModelSaver() {
    return new AutoIncrementModelSaver<Label_Gmail>();
  }

  @Override
  public final String getTableName() {
    return "`Label_Gmail`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Label_Gmail model) {
    // Binds every column but `id`, so an insert lets SQLite assign the key; bindToContentValues
    // puts `id` in front when it is needed.
    values.put("`label_id`", model.getLabel_id());
    values.put("`displayName`", model.getDisplayName());
    values.put("`Email`", model.getEmail());
    values.put("`parentFolderId`", model.getParentFolderId());
    values.put("`childFolderCount`", model.getChildFolderCount());
    values.put("`unreadItemCount`", model.getUnreadItemCount());
    values.put("`totalItemCount`", model.getTotalItemCount());
    values.put("`sortorder`", model.getSortorder());
    values.put("`typelable`", model.getTypelable());
    values.put("`LabelListVisibility`", model.getLabelListVisibility());
    values.put("`messageListVisibility`", model.getMessageListVisibility());
    // selected is written as 1 or 0 to its INTEGER column.
    values.put("`selected`", model.isSelected() ? 1 : 0);
  }

  @Override
  public final void bindToContentValues(ContentValues values, Label_Gmail model) {
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Label_Gmail model, int start) {
    // Positions are 1 to 12 plus start, and with start 0 they fill getInsertStatementQuery
    // directly. With start 1 from bindToStatement, label_id moves to 2, sortorder to 9 and
    // selected to 13, the last placeholder of getCompiledStatementQuery.
    statement.bindStringOrNull(1 + start, model.getLabel_id());
    statement.bindStringOrNull(2 + start, model.getDisplayName());
    statement.bindStringOrNull(3 + start, model.getEmail());
    statement.bindStringOrNull(4 + start, model.getParentFolderId());
    statement.bindStringOrNull(5 + start, model.getChildFolderCount());
    statement.bindStringOrNull(6 + start, model.getUnreadItemCount());
    statement.bindStringOrNull(7 + start, model.getTotalItemCount());
    statement.bindLong(8 + start, model.getSortorder());
    statement.bindStringOrNull(9 + start, model.getTypelable());
    statement.bindStringOrNull(10 + start, model.getLabelListVisibility());
    statement.bindStringOrNull(11 + start, model.getMessageListVisibility());
    statement.bindLong(12 + start, model.isSelected() ? 1L : 0L);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Label_Gmail model) {
    // id takes position 1 because getCompiledStatementQuery lists `id` first; everything else
    // follows with start 1.
    statement.bindLong(1 , model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Label_Gmail model) {
    // Positions 1 to 13 are the SET list, in the same column order as the creation query, and id
    // is set to its own value.
    statement.bindLong(1 , model.getId());
    statement.bindStringOrNull(2 , model.getLabel_id());
    statement.bindStringOrNull(3 , model.getDisplayName());
    statement.bindStringOrNull(4 , model.getEmail());
    statement.bindStringOrNull(5 , model.getParentFolderId());
    statement.bindStringOrNull(6 , model.getChildFolderCount());
    statement.bindStringOrNull(7 , model.getUnreadItemCount());
    statement.bindStringOrNull(8 , model.getTotalItemCount());
    statement.bindLong(9 , model.getSortorder());
    statement.bindStringOrNull(10 , model.getTypelable());
    statement.bindStringOrNull(11 , model.getLabelListVisibility());
    statement.bindStringOrNull(12 , model.getMessageListVisibility());
    statement.bindLong(13 , model.isSelected() ? 1L : 0L);
    // Position 14 is the WHERE key, so the row updated is the one whose id the model holds.
    statement.bindLong(14, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Label_Gmail model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final boolean exists(Label_Gmail model, DatabaseWrapper wrapper) {
    // Returns false for a non-positive id without touching the database; otherwise it counts rows
    // matching the primary-key clause.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(Label_Gmail.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Label_Gmail model) {
    // Missing or null columns fall back to the getters' defaults instead of failing, which covers
    // cursors from queries that select only some columns.
    model.setId(cursor.getIntOrDefault("id"));
    model.setLabel_id(cursor.getStringOrDefault("label_id"));
    model.setDisplayName(cursor.getStringOrDefault("displayName"));
    model.setEmail(cursor.getStringOrDefault("Email"));
    model.setParentFolderId(cursor.getStringOrDefault("parentFolderId"));
    model.setChildFolderCount(cursor.getStringOrDefault("childFolderCount"));
    model.setUnreadItemCount(cursor.getStringOrDefault("unreadItemCount"));
    model.setTotalItemCount(cursor.getStringOrDefault("totalItemCount"));
    // sortorder is read back as an int, matching its INTEGER column and the bindLong used when
    // writing.
    model.setSortorder(cursor.getIntOrDefault("sortorder"));
    model.setTypelable(cursor.getStringOrDefault("typelable"));
    model.setLabelListVisibility(cursor.getStringOrDefault("LabelListVisibility"));
    model.setMessageListVisibility(cursor.getStringOrDefault("messageListVisibility"));
    // An index of -1 means the cursor has no selected column; a missing column or a stored null
    // both leave the model unselected.
    int index_selected = cursor.getColumnIndex("selected");
    if(index_selected != -1 && !cursor.isNull(index_selected)) {
      model.setSelected(cursor.getBoolean(index_selected));
    } else {
      model.setSelected(false);
    }
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Label_Gmail model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Equality on id alone identifies the row; exists relies on this clause.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS keeps a repeat run from failing on an existing table. Only id, sortorder and
    // selected are INTEGER; every other column is TEXT.
    return "CREATE TABLE IF NOT EXISTS `Label_Gmail`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `label_id` TEXT, `displayName` TEXT, `Email` TEXT, `parentFolderId` TEXT, `childFolderCount` TEXT, `unreadItemCount` TEXT, `totalItemCount` TEXT, `sortorder` INTEGER, `typelable` TEXT, `LabelListVisibility` TEXT, `messageListVisibility` TEXT, `selected` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Twelve placeholders, one per column after `id`, in bindToInsertStatement's order.
    return "INSERT INTO `Label_Gmail`(`label_id`,`displayName`,`Email`,`parentFolderId`,`childFolderCount`,`unreadItemCount`,`totalItemCount`,`sortorder`,`typelable`,`LabelListVisibility`,`messageListVisibility`,`selected`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Fourteen placeholders: thirteen SET values, then the WHERE id, as bindToUpdateStatement
    // fills them.
    return "UPDATE `Label_Gmail` SET `id`=?,`label_id`=?,`displayName`=?,`Email`=?,`parentFolderId`=?,`childFolderCount`=?,`unreadItemCount`=?,`totalItemCount`=?,`sortorder`=?,`typelable`=?,`LabelListVisibility`=?,`messageListVisibility`=?,`selected`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // One placeholder, filled with the model's id by bindToDeleteStatement.
    return "DELETE FROM `Label_Gmail` WHERE `id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Thirteen placeholders with `id` first, for inserting a model that already has a key; filled
    // by bindToStatement.
    return "INSERT INTO `Label_Gmail`(`id`,`label_id`,`displayName`,`Email`,`parentFolderId`,`childFolderCount`,`unreadItemCount`,`totalItemCount`,`sortorder`,`typelable`,`LabelListVisibility`,`messageListVisibility`,`selected`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }
}
