/* Stand-in for the HighLite SQLite library, which no registry here serves; the app ships the classes that its annotation processor made. */
package com.jeppeman.highlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface SQLiteDatabaseDescriptor {
    String dbName();

    int dbVersion();
}
