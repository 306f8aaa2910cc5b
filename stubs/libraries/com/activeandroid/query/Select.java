/*
 * Stand-in for the ActiveAndroid ORM library, which no package registry serves: a SELECT over
 * one Model table, with a where clause whose arguments are bound as parameters.
 */
package com.activeandroid.query;


import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.List;

public final class Select {

    public <T extends Model> From<T> from(Class<T> table) {
        return new From<>(table);
    }

    public static final class From<T extends Model> {
        private final Class<T> type;
        private String where;
        private String[] arguments = new String[0];

        From(Class<T> type) {
            this.type = type;
        }

        public From<T> where(String clause, Object... args) {
            where = clause;
            arguments = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                arguments[i] = String.valueOf(args[i]);
            }
            return this;
        }

        public List<T> execute() {
            return ActiveAndroid.query(type, where, arguments, null);
        }

        public T executeSingle() {
            List<T> rows = ActiveAndroid.query(type, where, arguments, "1");
            return rows.isEmpty() ? null : rows.get(0);
        }
    }
}
