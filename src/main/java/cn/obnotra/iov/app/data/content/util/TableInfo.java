package cn.obnotra.iov.app.data.content.util;

import cn.obnotra.iov.app.data.content.TableContent;
import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Column mapping of a TableContent class, read once by reflection and cached per class. The
 * fields are every @Column field of the class and its superclasses, plus TableContent.mId, which
 * maps to the @Table idColumnName.
 */
public final class TableInfo {

    private static final Map<Class<?>, TableInfo> sCache = new ConcurrentHashMap<>();

    private final String mTableName;
    private final List<Field> mFields;
    private final Map<Field, String> mColumnNames;

    public static TableInfo getTableInfo(Class<?> clazz) {
        TableInfo info = sCache.get(clazz);
        if (info == null) {
            info = new TableInfo(clazz);
            sCache.put(clazz, info);
        }
        return info;
    }

    private TableInfo(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        mTableName = table == null ? null : table.tableName();

        List<Field> fields = new ArrayList<>();
        Map<Field, String> columnNames = new HashMap<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    fields.add(field);
                    columnNames.put(field, column.name());
                } else if (c == TableContent.class
                        && TableContent.ID_COLUMN_FIELD_NAME.equals(field.getName())
                        && table != null) {
                    fields.add(field);
                    columnNames.put(field, table.idColumnName());
                }
            }
        }
        mFields = Collections.unmodifiableList(fields);
        mColumnNames = columnNames;
    }

    public String getTableName() {
        return mTableName;
    }

    public List<Field> getFields() {
        return mFields;
    }

    public String getColumnName(Field field) {
        return mColumnNames.get(field);
    }
}
