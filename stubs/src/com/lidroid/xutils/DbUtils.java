// Stand-in for xUtils 2's DbUtils: stores annotated objects in SQLite. A class maps to its @Table;
// its key is the field named "id" or "_id" (a database-numbered integer unless @NoAutoIncrement),
// and each @Column field is a column. Values always go to SQLite as bound parameters.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {

    private static final String TAG = "DbUtils";

    private final SQLiteDatabase db;
    private boolean allowTransaction;
    private boolean debug;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtils create(Context context) {
        return new DbUtils(context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null));
    }

    /** When on, the statements of one multi-row call commit or roll back together. */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    /** When on, each statement is logged. */
    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    private interface Work {
        void run() throws Exception;
    }

    private void execute(Work work) throws DbException {
        boolean tx = allowTransaction && !db.inTransaction();
        if (tx)
            db.beginTransaction();
        try {
            work.run();
            if (tx)
                db.setTransactionSuccessful();
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (tx)
                db.endTransaction();
        }
    }

    private static String q(String name) {
        return "\"" + name + "\"";
    }

    private static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null && table.name().length() > 0 ? table.name() : type.getSimpleName();
    }

    private static Field idField(Class<?> type) {
        for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // This stub takes only a field named id or _id as the key, whereas xUtils 2 first
                // looks for a field marked @Id and uses the name only when there is none.
                if (!Modifier.isStatic(f.getModifiers()) && (f.getName().equals("id") || f.getName().equals("_id"))) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        throw new IllegalArgumentException(type.getName() + " has no id field");
    }

    private static boolean autoIncrement(Field id) {
        Class<?> t = id.getType();
        return id.getAnnotation(NoAutoIncrement.class) == null
                && (t == int.class || t == Integer.class || t == long.class || t == Long.class);
    }

    /** The @Column fields, in declaration order. */
    private static List<Field> columns(Class<?> type) {
        List<Field> list = new ArrayList<Field>();
        for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // Only fields marked @Column become columns in this stub, whereas xUtils 2 also
                // stores unannotated non-static fields of supported types unless they are marked
                // @Transient.
                if (f.getAnnotation(Column.class) != null) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static String columnName(Field f) {
        Column column = f.getAnnotation(Column.class);
        return column == null || column.column().length() == 0 ? f.getName() : column.column();
    }

    private void log(String sql) {
        if (debug)
            Log.d(TAG, sql);
    }

    private boolean tableIsExist(Class<?> type) {
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
                new String[] { tableName(type) });
        try {
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            c.close();
        }
    }

    public void createTableIfNotExist(Class<?> type) throws DbException {
        execute(() -> {
            Field id = idField(type);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(q(tableName(type)))
                    .append(" (").append(q(id.getName()))
                    .append(autoIncrement(id) ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            for (Field f : columns(type))
                sql.append(", ").append(q(columnName(f)));
            sql.append(")");
            log(sql.toString());
            db.execSQL(sql.toString());
        });
    }

    public void save(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        execute(() -> insert(entity));
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty())
            return;
        createTableIfNotExist(entities.get(0).getClass());
        execute(() -> {
            for (Object entity : entities)
                insert(entity);
        });
    }

    private void insert(Object entity) throws Exception {
        Class<?> type = entity.getClass();
        Field id = idField(type);
        Object idValue = id.get(entity);
        boolean auto = autoIncrement(id) && (idValue == null || ((Number) idValue).longValue() == 0);
        List<Field> fields = columns(type);
        if (!auto)
            fields.add(0, id);
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (Field f : fields) {
            names.append(names.length() > 0 ? ", " : "").append(q(columnName(f)));
            marks.append(marks.length() > 0 ? ", ?" : "?");
        }
        String sql = "INSERT INTO " + q(tableName(type)) + " (" + names + ") VALUES (" + marks + ")";
        log(sql);
        SQLiteStatement statement = db.compileStatement(sql);
        try {
            for (int i = 0; i < fields.size(); i++)
                DatabaseUtils.bindObjectToProgram(statement, i + 1, fields.get(i).get(entity));
            long rowId = statement.executeInsert();
            if (auto && (id.getType() == int.class || id.getType() == Integer.class))
                id.set(entity, (int) rowId);
            else if (auto)
                id.set(entity, rowId);
        } finally {
            statement.close();
        }
    }

    /** Writes every column of the row with the entity's id; nothing when the table is missing. */
    public void update(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        if (!tableIsExist(type))
            return;
        execute(() -> {
            Field id = idField(type);
            List<Field> fields = columns(type);
            StringBuilder sql = new StringBuilder("UPDATE ").append(q(tableName(type))).append(" SET ");
            Object[] args = new Object[fields.size() + 1];
            for (int i = 0; i < fields.size(); i++) {
                sql.append(i > 0 ? ", " : "").append(q(columnName(fields.get(i)))).append(" = ?");
                args[i] = fields.get(i).get(entity);
            }
            sql.append(" WHERE ").append(q(id.getName())).append(" = ?");
            args[fields.size()] = id.get(entity);
            log(sql.toString());
            db.execSQL(sql.toString(), args);
        });
    }

    /** Deletes the rows with the entities' ids; nothing when the table is missing. */
    public void deleteAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty() || !tableIsExist(entities.get(0).getClass()))
            return;
        execute(() -> {
            for (Object entity : entities) {
                Field id = idField(entity.getClass());
                String sql = "DELETE FROM " + q(tableName(entity.getClass())) + " WHERE " + q(id.getName()) + " = ?";
                log(sql);
                db.execSQL(sql, new Object[] { id.get(entity) });
            }
        });
    }

    public void dropTable(Class<?> type) throws DbException {
        execute(() -> {
            String sql = "DROP TABLE IF EXISTS " + q(tableName(type));
            log(sql);
            db.execSQL(sql);
        });
    }

    /** All rows, or null when the table does not exist. */
    public <T> List<T> findAll(Class<T> type) throws DbException {
        if (!tableIsExist(type))
            return null;
        final List<T> result = new ArrayList<T>();
        execute(() -> {
            String sql = "SELECT * FROM " + q(tableName(type));
            log(sql);
            Cursor cursor = db.rawQuery(sql, null);
            try {
                Field id = idField(type);
                List<Field> fields = columns(type);
                while (cursor.moveToNext()) {
                    T entity = type.getDeclaredConstructor().newInstance();
                    read(cursor, cursor.getColumnIndex(id.getName()), id, entity);
                    for (Field f : fields)
                        read(cursor, cursor.getColumnIndex(columnName(f)), f, entity);
                    result.add(entity);
                }
            } finally {
                cursor.close();
            }
        });
        return result;
    }

    private static void read(Cursor cursor, int index, Field f, Object entity) throws IllegalAccessException {
        if (index < 0 || cursor.isNull(index))
            return;
        // Only int, long and their boxed types are converted here, and every other field is given
        // the column's text; a boolean, double or Date field therefore makes set throw, which
        // execute turns into a DbException, whereas xUtils 2 converts such types.
        Class<?> t = f.getType();
        if (t == int.class || t == Integer.class)
            f.set(entity, cursor.getInt(index));
        else if (t == long.class || t == Long.class)
            f.set(entity, cursor.getLong(index));
        else
            f.set(entity, cursor.getString(index));
    }
}
