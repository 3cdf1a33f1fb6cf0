/*
 * Base class for rows mapped by annotations. It tracks the row id in mId, fills the mapped fields
 * from a Cursor through reflection, and builds aliased column lists for joined queries. TableInfo
 * supplies the table name, the fields and the column names of the concrete subclass.
 * createQueryColumnsStringWithAlias and restore(cursor, true) work as a pair: the first names each
 * column table_column, and the second looks columns up by that same name.
 */
package cn.obnotra.iov.app.data.content;

import android.database.Cursor;
import android.util.Log;

import cn.obnotra.iov.app.data.content.util.TableInfo;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class TableContent implements Serializable {
    private static final String TAG = TableContent.class.getSimpleName();

    public static final String ID_COLUMN_FIELD_NAME = "mId";

    public static final int VALUE_NUM_NOT_SET = -3210;

    /**
     * -1 marks a row that has not been given an id, and isEmptyContent tests for exactly this
     * value.
     */
    private static final long ID_COLUMN_VALUE_NOT_SET = -1;

    private static final String COLUMN_ALIAS_SEPARATOR = "_";

    protected long mId = ID_COLUMN_VALUE_NOT_SET;

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public boolean isEmptyContent() {
        return mId == ID_COLUMN_VALUE_NOT_SET;
    }

    public void restore(Cursor cursor) {
        restore(cursor, false);
    }

    /**
     * A null or closed cursor leaves the object unchanged. The cursor is read where it stands, so
     * the caller must move it to the wanted row first.
     */
    public void restore(Cursor cursor, boolean hasAlias) {
        if (cursor == null || cursor.isClosed()) {
            return;
        }

        final TableInfo table = TableInfo.getTableInfo(getClass());
        final String tableName = table.getTableName();
        // Aliased names need the table name as a prefix, so a missing name is an error here.
        if (hasAlias && (tableName == null || tableName.isEmpty())) {
            throw new RuntimeException("tableName not exist");
        }
        // A column missing from the cursor leaves its field at its current value.
        List<String> columnNames = new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        for (Field field : table.getFields()) {
            String columnName;
            if (hasAlias) {
                // For example, table "message" with column "msg_id" becomes "message_msg_id", the
                // alias made by createQueryColumnsStringWithAlias.
                columnName = tableName + COLUMN_ALIAS_SEPARATOR + table.getColumnName(field);
            } else {
                columnName = table.getColumnName(field);
            }
            final Class<?> type = field.getType();
            int index = columnNames.indexOf(columnName);
            if (index >= 0) {
                field.setAccessible(true);
                try {
                    Object value = null;
                    //根据下标取值
                    if (cursor.isNull(index)) {
                        value = null;
                    } else if (type.equals(Byte.class) || type.equals(byte.class)) {
                        // The int is narrowed to a byte, so values outside -128..127 wrap around:
                        // 200 becomes -56.
                        value = (byte) cursor.getInt(index);
                    } else if (type.equals(Short.class) || type.equals(short.class)) {
                        value = cursor.getShort(index);
                    } else if (type.equals(Integer.class) || type.equals(int.class)) {
                        value = cursor.getInt(index);
                    } else if (type.equals(Long.class) || type.equals(long.class)) {
                        value = cursor.getLong(index);
                    } else if (type.equals(Float.class) || type.equals(float.class)) {
                        value = cursor.getFloat(index);
                    } else if (type.equals(Double.class) || type.equals(double.class)) {
                        value = cursor.getDouble(index);
                    } else if (type.equals(Boolean.class) || type.equals(boolean.class)) {
                        // Any non-zero integer reads as true.
                        value = cursor.getInt(index) != 0;
                    } else if (type.equals(Character.class) || type.equals(char.class)) {
                        // Only the first character is kept. An empty string throws, and the catch
                        // below logs it.
                        value = cursor.getString(index).charAt(0);
                    } else if (type.equals(String.class)) {
                        value = cursor.getString(index);
                    } else if (type.equals(Byte[].class) || type.equals(byte[].class)) {
                        value = cursor.getBlob(index);
                    } else {
                        value = null;
                    }

                    if (value != null) {
                        field.set(this, value);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "restore " + this + " error", e);
                }
            }
        }
    }

    /**
     * Throws when no table name is set. For the message table the result starts "message.msg_id AS
     * message_msg_id,message.msg_type AS message_msg_type".
     */
    public static String createQueryColumnsStringWithAlias(Class<? extends TableContent> clazz) {
        final TableInfo table = TableInfo.getTableInfo(clazz);
        final String tableName = table.getTableName();
        if (tableName == null || tableName.isEmpty()) {
            throw new RuntimeException("tableName not exist");
        }
        final StringBuilder columnNameWithAliasBuilder = new StringBuilder();
        boolean firstTime = true;
        for (Field field : table.getFields()) {
            String columnName = table.getColumnName(field);
            // Fields with no column name are skipped, and the comma is only written between
            // columns that are actually kept.
            if (columnName == null || columnName.isEmpty()) {
                continue;
            }
            if (firstTime) {
                firstTime = false;
            } else {
                columnNameWithAliasBuilder.append(',');
            }
            columnNameWithAliasBuilder.append(tableName).append('.').append(columnName)
                    .append(" AS ").append(tableName).append(COLUMN_ALIAS_SEPARATOR).append(columnName);
        }
        return columnNameWithAliasBuilder.toString();
    }

    @Override
    public String toString() {
        // Lists every field through reflection; restore uses this text in its error log.
        return ToStringBuilder.reflectionToString(this);
    }

}
