// Stand-in for androidx.annotation.RecentlyNonNull (an AAR-only annotation): marks a value as never null.
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface RecentlyNonNull {
}
